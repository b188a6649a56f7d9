/*
 * Player-controlled submarine backed by a Box2D body. The constructor picks a spawn point for the
 * game mode, sets up graphics, resources and team, and then builds the body. Each update first
 * pins the body's rotation and ticks down the torpedo, sonar-ray and level-hit timers. It then
 * turns this frame's InputManager state into velocity, torpedoes, mines, sonar rays and the sonar
 * bubble. Sonar energy is the budget shared by rays and the bubble, and the bubble is registered
 * with Registry.darkOverlay while it is on.
 */
package com.pelvinor.submarinewars.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiRect;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiU;
import com.pelvinor.spiller.plugin.SpiMath;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.box2d.Box2DEntity;
import com.pelvinor.submarinewars.box2d.Box2DFactory;
import com.pelvinor.submarinewars.box2d.Box2DInfo;

public class Submarine extends Box2DEntity {
	/**
	 * Refills toward Constants.SONAR_ENERGY over time; each ray spends a fixed amount and the
	 * bubble drains it per second.
	 */
	public float sonarEnergy; 
	/**
	 * Set to 1 when the bubble turns on, then grows by elapsed time while the bubble stays on.
	 */
	public float bubbleCounter;
	/**
	 * Only set in FOUR_TEAM mode (1 for odd IDs, 2 for even); in other modes it keeps its default
	 * of 0.
	 */
	public int	 teamId;
	public int mines = 0;
	
	private SpiSprite _bubble;
	/**
	 * Cooldowns measured in elapsed time; each counts down in update while positive, and its
	 * action is allowed again once it is zero or below.
	 */
	private float _torpedoCounter, _sonarRayCounter, _levelHitCounter; 
	private boolean _usingSonarBubble;
	private InputManager _inputManager;
	
	/**
	 * Scratch vectors reused by every sonar ray, so a shot allocates no new vectors.
	 */
	private Vector2 _tmp1;
	private Vector2 _tmp2;
	private Vector2 _tmp3;
		
	public Submarine(int paramPlayerNumber)
	{
		super(0,0);
		
		ID = paramPlayerNumber;
		// Zero-based row into the per-player spawn tables, so player 1 reads row 0.
		int pos = ID - 1;
		
		SpiPoint initPos = new SpiPoint();
		SpiPoint[] options = null;
		
		switch(Registry.currentGameMode)
		{
			case Constants.TWO_VERSUS:
				options = Constants.SPAWN_TWO_PLAYER[pos];
				break;
			case Constants.THREE_VERSUS:
				options = Constants.SPAWN_THREE_PLAYER[pos];
				break;
			case Constants.FOUR_TEAM:
				options = Constants.SPAWN_FOUR_TEAM_PLAYER[pos];
				break;
			case Constants.FOUR_VERSUS:
				SpiPoint[][] array;
				
				// Switches between two spawn tables by match parity, so consecutive matches use
				// different starting layouts.
				if (Registry.currentMatch % 2 == 0)
					array = Constants.SPAWN_FOUR_VERSUS_PLAYER1;
				else
					array = Constants.SPAWN_FOUR_VERSUS_PLAYER2;
				
				options = array[pos];
				break;
			default:
				break;
		}
										
		// Picks one of this player's spawn options at random, then shifts it by the level origin.
		initPos.set(options[SpiMath.rand(0,options.length-1)]);
		initPos.add(Constants.LEVEL_INIT_X, Constants.LEVEL_INIT_Y);
		
		this.x = initPos.x;
		this.y = initPos.y;
		
		last.set(initPos);
		
		loadGraphic(Assets.submarine, true, false, 64, 26);
		
		// The sheet is cut into 64x26 frames with one frame per player, so player 3 shows frame 2.
		setFrame(ID - 1);
		
		health = Constants.HEALTH;
		sonarEnergy = Constants.SONAR_ENERGY;
		mines = Constants.MINES;
		_bubble = new SpiSprite(0, 0, Assets.sonarBubble);
		_bubble.setAlpha(0.5f);
		
		_inputManager = new InputManager(ID);
		
		_tmp1 = new Vector2();
		_tmp2 = new Vector2();
		_tmp3 = new Vector2();
		
		// Even-numbered players start facing LEFT, the facing Torpedo sends toward negative x.
		if (ID % 2 == 0) 
		{
			this.setFacing(LEFT);
		}
		
		// In FOUR_TEAM, players 1 and 3 form team 1 and players 2 and 4 form team 2.
		if (Registry.currentGameMode == Constants.FOUR_TEAM && ID % 2 != 0)
			teamId = 1;
		else if (Registry.currentGameMode == Constants.FOUR_TEAM && ID % 2 == 0)
			teamId = 2;
		
		// The body is built last because createBody reads x, y, width, height and _facing, which
		// are all set above.
		this.createBody();
	}
	
