package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.submarinewars.Constants;

/**
 * Sprite whose position and angle follow a Box2D body, at 32 pixels per world unit.
 */
public abstract class Box2DEntity extends SpiSprite {
	protected Body _body;

	public Box2DEntity(float X, float Y) {
		super(X, Y);
	}
	
	/**
	 * method that has to be implemented by every Box2DEntity subclass to create the corresponding Box2D body
	 */
	protected abstract void createBody();
	
	/**
	 * update the position and angle of the entity from the body
	 */
	@Override
	public void update() {
		if (_body != null) {
			Vector2 pos = _body.getPosition();
			
			// The body position is the centre in world units, and x/y is the top-left in pixels.
			// For example, a body at (2, 3) with a 64x32 sprite gives x = 64 - 32 = 32 and y = 96
			// - 16 = 80.
			this.x = pos.x * Constants.WORLD_SCALE - this.width / 2;
			this.y = pos.y * Constants.WORLD_SCALE - this.height / 2;
			this.angle = _body.getAngle() * MathUtils.radiansToDegrees;
		}
	}
	
	/**
	 * getter for the body
	 * @return
	 */
	public Body getBody() {
		return _body;
	}
}
