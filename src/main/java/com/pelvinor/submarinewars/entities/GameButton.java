/*
 * Menu text button that marks selection by switching to the highlight colour at size 65, and
 * returns to the normal colour at size 60 when unselected.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;

public class GameButton extends SpiText implements SpiButtonManager.ISpiConsoleButton {

	public GameButton(float X, float Y, int Width, String text) {
		super(X, Y, Width, text);
	}

	@Override
	public void unSelect() {
		this.setColor(0xff6dd0f7);
		this.setSize(60);
	}

	@Override
	public void select() {
		this.setColor(0xfff7f7f7);
		this.setSize(65);
	}

}
