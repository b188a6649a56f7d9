/*
 * Callback that is handed a shader program so it can apply its settings to it.
 */
package com.pelvinor.spiller.event;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public interface ISpiShaderProgram
{
	void loadShaderSettings(ShaderProgram shaderProgram);
}
