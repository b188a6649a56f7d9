/*
 * Hidden credits panel made of a default-size Box with a text block inset inside it. show makes it
 * visible, and hide plays the deselect sound before hiding it.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.MusicManager;

public class Credits extends SpiGroup {

	private Box _base;
	private SpiText _text;
	
	public Credits() {
		_base = new Box(418, 221);
		// The text width is the box width minus 20, which is 480 for the 500-pixel box, leaving a
		// 10-pixel margin on each side.
		_text = new SpiText(_base.x + 10, _base.y + 10, (int) _base.width - 20);
		
		_text.setFormat(Assets.font, 48, 0xff6dd0f7, "left");
		_text.setText("Credits:\nThe game was made by Sample Studio\n\n" +
				"Idea from:\nhttp://www.idea-source.example");
		
		visible = false;
		
		add(_base);
		add(_text);
	}
	
	public void show() {
		visible = true;
	}
	
	public void hide() {
		MusicManager.playButtonDeSelectSound();
		visible = false;
	}
	
}
