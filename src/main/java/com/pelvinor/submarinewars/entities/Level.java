/*
 * Assembles the playfield from four LevelBlock tiles in a 2x2 grid, offset by 512 and 288 from the
 * level origin and spanning 1024x576. It draws a light-blue border around that area with a libGDX
 * ImmediateModeRenderer20. The tiles are drawn only after show(). The border lines are drawn on
 * every draw call regardless of visibility.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.submarinewars.Constants;

public class Level extends SpiGroup{
	
	public float x,y;
	public float width,height;
	private ImmediateModeRenderer20 _lineRenderer;
	private boolean _visible;
	
	public Level() {
		x = Constants.LEVEL_INIT_X; y = Constants.LEVEL_INIT_Y; width = 1024; height = 576;
		LevelBlock _levelBlock1 = new LevelBlock(x, y, 1);
		LevelBlock _levelBlock2 = new LevelBlock(x+512, y, 2);
		LevelBlock _levelBlock3 = new LevelBlock(x, y+288, 3);
		LevelBlock _levelBlock4 = new LevelBlock(x+512, y+288, 4);
		add(_levelBlock1);
		add(_levelBlock2);
		add(_levelBlock3);
		add(_levelBlock4);
		// No normals, per-vertex colors, no texture coordinates; line() must therefore give a
		// color before every vertex.
		_lineRenderer = new ImmediateModeRenderer20(false, true, 0);
		_visible = false;
	}
	
	@Override
	public void draw() {
		if(_visible)
			super.draw();
		// Flushes sprites already queued in the batch, so they are drawn before the lines rather
		// than after them.
		SpiG.batch.flush();
		// Uses the global camera list when no cameras have been assigned to this group.
		if(cameras == null)
			cameras = SpiG.cameras;
		// Lines and debug drawing happen only for a camera this group renders to.
		if (cameras.contains(SpiG.getActiveCamera(), true)) {
			_lineRenderer.begin(SpiG.getActiveCamera().getOrthographicCamera().combined,GL20.GL_LINES);
			line(x,y,x+width,y);
			line(x,y+height,x+width,y+height);
			// The vertical edges are drawn one unit inside the left and right bounds.
			line(x+1,y,x+1,y+height);
			line(x+width-1,y,x+width-1,y+height);
			_lineRenderer.end();
			SpiCamera camera = SpiG.getActiveCamera();
			if (SpiG.visualDebug && !ignoreDrawDebug)
				drawDebug(camera);
		}
	}
	
	private void line(float x1, float y1, float x2, float y2){
		// Both ends get the same light-blue color, so each segment is a solid color.
		_lineRenderer.color(0.42f,0.81f,0.96f,1.0f);
		_lineRenderer.vertex(x1,y1,0);
		_lineRenderer.color(0.42f,0.81f,0.96f,1.0f);
		_lineRenderer.vertex(x2,y2,0);
	}
	
	public void show(){
		_visible = true;
	}
	
	public void hide(){
		_visible = false;
	}
	
	public boolean isVisible(){
		return _visible;
	}
}
