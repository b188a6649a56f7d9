/*
 * Menu option row with a label in a bordered box and a ten-bar level meter, where the lit bars
 * show the level from 0 to 10. increase and decrease move the level by one within that range and
 * recolour one bar.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.submarinewars.Assets;

public class GameOption extends SpiGroup implements SpiButtonManager.ISpiConsoleButton {

	private SpiText _text;
	private SpiSprite _box;

	private int _level;
	private SpiSprite[] _bars;

	public GameOption(float X, float Y, int Width, String text, int currentLevel) {
		_text = new SpiText(X + 18, Y + 30, Width, text);
		_text.setFormat(Assets.font, 60, 0xff6dd0f7, "left");
		_box = new Box(X, Y, Width, 105);

		_level = currentLevel;

		add(_box);
		add(_text);

		_bars = new SpiSprite[10];

		for (int i = 0; i < 10; i++) {
			// Bars are 24 pixels wide on a 36-pixel step, starting 45 pixels right of the row's
			// middle. With X 0 and Width 800 they start at x 445 through 769.
			_bars[i] = new SpiSprite(X + Width / 2 + 45 + i * 36, Y + 36);
			_bars[i].makeGraphic(24, 36, 0xffffffff);
			_bars[i].setColor(0xff6dd0f7);
			add(_bars[i]);
		}

		// currentLevel must not exceed 10, or this loop indexes past the array.
		for (int i = 0; i < _level; i++) {
			_bars[i].setColor(0xfff7f7f7);
		}

	}

	@Override
	public void unSelect() {
		_text.setColor(0xff6dd0f7);
		_text.setSize(60);
	}

	@Override
	public void select() {
		_text.setColor(0xfff7f7f7);
		_text.setSize(65);
	}

	public void increase() {
		this._level++;

		if (this._level > 10) {
			this._level = 10;
		}
		// At 10 the clamp keeps the index at 9, so the top bar is simply lit again.
		_bars[this._level - 1].setColor(0xfff7f7f7);
	}

	public void decrease() {
		this._level--;

		if (this._level < 0) {
			this._level = 0;
		}
		if (this._level >= 0) {
			// Going from 3 to 2 dims bar index 2, the third bar. At 0, bar 0 is dimmed again.
			_bars[this._level].setColor(0xff6dd0f7);
		}

	}
	
	public int getLevel() {
		return this._level;
	}

}
