/*
 * Turns a graphic into one or more flipped TextureRegion frames and draws the current frame
 * through the shared batch. loadGraphic() and makeGraphic() both end in setFrames(), which also
 * sets width and height to the frame size and shows frame 0. draw() maps the position through the
 * active camera, applies the tint and alpha, then scales, mirrors and rotates. update() only
 * advances the tweens added to the sprite, and destroy() frees a texture the sprite made itself.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.gl.SpiManagedTextureData;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;
import com.pelvinor.spiller.system.SpiAssetManager;

/**
 * An object drawn from a graphic: a region of a texture atlas ("atlas/file.txt:region"), cut into
 * frames, or a solid colour made with makeGraphic(). Scale, rotation and mirroring apply about the
 * centre; width and height stay the unscaled frame size.
 */
public class SpiSprite extends SpiObject
{
	public SpiPoint					scale		= new SpiPoint(1, 1);
	public int						frameWidth;
	public int						frameHeight;

	protected int					_facing		= RIGHT;
	/** ARGB; the sprite is tinted by its RGB, the text drawn in it. */
	protected int					_color		= 0xffffffff;
	protected final Color			_tint		= new Color();

	private TextureRegion[]			_frames;
	private TextureRegion			_frame;
	private float					_alpha		= 1;
	private Pixmap					_madePixmap;
	private final Array<VarTween>	_tweens		= new Array<VarTween>();

	public SpiSprite()
	{
		this(0, 0);
	}

	public SpiSprite(float x, float y)
	{
		this.x = x;
		this.y = y;
		last.set(x, y);
	}

	public SpiSprite(float x, float y, String graphic)
	{
		this(x, y);
		loadGraphic(graphic);
	}

	public void loadGraphic(String graphic)
	{
		loadGraphic(graphic, false, false, 0, 0);
	}

	/**
	 * Cuts the atlas region into frames of frameWidth x frameHeight (0 takes the region's size),
	 * numbered left to right, then row by row.
	 */
	public void loadGraphic(String graphic, boolean animated, boolean reverse, int frameWidth, int frameHeight)
	{
		// The last colon splits the atlas path from the region name, so the path may itself
		// contain colons; a graphic with no colon throws from substring.
		int colon = graphic.lastIndexOf(':');
		TextureAtlas atlas = SpiAssetManager.getInstance().get(graphic.substring(0, colon), TextureAtlas.class);
		TextureRegion region = atlas.findRegion(graphic.substring(colon + 1));
		if (region == null) throw new IllegalArgumentException("No region " + graphic);
		if (frameWidth == 0) frameWidth = region.getRegionWidth();
		if (frameHeight == 0) frameHeight = region.getRegionHeight();
		// Integer division drops any partial frame at the right or bottom edge. Example: a 100x40
		// region in 32x32 frames gives 3 columns and 1 row, so 3 frames.
		int columns = region.getRegionWidth() / frameWidth;
		TextureRegion[] frames = new TextureRegion[columns * (region.getRegionHeight() / frameHeight)];
		for (int i = 0; i < frames.length; i++)
		{
			// Frame i lies at column i % columns and row i / columns; with 3 columns of 32-pixel
			// frames, frame 4 starts at (32, 32).
			frames[i] = new TextureRegion(region, (i % columns) * frameWidth, (i / columns) * frameHeight, frameWidth, frameHeight);
			// The cameras have y pointing down.
			frames[i].flip(false, true);
		}
		setFrames(frames, frameWidth, frameHeight);
	}

	/** A solid ARGB colour (-1 is white). Each call makes its own texture, so unique and key change nothing. */
	public void makeGraphic(int width, int height, int color, boolean unique, String key)
	{
		_madePixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Pixmap takes RGBA while callers pass ARGB, so toRGBA() rotates the value first.
		_madePixmap.setColor(toRGBA(color));
		_madePixmap.fill();
		// The pixmap is kept in _madePixmap so drawLine() can paint on it later and destroy() can
		// free it.
		TextureRegion region = new TextureRegion(new Texture(new SpiManagedTextureData(_madePixmap)));
		region.flip(false, true);
		setFrames(new TextureRegion[] { region }, width, height);
	}

	public void makeGraphic(int width, int height, int color)
	{
		makeGraphic(width, height, color, false, null);
	}

	private void setFrames(TextureRegion[] frames, int frameWidth, int frameHeight)
	{
		_frames = frames;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		width = frameWidth;
		height = frameHeight;
		setFrame(0);
	}

	/** A frame past the last one shows the last one. */
	public void setFrame(int frame)
	{
		// Only values above the range are clamped; a negative frame throws from the array.
		_frame = _frames[Math.min(frame, _frames.length - 1)];
	}

	/** Draws a line in an ARGB colour onto the pixels of a graphic made with makeGraphic(). */
	public void drawLine(float startX, float startY, float endX, float endY, int color)
	{
		// Needs a graphic made with makeGraphic(), the only path that sets _madePixmap.
		_madePixmap.setColor(toRGBA(color));
		_madePixmap.drawLine((int) startX, (int) startY, (int) endX, (int) endY);
		Texture texture = _frame.getTexture();
		texture.load(texture.getTextureData());
	}

	/** The current frame; a made graphic's texture data holds its pixmap. */
	public TextureRegion getPixels()
	{
		return _frame;
	}

	public void setFacing(int facing)
	{
		_facing = facing;
	}

	public void scale(float x, float y)
	{
		scale.set(x, y);
	}

	public void setAlpha(float alpha)
	{
		// Example: 1.3 is stored as 1 and -0.2 as 0.
		_alpha = MathUtils.clamp(alpha, 0, 1);
	}

	public float getAlpha()
	{
		return _alpha;
	}

	/** Tints the sprite by the RGB of an ARGB colour. */
	public void setColor(int color)
	{
		_color = color;
	}

	/** The tween runs in this sprite's update(); start begins it now. */
	public void addTween(VarTween tween, boolean start)
	{
		_tweens.add(tween);
		if (start) tween.start();
	}

	@Override
	public void update()
	{
		// An indexed loop, so a tween added during an update runs in the same pass; tweens stay in
		// the list until destroy().
		for (int i = 0; i < _tweens.size; i++)
			_tweens.get(i).update();
	}

	@Override
	public void draw()
	{
		if (_frame == null) return;
		getScreenXY(_point, SpiG.getActiveCamera());
		// Only the RGB of _color is used; _alpha replaces the colour's own alpha.
		Color.argb8888ToColor(_tint, _color);
		SpiG.batch.setColor(_tint.r, _tint.g, _tint.b, _alpha);
		// Facing LEFT mirrors the sprite by negating the x scale, so a scale.x of 2 draws as -2.
		SpiG.batch.draw(_frame, _point.x, _point.y, width / 2, height / 2, width, height, (_facing == LEFT) ? -scale.x : scale.x, scale.y, angle);
		// Resets the batch colour so the next object drawn is not tinted by this one.
		SpiG.batch.setColor(Color.WHITE);
		VISIBLECOUNT++;
	}

	@Override
	public void destroy()
	{
		_tweens.clear();
		if (_madePixmap != null)
		{
			// Only a graphic made with makeGraphic() has its texture disposed here.
			_frame.getTexture().dispose();
			if (!_madePixmap.isDisposed()) _madePixmap.dispose();
			_madePixmap = null;
		}
		super.destroy();
	}

	private static int toRGBA(int argb)
	{
		// Moves the alpha byte from the top to the bottom: ARGB 0x80112233 becomes RGBA
		// 0x11223380.
		return (argb << 8) | (argb >>> 24);
	}
}
