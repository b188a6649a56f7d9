/*
 * Black overlay sprite that erases transparent circles to reveal the scene around sonar ray hits
 * and around listed submarines, and draws the sonar rays as lines. addRayCastHit opens a hole at a
 * ray's end point right away. update ages each hit and refills its hole once it reaches
 * SONAR_DURATION, and it moves each submarine's hole to that submarine's current centre. The
 * sprite is visible only while it holds at least one hit or bubble.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.gl.SpiSpriteHelper;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.box2d.raycast.RayCastHitInfo;

import java.util.Iterator;

public class DarkOverlay extends SpiSprite {
	
	private SpiSpriteHelper _helper;
	
	private Array<RayCastHitInfo> _rayCastHitArray;
	private Array<Submarine> _submarineBubble;
	
	public DarkOverlay(float X, float Y, int Width, int Height) {
		// Inset by 2 pixels horizontally and 1 vertically, with the size shrunk by 4 and 2 to
		// match.
		super(X + 2, Y + 1);

		makeGraphic(Width - 4, Height - 2, 0xff000000, true, "dark");
		
		_helper = new SpiSpriteHelper(this);
		_rayCastHitArray = new Array<RayCastHitInfo>();
		_submarineBubble = new Array<Submarine>();
		visible = false;
	}
	
	@Override
	public void draw() {
		super.draw();
		
		final SpiCamera activeCam = SpiG.getActiveCamera();
		// Rays are drawn only for cameras registered in SpiG.cameras and not while paused. Hit
		// coordinates are world units, scaled to pixels by WORLD_SCALE and then shifted by the
		// camera scroll.
		if (SpiG.cameras.contains(activeCam, true) && !SpiG.getPause()) {
			
			SpiG.flashGfx.lineStyle(2, 0xff22404d, 0.8f);
			for (int i = 0; i < _rayCastHitArray.size; i++) {
				RayCastHitInfo rayCastHitInfo = _rayCastHitArray.get(i);
				SpiG.flashGfx.moveTo(rayCastHitInfo.x1 * Constants.WORLD_SCALE - SpiG.getActiveCamera().scroll.x, 
						rayCastHitInfo.y1 * Constants.WORLD_SCALE - SpiG.getActiveCamera().scroll.y);
				SpiG.flashGfx.lineTo(rayCastHitInfo.x2 * Constants.WORLD_SCALE - SpiG.getActiveCamera().scroll.x, 
						rayCastHitInfo.y2 * Constants.WORLD_SCALE - SpiG.getActiveCamera().scroll.y);
			}
			
		}
	}
	
	@Override
	public void update() {
		for (Iterator<RayCastHitInfo> i = _rayCastHitArray.iterator(); i.hasNext();) {
			RayCastHitInfo rayCastHitInfo = i.next();
			rayCastHitInfo.counter += SpiG.elapsed;
			if (rayCastHitInfo.counter >= Constants.SONAR_DURATION) {
				i.remove();
				removeHole(rayCastHitInfo.x2 * Constants.WORLD_SCALE, rayCastHitInfo.y2 * Constants.WORLD_SCALE, Constants.SONAR_GAP);
			}
		}
		
		for (int i = 0; i < _submarineBubble.size; i++) {
			Submarine submarine = _submarineBubble.get(i);
			// Refilling the hole at last frame's centre before cutting one at the midpoint makes
			// the hole follow a moving submarine.
			removeHole(submarine.last.x + submarine.width / 2, submarine.last.y + submarine.height / 2, Constants.BUBBLE_GAP);
			makeHole(submarine.getMidpoint().x, submarine.getMidpoint().y, Constants.BUBBLE_GAP);
		}
		
		visible = _rayCastHitArray.size > 0 || _submarineBubble.size > 0;
	}
	
	private void makeHole(float X, float Y, float size) {
		SpiPoint temp = _helper.project(X, Y);
		_helper.eraseCircle(temp.x, temp.y, size);
		_helper.update();
	}
	
	private void removeHole(float X, float Y, float size) {
		SpiPoint temp = _helper.project(X, Y);
		// Erasing with black repaints the circle, which closes a hole that makeHole opened.
		_helper.eraseCircle(temp.x, temp.y, size, Color.BLACK);
		_helper.update();
	}
	
	public void addRayCastHit(RayCastHitInfo rayCastHitInfo) {
		_rayCastHitArray.add(rayCastHitInfo);
		makeHole(rayCastHitInfo.x2 * Constants.WORLD_SCALE, rayCastHitInfo.y2 * Constants.WORLD_SCALE, Constants.SONAR_GAP);
	}
	
	public void addSonarBubble(Submarine submarine) {
		_submarineBubble.add(submarine);
	}
	
	public void removeSonarBubble(Submarine submarine) {
		_submarineBubble.removeValue(submarine, true);
		removeHole(submarine.last.x + submarine.width / 2, submarine.last.y + submarine.height / 2, Constants.BUBBLE_GAP);
	}

}
