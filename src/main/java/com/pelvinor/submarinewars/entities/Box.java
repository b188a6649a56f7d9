/*
 * Sprite of a black rectangle framed by a two-pixel border in the menu text colour.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiSprite;

public class Box extends SpiSprite {

	public Box(float X, float Y, int Width, int Height) {
		super(X, Y);
		
		makeGraphic(Width, Height, 0xff000000);
		// Each edge gets two one-pixel lines: rows 0, 1, height-2 and height-1 here, then columns
		// 0, 1, width-2 and width-1 below.
		drawLine(0, 0, this.width - 1, 0, 0xff6dd0f7);
		drawLine(0, 1, this.width - 1, 1, 0xff6dd0f7);
		drawLine(0, this.height - 2, this.width - 1, this.height - 2, 0xff6dd0f7);
		drawLine(0, this.height - 1, this.width - 1, this.height - 1, 0xff6dd0f7);
		
		drawLine(0, 0, 0, this.height - 1, 0xff6dd0f7);
		drawLine(1, 0, 1, this.height - 1, 0xff6dd0f7);
		drawLine(this.width - 2, 0, this.width - 2, this.height - 1, 0xff6dd0f7);
		drawLine(this.width - 1, 0, this.width - 1, this.height - 1, 0xff6dd0f7);
		
	}
	
	public Box(float X, float Y) {
		// The default size is 500 by 400 pixels, the size Credits relies on.
		this(X, Y, 500, 400);
	}
	
}
