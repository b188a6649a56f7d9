/*
 * Lets game code edit a sprite's pixels on the CPU and push only the touched regions to the GPU
 * texture. The constructor takes the pixmap out of the sprite's texture data and sets up four
 * fixed-size square upload buffers. Drawing methods write into that pixmap with blending off and
 * queue each touched area as a position and a size, up to ten at a time. update() copies a region
 * around each queued change into a fitting buffer, uploads it with glTexSubImage2D and empties the
 * queue; reload() instead reloads the whole texture from the pixmap.
 */
package com.pelvinor.spiller.gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiU;

public class SpiSpriteHelper
{
	private SpiSprite			_sprite;
	private Pixmap				_pixmap;
	private Texture				_texture;
	private SpiPoint			_point;
	/**
	 * Fixed queue of ten reusable change records; _lastModification is both the number queued and
	 * the next free slot. Once it is full, every drawing method returns without drawing until
	 * update() resets it.
	 */
	private PixmapChange[]		_modifications;
	private int					_lastModification = 0;
	private Pixmap				_renderPixmap32;
	private Pixmap				_renderPixmap64;
	private Pixmap				_renderPixmap128;
	private Pixmap				_renderPixmap256;
	/**
	 * Texture-sized buffer made only on demand; while it exists, getPixmapForRadius returns it for
	 * every queued change.
	 */
	private Pixmap				_renderPixmapCustom;

	public SpiSpriteHelper(SpiSprite sprite)
	{
		_sprite = sprite;
		TextureData textureData = _sprite.getPixels().getTexture().getTextureData();
		// consumePixmap needs prepared data, so the data is prepared first if it isn't yet.
		if (!textureData.isPrepared()) textureData.prepare();
		// All edits go to this pixmap; the texture sees them only after update() or reload(). The
		// helper disposes it in destroy().
		_pixmap = textureData.consumePixmap();
		_texture = _sprite.getPixels().getTexture();
		_point = new SpiPoint();
		_modifications = new PixmapChange[10];
		for (int i = 0; i < _modifications.length; i++)
			_modifications[i] = new PixmapChange();
		_renderPixmap32 = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		_renderPixmap64 = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
		_renderPixmap128 = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
		_renderPixmap256 = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
	}

	/** Projects a world position into sprite space (translated, rotated back and scaled). */
	public SpiPoint project(SpiPoint point, float worldX, float worldY)
	{
		// With no point given, the shared _point is reused, so its result is overwritten by the
		// next such call.
		if (point == null) point = _point;
		point.set(worldX, worldY);
		point.sub(_sprite.x, _sprite.y);
		// Undoes the sprite's rotation, then scales; e.g. a sprite at (10,10) with angle 0 and
		// scale (2,2) maps world (15,12) to (10,4).
		point.rotate(-_sprite.angle);
		point.x *= _sprite.scale.x;
		point.y *= _sprite.scale.y;
		return point;
	}

	public SpiPoint project(float worldX, float worldY)
	{
		return project(null, worldX, worldY);
	}

	public int getPixel(SpiPoint point)
	{
		return getPixel(point.x, point.y);
	}

	public int getPixel(float x, float y)
	{
		// Coordinates are truncated toward zero, so x = 3.9 reads column 3.
		return _pixmap.getPixel((int)x, (int)y);
	}

	public void setPixel(float x, float y, int color)
	{
		// Writes to the pixmap only; no change is queued, so update() does not upload this pixel.
		_pixmap.drawPixel((int)x, (int)y, color);
	}

	public void eraseCircle(float x, float y, float radius, Color color)
	{
		if (_lastModification == _modifications.length) return;
		// The radius is scaled by the horizontal scale only; e.g. radius 10 at scale 1.5 gives 15.
		int realRadius = SpiU.round(_sprite.scale.x * radius);
		// Skips circles lying wholly past an edge; e.g. x = -20 with radius 15 gives -5, so it
		// returns without drawing or queueing.
		if (realRadius + x < 0)
			return;
		else if (realRadius + y < 0)
			return;
		else if (x - realRadius > _pixmap.getWidth())
			return;
		else if (y - realRadius > _pixmap.getHeight()) return;

		// Blending is set per pixmap, so this pixmap's previous mode is saved and restored to
		// leave its other drawing unaffected; None writes the colour, alpha included, instead
		// of blending it.
		Pixmap.Blending blending = _pixmap.getBlending();
		_pixmap.setColor(color.r, color.g, color.b, color.a);
		_pixmap.setBlending(Pixmap.Blending.None);

		int realX = SpiU.round(x);
		int realY = SpiU.round(y);
		_pixmap.fillCircle(realX, realY, realRadius);
		_pixmap.setBlending(blending);

		// Queues the centre and the diameter, which update() uses to choose the buffer size.
		_modifications[_lastModification++].set(realX, realY, realRadius * 2);
	}

