package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelvinor.spiller.SpiSprite;

/**
 * User data attached to a body. The contact listener reads objectId and ID, and the manager
 * removes the body once command is "remove".
 */
public class Box2DInfo {
	public int ID;
	public int objectId;
	public String command = "";
	
	private Body _body;
	private SpiSprite _sprite;
	private Vector2 _origin;
	
	/**
	 * constructor for the Box2DInfo
	 * @param ID
	 * @param objectId
	 * @param command
	 * @param body
	 * @param origin
	 * @param sprite
	 */
	public Box2DInfo(int ID, int objectId, String command, Body body, Vector2 origin, SpiSprite sprite) {
		this.ID = ID;
		this.objectId = objectId;
		// Null becomes "" so later equals checks on command cannot throw.
		this.command = (command == null) ? "" : command;
		_body = body;
		_origin = origin;
		_sprite = sprite;
	}
	
	/**
	 * getter for the body
	 * @return
	 */
	public Body getBody() {
		return _body;
	}
	
	/**
	 * getter for the sprite
	 * @return
	 */
	public SpiSprite getSprite() {
		return _sprite;
	}
	
	/**
	 * getter for the origin point
	 * @return
	 */
	public Vector2 getOrigin() {
		return _origin;
	}
}
