/*
 * Sizes a tile window to one camera and swaps the sprite batch's projection for that camera's
 * while tiles are drawn. The constructor fixes columns and rows from the camera's size. begin()
 * saves the batch's current projection and installs the camera's, and end() puts the saved one
 * back. Each begin() therefore needs its end() before the next begin(), or the first saved
 * projection is overwritten.
 */
package com.pelvinor.spiller.system;

import com.badlogic.gdx.math.Matrix4;
import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiU;

/**
 * The part of a tilemap that one camera sees: columns x rows tiles, the first at (x, y) in map
 * pixels. The screen is cleared every frame, so no pixels are kept: the tilemap draws its tiles
 * onto the screen between begin() and end(), through this buffer's camera.
 */
public class SpiTilemapBuffer
{
	public float			x;
	public float			y;
	/** The tiles across the camera (rounded up), at most the map's. */
	public int				columns;
	/** The tiles down the camera (rounded up), at most the map's. */
	public int				rows;
	/** Whether the tiles must be drawn again. */
	public boolean			dirty	= true;

	private final SpiCamera	_camera;
	private final Matrix4	_projection	= new Matrix4();

	public SpiTilemapBuffer(float tileWidth, float tileHeight, int widthInTiles, int heightInTiles, SpiCamera camera)
	{
		_camera = camera;
		// Example: a 330-pixel-wide camera over 16-pixel tiles needs 21 columns (20.625 rounded
		// up); on a map only 15 tiles wide it gets 15.
		columns = Math.min(SpiU.ceil(camera.width / tileWidth), widthInTiles);
		rows = Math.min(SpiU.ceil(camera.height / tileHeight), heightInTiles);
	}

	/** The tiles drawn from now on go through this buffer's camera. */
	public void begin()
	{
		// set() copies the matrix values, so later changes to the batch's own matrix do not alter
		// what end() restores.
		_projection.set(SpiG.batch.getProjectionMatrix());
		SpiG.batch.setProjectionMatrix(_camera.getOrthographicCamera().combined);
	}

	public void end()
	{
		SpiG.batch.setProjectionMatrix(_projection);
	}

	/**
	 * Flash copied the kept pixels to the camera at that point; here the tiles reached the screen
	 * between begin() and end(), so nothing is left to copy.
	 */
	public void draw(SpiCamera camera, SpiPoint flashPoint)
	{
	}
}
