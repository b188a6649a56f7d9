/*
 * One quarter of the level. It picks a random layout number, loads the graphic named by that
 * number and the block id, and then asks the shared Box2DFactory for a matching body. It tags that
 * body with a Box2DInfo that points back to this entity.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.math.Vector2;
import com.pelvinor.spiller.SpiRect;
import com.pelvinor.spiller.plugin.SpiMath;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DFactory;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

public class LevelBlock extends Box2DEntity{
	private int _levelId;
	
	public LevelBlock(float X, float Y, int id) {
		super(X, Y);
		ID = id;
		// The same random layout number chooses both the graphic and the body shape, so the two
		// stay consistent.
		_levelId = SpiMath.rand(1f, 5f);
		loadGraphic(String.format(Assets.level,_levelId,_levelId,ID));
		// Runs after loadGraphic, because createBody sizes the body rectangle from the entity's
		// current width and height.
		createBody();
	}
	
	@Override
	protected void createBody() {
		SpiRect rect = new SpiRect(x,y,width,height);
		_body = Box2DFactory.getInstance().createLevel(rect, _levelId, ID);
		_body.setUserData(new Box2DInfo(0, 2,"",_body,new Vector2(rect.width/2,rect.height/2),this));
	}
}
