/*
 * A libGDX shader program that carries an optional settings callback. loadShaderSettings hands the
 * program itself to that callback, and dispose releases the GL program before dropping the
 * callback reference.
 */
package com.pelvinor.spiller.gl;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.pelvinor.spiller.event.ISpiShaderProgram;

public class SpiShaderProgram extends ShaderProgram
{
	public ISpiShaderProgram callback;

	public SpiShaderProgram(String vertexShader, String fragmentShader, ISpiShaderProgram callback)
	{
		super(vertexShader, fragmentShader);
		this.callback = callback;
	}

	public SpiShaderProgram(FileHandle vertexShader, FileHandle fragmentShader, ISpiShaderProgram callback)
	{
		// Reads both files fully as text and compiles them through the string constructor.
		this(vertexShader.readString(), fragmentShader.readString(), callback);
	}

	public void loadShaderSettings()
	{
		if (callback != null) callback.loadShaderSettings(this);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		callback = null;
	}
}
