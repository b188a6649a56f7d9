/*
 * The constructor cuts the atlas region into one flipped TextureRegion per character of chars.
 * draw() then places the current text glyph by glyph at the sprite's screen position, with its
 * tint, alpha, scale and angle. setText sets the width; the height is fixed at the character
 * height.
 */
package com.pelvinor.spiller.plugin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.system.SpiAssetManager;

/**
 * A line of text drawn from a character sheet: an atlas region ("atlas/file.txt:region") of
 * fixed-size characters, numLetters to a row, in the order of chars, the first at (offsetX,
 * offsetY) in the region. A character missing from the sheet leaves a blank. The size is the
 * text's: its length times the character width, by the character height.
 */
public class SpiBitmapFont extends SpiSprite
{
	private final String			_chars;
	private final TextureRegion[]	_glyphs;
	private final int				_charWidth;
	private final int				_charHeight;
	private String					_text	= "";

	public SpiBitmapFont(String font, int chWidth, int chHeight, String chars, int numLetters, int offsetX, int offsetY)
	{
		// Split at the last colon: "atlas/file.txt:region" gives the atlas path "atlas/file.txt"
		// and the region "region". Without a colon, lastIndexOf returns -1 and substring(0, -1)
		// throws.
		int colon = font.lastIndexOf(':');
		// get loads the atlas at once if it is not loaded yet, so a font can be built before the
		// group loading ends.
		TextureRegion sheet = SpiAssetManager.getInstance().get(font.substring(0, colon), TextureAtlas.class).findRegion(font.substring(colon + 1));
		if (sheet == null) throw new IllegalArgumentException("No region " + font);
		_chars = chars;
		_charWidth = chWidth;
		_charHeight = chHeight;
		_glyphs = new TextureRegion[chars.length()];
		for (int i = 0; i < _glyphs.length; i++)
		{
			// Cells fill rows left to right: with numLetters 10 and 8×8 characters, i = 13 is
			// column 3, row 1, at (offsetX + 24, offsetY + 8).
			_glyphs[i] = new TextureRegion(sheet, offsetX + (i % numLetters) * chWidth, offsetY + (i / numLetters) * chHeight, chWidth, chHeight);
			// The cameras have y pointing down.
			_glyphs[i].flip(false, true);
		}
		// The width stays 0 until setText is called.
		height = chHeight;
	}

	public void setText(String text)
	{
		_text = text;
		// Every character counts as one fixed width, even those missing from the sheet: "AB?" with
		// 8-pixel characters gives 24.
		width = text.length() * _charWidth;
	}

	@Override
	public void draw()
	{
		// Writes the sprite's screen position for the active camera into _point, the left edge of
		// the first glyph.
		getScreenXY(_point, SpiG.getActiveCamera());
		// _color is packed ARGB8888 and is unpacked into _tint; its alpha is replaced by
		// getAlpha().
		Color.argb8888ToColor(_tint, _color);
		SpiG.batch.setColor(_tint.r, _tint.g, _tint.b, getAlpha());
		for (int i = 0; i < _text.length(); i++)
		{
			// indexOf takes the first match, so a character listed twice in chars always uses its
			// first cell. Origin example: "ABC" with width 24 puts glyph 2 at x + 16 with originX
			// 12 - 16 = -4, which is x + 12, the line's middle.
			int glyph = _chars.indexOf(_text.charAt(i));
			// Each character is scaled and turned about the middle of the whole line.
			if (glyph >= 0) SpiG.batch.draw(_glyphs[glyph], _point.x + i * _charWidth, _point.y, width / 2 - i * _charWidth, height / 2, _charWidth, _charHeight, scale.x, scale.y, angle);
		}
		// Resets the batch colour so later draws are not tinted.
		SpiG.batch.setColor(Color.WHITE);
		VISIBLECOUNT++;
	}
}