	public void eraseCircle(float x, float y, float radius)
	{
		eraseCircle(x, y, radius, Color.CLEAR);
	}

	public void erase(Color color)
	{
		if (_lastModification == _modifications.length) return;
		Pixmap.Blending blending = _pixmap.getBlending();
		_pixmap.setColor(color.r, color.g, color.b, color.a);
		_pixmap.setBlending(Pixmap.Blending.None);
		_pixmap.fill();
		_pixmap.setBlending(blending);
		// Queues twice the pixmap width at the origin, e.g. 128 for a 64-wide pixmap; the
		// full-size buffer made next covers the upload regardless.
		_modifications[_lastModification++].set(0, 0, _pixmap.getWidth() * 2);
		// A full-size buffer that update() uses for every queued change until it is disposed
		// there; a second erase before then keeps the one already made.
		if (_renderPixmapCustom == null)
			_renderPixmapCustom = new Pixmap(_pixmap.getWidth(), _pixmap.getHeight(), Pixmap.Format.RGBA8888);
	}

	public void erase()
	{
		erase(Color.CLEAR);
	}

	public void eraseRectangle(float x, float y, float width, float height)
	{
		if (_lastModification == _modifications.length) return;
		// Size is converted from frame units to pixmap pixels by the ratio of pixmap size to frame
		// size; the position is used as given.
		float scaleX = _pixmap.getWidth() / _sprite.frameWidth;
		float scaleY = _pixmap.getHeight() / _sprite.frameHeight;
		int sizeWidth = SpiU.round(width * scaleX);
		int sizeHeight = SpiU.round(height * scaleY);
		if (sizeWidth + x < 0)
			return;
		else if (sizeHeight + y < 0)
			return;
		else if (x - sizeWidth > _pixmap.getWidth())
			return;
		else if (y - sizeHeight > _pixmap.getHeight()) return;

		Pixmap.Blending blending = _pixmap.getBlending();
		// Transparent black written without blending clears the rectangle to fully transparent.
		_pixmap.setColor(0, 0, 0, 0);
		_pixmap.setBlending(Pixmap.Blending.None);

		int realX = SpiU.round(x);
		int realY = SpiU.round(y);
		_pixmap.fillRectangle(realX, realY, sizeWidth, sizeHeight);
		_pixmap.setBlending(blending);

		// Queues the corner with twice the larger side, e.g. 20×30 queues 60; the 60-pixel buffer
		// centred on that corner reaches 30 pixels each way, covering the whole rectangle.
		_modifications[_lastModification++].set(realX, realY, sizeWidth <= sizeHeight ? sizeHeight * 2 : sizeWidth * 2);
	}

	/**
	 * Same bounds test and queueing as eraseRectangle, but fills with the given colour.
	 */
	public void fillRectangle(float x, float y, int width, int height, Color color)
	{
		if (_lastModification == _modifications.length) return;
		float scaleX = _pixmap.getWidth() / _sprite.frameWidth;
		float scaleY = _pixmap.getHeight() / _sprite.frameHeight;
		int sizeWidth = SpiU.round(width * scaleX);
		int sizeHeight = SpiU.round(height * scaleY);
		if (sizeWidth + x < 0)
			return;
		else if (sizeHeight + y < 0)
			return;
		else if (x - sizeWidth > _pixmap.getWidth())
			return;
		else if (y - sizeHeight > _pixmap.getHeight()) return;

		Pixmap.Blending blending = _pixmap.getBlending();
		_pixmap.setColor(color.r, color.g, color.b, color.a);
		_pixmap.setBlending(Pixmap.Blending.None);

		int realX = SpiU.round(x);
		int realY = SpiU.round(y);
		_pixmap.fillRectangle(realX, realY, sizeWidth, sizeHeight);
		_pixmap.setBlending(blending);

		_modifications[_lastModification++].set(realX, realY, sizeWidth <= sizeHeight ? sizeHeight * 2 : sizeWidth * 2);
	}

