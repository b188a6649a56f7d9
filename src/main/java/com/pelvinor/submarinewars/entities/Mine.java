/*
 * A dropped mine. It adds itself to Registry.mines, gets a physics body from the factory and
 * receives one push along y of Constants.MINE_SPEED. Every update forces zero rotation and zero
 * damping. Once 5 units of elapsed time have accumulated, its velocity is zeroed every frame, so
 * it stops and stays put.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.math.Vector2;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiRect;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DFactory;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

public class Mine extends Box2DEntity {
	private float _counter;

	public Mine(float X, float Y, int id) {
		super(X, Y);
		ID = id;
		// Registered before its body exists; Registry.mines holds the entity, not the body.
		Registry.mines.add(this);
		loadGraphic(Assets.mine);
		createBody();
		// The force is applied only once, at construction; afterwards the mine keeps moving on its
		// own velocity because update sets damping to zero.
		_body.applyForceToCenter(0,Constants.MINE_SPEED, true);
	}
	
	@Override
	public void update() {
		// Rotation and spin are cleared before super.update, so the entity never sees a rotated
		// body.
		_body.setTransform(_body.getPosition(), 0.0f);//Ensure that mine is not rotating
	    _body.setAngularVelocity(0);
	    _body.setLinearDamping(0);
	    super.update();
	    if(_counter!=-1){
	    	_counter += SpiG.elapsed;
	    	// From 5 onward this runs on every frame, so later forces cannot move the mine again.
	    	if(_counter>=5){
	    		_body.setLinearDamping(0);
	    		_body.setAngularVelocity(0);
	    	    _body.setLinearVelocity(0, 0);
	    	}
	    }
	}

	@Override
	protected void createBody() {
		SpiRect rect = new SpiRect(x,y,width,height);
		_body = Box2DFactory.getInstance().createMine(rect);
		_body.setUserData(new Box2DInfo(ID,Constants.MINE,"",_body,new Vector2(rect.width/2,rect.height/2),this));
	}
}