	@Override
	public void update()
	{
		// Resets the angle and spin every frame so collisions never leave the submarine rotated;
		// linear damping is cleared as well.
		_body.setTransform(_body.getPosition(), 0.0f);
		_body.setAngularVelocity(0);
		_body.setLinearDamping(0);
		
		super.update();
	
		if (_sonarRayCounter > 0)
			_sonarRayCounter -= SpiG.elapsed;
		
		if (_torpedoCounter > 0)
			_torpedoCounter -= SpiG.elapsed;
		
		if (_levelHitCounter > 0)
			_levelHitCounter -= SpiG.elapsed;
		
		// Recovery still runs while the bubble drains, so below the cap the bubble's net cost per
		// second is SONAR_BUBBLE_COST minus SONAR_ENERGY_RECOVER. The last step can overshoot the
		// cap slightly.
		if (sonarEnergy < Constants.SONAR_ENERGY)
			sonarEnergy += SpiG.elapsed * Constants.SONAR_ENERGY_RECOVER;
		
		if (_usingSonarBubble) 
		{
			sonarEnergy -= SpiG.elapsed * Constants.SONAR_BUBBLE_COST;
			bubbleCounter += SpiG.elapsed;
		}
		
		float speedX = 0, speedY = 0;
		
		// Velocity is set outright each frame, so releasing the input stops the submarine at once.
		// Left wins over right and up over down, and negative y is up.
		if (_inputManager.left()) 
			speedX = -Constants.SPEED_X;
		else if (_inputManager.right())
			speedX = Constants.SPEED_X;

		if (_inputManager.up())
			speedY = -Constants.SPEED_Y;
		else if (_inputManager.down())
			speedY = Constants.SPEED_Y;
		
		_body.setLinearVelocity(speedX, speedY);

		// All three torpedo inputs share one cooldown, so when several are pressed in one frame
		// only the first in this order fires, as long as TORPEDO_DELAY is positive.
		if (_inputManager.torpedoRight() && _torpedoCounter <= 0)
		{
			MusicManager.playMissileSound();
			_torpedoCounter = Constants.TORPEDO_DELAY;
			// Side torpedoes start below the hull, half the height plus 5 under the midpoint;
			// upward ones start half the height plus 18 above it.
			new Torpedo(getMidpoint().x - 8, getMidpoint().y + (height / 2) + 5, ID, RIGHT);
		}
		
		if (_inputManager.torpedoLeft() && _torpedoCounter <= 0)
		{
			MusicManager.playMissileSound();
			_torpedoCounter = Constants.TORPEDO_DELAY;
			new Torpedo(getMidpoint().x - 8, getMidpoint().y + (height / 2) + 5, ID, LEFT);
		}
		
		if (_inputManager.torpedoUp() && _torpedoCounter <= 0)
		{
			MusicManager.playMissileSound();
			_torpedoCounter = Constants.TORPEDO_DELAY;
			float move =  _facing == LEFT ? 8 : 0;
			new Torpedo(getMidpoint().x - move, getMidpoint().y - (height / 2) - 18, ID, UP);
		}
		
		// Mines have no cooldown, so the drop rate depends only on how often mine() reports true
		// and on how many mines remain.
		if (_inputManager.mine() && mines > 0)
		{	
			MusicManager.playMineSound(); 
			mines--;
			new Mine(getMidpoint().x - 2, getMidpoint().y + (height / 2) + 8, ID);
		}
		
		// A ray needs enough energy, an expired ray cooldown and the bubble switched off.
		if (_inputManager.sonarRay() && sonarEnergy >= Constants.SONAR_RAY_COST && _sonarRayCounter <= 0 && !_usingSonarBubble)
		{
			SpiPoint p = _inputManager.getSonarRayDir();
			
			// Calculate the angle to shoot the ray
			float angle = (float)Math.toDegrees(Math.atan2(p.x, p.y));
			
			// atan2 takes x first, so the angle is measured from the +y axis toward +x, and sin
			// and cos below rebuild the same direction. For p = (1, 0) the angle is 90 degrees and
			// the step is (sin 90, cos 90) = (1, 0) times SONAR_LEGTH. Negative angles are wrapped
			// into 0..360.
			if (angle < 0)
				angle += 360;

			// The ray runs from the body's position to a point SONAR_LEGTH away along that
			// direction.
			_tmp1.set(_body.getPosition());
			_tmp2.set(_tmp1);
			// (LibGDX = radians, instead of degress...)
			_tmp2.add(_tmp3.set(SpiU.sin(angle * MathUtils.degreesToRadians), SpiU.cos(angle * MathUtils.degreesToRadians)).scl(Constants.SONAR_LEGTH));

			Registry.box2dManager.rayCast(_tmp1, _tmp2, ID, 0);
			sonarEnergy -= Constants.SONAR_RAY_COST;
			_sonarRayCounter = Constants.SONAR_WAIT;
			MusicManager.playSonarSound();
		}
		
		// The same input toggles the bubble: it turns on only with at least one second's worth of
		// SONAR_BUBBLE_COST, and it turns off on a second press or when energy reaches zero.
		if (_inputManager.sonarBubble() && sonarEnergy >= Constants.SONAR_BUBBLE_COST && !_usingSonarBubble)
		{
			_usingSonarBubble = true; 
			bubbleCounter = 1.0f;
			Registry.darkOverlay.addSonarBubble(this);
			MusicManager.playSonarSound();
		}
		else if ((_inputManager.sonarBubble() || sonarEnergy <= 0) && _usingSonarBubble)
		{
			_usingSonarBubble = false;
			Registry.darkOverlay.removeSonarBubble(this);
		}
	}
	
