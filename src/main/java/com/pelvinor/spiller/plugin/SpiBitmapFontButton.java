/*
 * Makes a bitmap-font text object behave as a button. Each update, before the text's own update,
 * it tests every active pointer against the button in each camera and moves status between NORMAL,
 * HIGHLIGHT and PRESSED, firing onDown, onOver and onOut along the way. onUp is driven by a stage
 * mouse-up listener instead: it is added on the first preUpdate that finds a stage and removed in
 * destroy, and it fires only while status is still PRESSED.
 */
package com.pelvinor.spiller.plugin;

import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.system.flash.event.Event;
import com.pelvinor.spiller.system.flash.event.Listener;

public class SpiBitmapFontButton extends SpiBitmapFont
{	
	public static final int NORMAL				= 0;
	public static final int HIGHLIGHT			= 1;
	public static final int PRESSED				= 2;
	
	public ISpiButton onUp = null;
	
	public ISpiButton onDown = null;
	
	public ISpiButton onOut = null;
	
	public ISpiButton onOver = null;
	
	public int status = NORMAL;
	
	/**
	 * Runs on the stage's mouse-up event, outside update; onUp fires only if the last update left
	 * status at PRESSED.
	 */
	Listener onMouseUp = new Listener()
	{
		@Override
		public void onEvent(Event event)
		{
			if (SpiBitmapFontButton.this.exists && SpiBitmapFontButton.this.visible && SpiBitmapFontButton.this.active && (SpiBitmapFontButton.this.status == SpiBitmapFontButton.PRESSED) && (SpiBitmapFontButton.this.onUp != null))
				SpiBitmapFontButton.this.onUp.callback();
		}
	};
	
	private boolean _initialized = false;
	
	/**
	 * When true, updateButton keeps handling input while the game is paused.
	 */
	private boolean pauseProof = false;

	public SpiBitmapFontButton(String font, int chWidth, int chHeight, String chars, int numLetters, int offsetX, int offsetY)
	{
		super(font, chWidth, chHeight, chars, numLetters, offsetX, offsetY);
	}
	
	public SpiBitmapFontButton(String font, int chWidth, int chHeight, String chars, int numLetters, int offsetX)
	{
		this(font, chWidth, chHeight, chars, numLetters, offsetX, 0);
	}
	
	public SpiBitmapFontButton(String font, int chWidth, int chHeight, String chars, int numLetters)
	{
		this(font, chWidth, chHeight, chars, numLetters, 0, 0);
	}

	public SpiBitmapFontButton(String font, int chWidth, int chHeight, String chars)
	{
		this(font, chWidth, chHeight, chars, 1, 0, 0);
	}

	@Override
	public void destroy()
	{
		if (SpiG.getStage() != null) SpiG.getStage().removeEventListener("onMouseUp", this.onMouseUp);
		this.onUp = null;
		this.onDown = null;
		this.onOut = null;
		this.onOver = null;
		super.destroy();
	}

	@Override
	public void preUpdate()
	{
		super.preUpdate();
		
		// Deferred until a stage exists; the flag keeps the listener from being added twice.
		if (!this._initialized && SpiG.getStage() != null)
		{
			SpiG.getStage().addEventListener("onMouseUp", this.onMouseUp);
			this._initialized = true;
		}
	}

	@Override
	public void update()
	{
		updateButton();
		super.update();
	}
	