	private Pixmap getPixmapForRadius(int width)
	{
		// Picks the smallest square buffer whose side is at least the queued width, unless the
		// full-size buffer exists; e.g. 60 gives the 64 buffer, and 300 gives 256, which update()
		// then replaces.
		if (_renderPixmapCustom != null) return _renderPixmapCustom;
		if (width <= 32)
			return _renderPixmap32;
		else if (width <= 64)
			return _renderPixmap64;
		else if (width <= 128)
			return _renderPixmap128;
		else
			return _renderPixmap256;
	}

	public void update()
	{
		// Nothing queued means no GL work at all.
		if (_lastModification == 0) return;
		// glTexSubImage2D writes into the bound texture, so the sprite's texture must be bound
		// before the loop.
		Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, _texture.getTextureObjectHandle());
		int textureWidth = _pixmap.getWidth();
		int textureHeight = _pixmap.getHeight();
		for (int i = 0; i < _lastModification; i++)
		{
			PixmapChange pixmapChange = _modifications[i];
			Pixmap renderPixmap = getPixmapForRadius(pixmapChange.width);
			// A change wider than the largest buffer, or a buffer larger than the texture, uploads
			// the whole texture through a full-size buffer, as a full erase does.
			if (_renderPixmapCustom == null && (pixmapChange.width > 256 || renderPixmap.getWidth() > textureWidth || renderPixmap.getHeight() > textureHeight))
				renderPixmap = _renderPixmapCustom = new Pixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888);
			int width = renderPixmap.getWidth();
			int height = renderPixmap.getHeight();
			// No blending, so the copy replaces the buffer's old contents, transparent pixels
			// included.
			renderPixmap.setBlending(Pixmap.Blending.None);
			// Centres the buffer on the queued point, then clamps it inside the texture; e.g.
			// point (10,10) with the 64 buffer gives -22, clamped to 0.
			int posX = SpiU.round(pixmapChange.x) - width / 2;
			int posY = SpiU.round(pixmapChange.y) - height / 2;
			if (posX + width > textureWidth)
				posX = textureWidth - width;
			else if (posX < 0) posX = 0;
			if (posY + height > textureHeight)
				posY = textureHeight - height;
			else if (posY < 0) posY = 0;
			// Copies the pixmap region that starts at posX, posY into the buffer's top-left corner
			// before it is uploaded to the same place.
			renderPixmap.drawPixmap(_pixmap, 0, 0, posX, posY, width, height);
			Gdx.gl.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, posX, posY, width, height, renderPixmap.getGLFormat(),
					renderPixmap.getGLType(), renderPixmap.getPixels());
		}
		// Emptying the queue lets the drawing methods accept changes again; freeing the full-size
		// buffer sends later changes back to the fixed buffers.
		_lastModification = 0;
		if (_renderPixmapCustom != null) {
			_renderPixmapCustom.dispose();
			_renderPixmapCustom = null;
		}
	}

	public void reload()
	{
		// Reloads the whole texture from the current pixmap, whatever is queued.
		_texture.load(new SpiManagedTextureData(_pixmap));
	}

	public void destroy()
	{
		// Disposes the sprite's texture as well as the helper's own buffers.
		_pixmap.dispose();
		_texture.dispose();
		_renderPixmap32.dispose();
		_renderPixmap64.dispose();
		_renderPixmap128.dispose();
		_renderPixmap256.dispose();
		if (_renderPixmapCustom != null) _renderPixmapCustom.dispose();
	}

	/**
	 * Reusable queue entry: a position in pixmap pixels and the size that selects the upload
	 * buffer.
	 */
	private class PixmapChange
	{
		public int	x;
		public int	y;
		public int	width;

		void set(int x, int y, int width)
		{
			this.x = x;
			this.y = y;
			this.width = width;
		}
	}
}
