/*
 * Holds a view's rectangle and scroll, and wraps a y-down OrthographicCamera sized to width by
 * height. SpiGame passes that camera's combined matrix to the sprite batch each frame.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * A view of the game. The OrthographicCamera maps screen space (game pixels, y pointing down)
 * onto the display; objects subtract the scroll themselves (see SpiObject.getScreenXY).
 */
public class SpiCamera
{
	public int					x;
	public int					y;
	public int					width;
	public int					height;
	public SpiPoint				scroll	= new SpiPoint();

	private OrthographicCamera	_camera;

	public SpiCamera(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		_camera = new OrthographicCamera();
		// Passing true makes y = 0 the top edge, which is why sprites and tiles flip their regions
		// when they cut them.
		_camera.setToOrtho(true, width, height);
	}

	public OrthographicCamera getOrthographicCamera()
	{
		return _camera;
	}
}