	protected void updateButton()
	{
		//Simple controls
		if (this.status == SpiBitmapFontButton.PRESSED) this.status = SpiBitmapFontButton.NORMAL;
		
		// status was just reset from PRESSED, so a held button has to be found pressed again on
		// every update.
		if (!SpiG.getPause() || this.pauseProof)
		{
			if (SpiG.mouse.getVisible())
			{
				//Figure out if the button is highlighted or pressed or not at all
				if (this.cameras == null) this.cameras = SpiG.cameras;
				
				int i = 0;
				int len = this.cameras.size;
				int c = 0;
				// Pointer indices 0 through activePointers are checked, i.e. activePointers + 1
				// pointers.
				int clen = SpiG.mouse.activePointers + 1;
				boolean offAll = true;
				
				while(i < len)
				{
					SpiCamera camera = this.cameras.get(i++);
					
					c = 0;
					
					while (c < clen)
					{
						SpiG.mouse.getWorldPosition(c, camera, this._point);
						
						if (this.overlapsPoint(this._point, true, camera))
						{
							offAll = false;
														
							if (SpiG.mouse.pressed(c))
							{
								this.status = SpiBitmapFontButton.PRESSED;
								
								if (SpiG.mouse.justPressed(c) && this.onDown != null) this.onDown.callback();
							}
							
							// Comes after the press check, so a pressing pointer goes straight to
							// PRESSED and skips onOver, while a hover without a press turns NORMAL
							// into HIGHLIGHT.
							if (this.status == SpiBitmapFontButton.NORMAL)
							{
								this.status = SpiBitmapFontButton.HIGHLIGHT;
								
								if (this.onOver != null) this.onOver.callback();
							}
						}
						
						c++;
					}
				}
				
				// Reached only when no pointer overlaps in any camera; onOut fires once when
				// leaving HIGHLIGHT or PRESSED.
				if (offAll)
				{
					if (this.status != SpiBitmapFontButton.NORMAL && this.onOut != null) this.onOut.callback();
					
					this.status = SpiBitmapFontButton.NORMAL;
				}
			}
		}
	}
	
	@Override
	public boolean overlapsPoint(SpiPoint point, boolean inScreenSpace, SpiCamera camera)
	{
		boolean result = false;
		float xFixed, yFixed;
		if (point != null)
		{
			if (!inScreenSpace)
			{
				// Unscaled, unrotated case; the strict comparisons mean a point exactly on an edge
				// does not count.
				if (angle == 0 && scale.x == 1 && scale.y == 1)
				{
					if (point.x > x && point.x < x + width && point.y > y && point.y < y + height) result = true;
				}
				else
				{
					// Scaled bounds grow equally around the centre; e.g. width 100 at scale 1.5
					// gives diffx 25, so x from x-25 to x+125. The box stays axis-aligned.
					float diffx = ((width * scale.x - width) / 2);
					float diffy = ((height * scale.y - height) / 2);
					if (point.x > x - diffx && point.x < x + width + diffx && point.y > y - diffy && point.y < y + height + diffy) result = true;
				}
			}
			else
			{
				// With no camera given, the main camera is used.
				if (camera == null) camera = SpiG.camera;

				// point can be the same object as _point, as updateButton passes it, so its
				// coordinates are read before getScreenXY overwrites _point.
				xFixed = point.x - camera.scroll.x;
				yFixed = point.y - camera.scroll.y;
				getScreenXY(this._point, camera);

				if (angle == 0 && scale.x == 1 && scale.y == 1)
				{
					if (this._point != null && xFixed > this._point.x && xFixed < this._point.x + width && yFixed > this._point.y && yFixed < this._point.y + height) result = true;
				}
				else
				{
					float diffx = ((width * scale.x - width) / 2);
					float diffy = ((height * scale.y - height) / 2);
					if (this._point != null && xFixed > this._point.x - diffx && xFixed < this._point.x + width + diffx && yFixed > this._point.y - diffy && yFixed < this._point.y + height + diffy) result = true;
				}
			}
		}
		return result;
	}

	@Override
	public boolean overlapsPoint(SpiPoint Point, boolean InScreenSpace)
	{
		// A null camera makes screen-space tests use the main camera.
		return overlapsPoint(Point, InScreenSpace, null);
	}

	@Override
	public boolean overlapsPoint(SpiPoint Point)
	{
		return overlapsPoint(Point, false, null);
	}
}
