/*
 * Lays out a string in a BitmapFont from SpiAssetManager at a given size, using a GlyphLayout only
 * to measure the wrapped height. It draws through the shared batch with the sprite's colour and
 * alpha. Setting the font, size or text lays the text out again; before a font is set, the size
 * and text are only stored.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.pelvinor.spiller.system.SpiAssetManager;

/**
 * A text in a TTF font, wrapped to the given width. The width stays as given; the height follows
 * the text. Nothing is drawn until setFormat() names the font.
 */
public class SpiText extends SpiSprite
{
	private String				_text;
	private String				_font;
	private int					_size	= 8;
	private int					_align	= Align.left;
	private BitmapFont			_bitmapFont;
	private final GlyphLayout	_layout	= new GlyphLayout();

	public SpiText(float x, float y, int width, String text)
	{
		super(x, y);
		this.width = width;
		_text = text;
	}

	public SpiText(float x, float y, int width)
	{
		this(x, y, width, "");
	}

	/** alignment is "left", "center" or "right"; color is ARGB. */
	public void setFormat(String font, int size, int color, String alignment)
	{
		_font = font;
		_color = color;
		// Any other string, including an unknown one, falls back to left alignment.
		_align = alignment.equals("center") ? Align.center : alignment.equals("right") ? Align.right : Align.left;
		setSize(size);
	}

	public void setSize(int size)
	{
		_size = size;
		// The font is fetched again for the new size.
		if (_font != null) _bitmapFont = SpiAssetManager.getInstance().getFont(_font, size);
		layout();
	}

	public int getSize()
	{
		return _size;
	}

	public void setText(String text)
	{
		_text = text;
		layout();
	}

	public String getText()
	{
		return _text;
	}

	/** The text's ARGB colour. */
	@Override
	public void setColor(int color)
	{
		_color = color;
	}

	public int getColor()
	{
		return _color;
	}

	private void layout()
	{
		if (_bitmapFont == null) return;
		_layout.setText(_bitmapFont, _text, Color.WHITE, width, _align, true);
		// Height follows the wrapped text, so hit tests cover every line.
		height = Math.abs(_layout.height);
	}

	@Override
	public void draw()
	{
		if (_bitmapFont == null) return;
		getScreenXY(_point, SpiG.getActiveCamera());
		Color.argb8888ToColor(_tint, _color);
		// Unlike SpiSprite, the colour's own alpha counts too: alpha 0x80 with setAlpha(0.5) gives
		// about 0.25.
		_bitmapFont.setColor(_tint.r, _tint.g, _tint.b, _tint.a * getAlpha());
		_bitmapFont.draw(SpiG.batch, _text, _point.x, _point.y, width, _align, true);
		VISIBLECOUNT++;
	}
}
