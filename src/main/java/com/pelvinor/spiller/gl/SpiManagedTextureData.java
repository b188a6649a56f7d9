/*
 * Hands libGDX the same pixmap on every upload and never lets the texture dispose it. It reports
 * itself always prepared, managed and without mipmaps. Width, height and format are read from the
 * pixmap on each call, so they follow the pixmap as it is now.
 */
package com.pelvinor.spiller.gl;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture data over a pixmap that stays alive: the texture is managed, so after a context loss it
 * is rebuilt from the pixmap as edited so far.
 */
public class SpiManagedTextureData implements TextureData
{
	private final Pixmap	_pixmap;

	public SpiManagedTextureData(Pixmap pixmap)
	{
		_pixmap = pixmap;
	}

	@Override
	public TextureDataType getType()
	{
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared()
	{
		return true;
	}

	@Override
	public void prepare()
	{
		// Always prepared: the pixmap is there from the start.
	}

	@Override
	public Pixmap consumePixmap()
	{
		return _pixmap;
	}

	@Override
	public boolean disposePixmap()
	{
		// False tells the texture to keep the pixmap after upload, so it is still there for the
		// managed reload; nothing in this class ever disposes it.
		return false;
	}

	@Override
	public void consumeCustomData(int target)
	{
		// libGDX asks for custom data only when getType returns Custom, and here it always returns
		// Pixmap.
		throw new GdxRuntimeException("Pixmap texture data has no custom data");
	}

	@Override
	public int getWidth()
	{
		return _pixmap.getWidth();
	}

	@Override
	public int getHeight()
	{
		return _pixmap.getHeight();
	}

	@Override
	public Format getFormat()
	{
		return _pixmap.getFormat();
	}

	@Override
	public boolean useMipMaps()
	{
		return false;
	}

	@Override
	public boolean isManaged()
	{
		return true;
	}
}