	@Override
	public void kill()
	{
		// After the base kill, the bubble is switched off and the body is marked REMOVE_BODY in
		// its Box2DInfo instead of being destroyed directly.
		super.kill();
		_usingSonarBubble = false;
		MusicManager.playDieSound();
		((Box2DInfo)_body.getUserData()).command = Constants.REMOVE_BODY;
	}
	

	@Override
	public void draw()
	{
		super.draw();
		
		if (_usingSonarBubble)
		{
			// The bubble is drawn over the hull, with its corner 40 units left of and above the
			// midpoint.
			_bubble.x = this.getMidpoint().x - 40;
			_bubble.y = this.getMidpoint().y - 40;
			_bubble.draw();
		}
	}
	
	@Override
	protected void createBody()
	{
		SpiRect rect = new SpiRect(x, y, width, height);
		_body = Box2DFactory.getInstance().createSubmarine(rect, _facing);
		// User data ties the body back to this entity: owner ID, SUBMARINE type, a half-size
		// offset and this object.
		_body.setUserData(new Box2DInfo(ID, Constants.SUBMARINE, "", _body, new Vector2(rect.width / 2, rect.height / 2), this));	
	}
	
	@Override
	public void hurt(float paramAmount)
	{
		// Level hits are recognized only by a damage amount equal to LEVEL_HIT_DAMAGE. The first
		// one starts a LEVEL_HIT_DAMAGE_COUNTER cooldown and later ones are ignored until it runs
		// out, while any other amount always applies.
		if (paramAmount == Constants.LEVEL_HIT_DAMAGE && _levelHitCounter > 0)
			return;		
		else  if (paramAmount == Constants.LEVEL_HIT_DAMAGE && _levelHitCounter <= 0)
			_levelHitCounter = Constants.LEVEL_HIT_DAMAGE_COUNTER;
		
		MusicManager.playDamageReceivedSound();
		super.hurt(paramAmount);
	}
}
