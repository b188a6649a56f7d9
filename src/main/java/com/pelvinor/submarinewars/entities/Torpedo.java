/*
 * Torpedo projectile with a Box2D body that adds itself to Registry.torpedos and gets a constant
 * velocity once in the constructor, either upward or along x.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.math.Vector2;
import com.pelvinor.spiller.SpiRect;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DFactory;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

public class Torpedo extends Box2DEntity {

	private boolean _isUp;
	
	public Torpedo(float paramX, float paramY, int paramPlayerNumber, int paramFacing)
	{
		super(paramX, paramY);
		
		// Self-registration lets callers create torpedoes without keeping a reference.
		Registry.torpedos.add(this);
		
		ID = paramPlayerNumber;
		
		// UP fires upward. LEFT moves toward negative x, and any other value moves toward
		// positive x, always at speed 8.
		_isUp = paramFacing == UP;
		
		if (_isUp) 
			loadGraphic(Assets.torpedoUp);
		else
			loadGraphic(Assets.torpedo);
			
		// Facing and _isUp must be set before createBody, which passes both to the factory.
		if (paramFacing == LEFT)
			this.setFacing(LEFT);
		
		this.createBody();
		
		// Velocity can only be set once the body exists; upward shots use negative y.
		if (_isUp)
			_body.setLinearVelocity(0, -Constants.TORPEDO_SPEED);
		else
		{
			int dir = (paramFacing == LEFT) ? -1 : 1;
			int imp = dir * Constants.TORPEDO_SPEED; 
			
			_body.setLinearVelocity(imp, 0);
		}
	}
	
	@Override
	protected void createBody()
	{
		SpiRect rect = new SpiRect(x, y, width, height);
		_body = Box2DFactory.getInstance().createTorpedo(rect, _facing, _isUp);
		_body.setUserData(new Box2DInfo(ID, Constants.TORPEDO, "", _body, new Vector2(rect.width / 2, rect.height / 2), this));	
	}
}
