package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiRect;
import com.pelvinor.spiller.system.utils.box2d.AbstractBox2dPhysicalObjectModel;
import com.pelvinor.spiller.system.utils.box2d.PhysicsEditorPlistReader;

import java.util.Map;

/**
 * factory class to create the entity physics from the plist file
 *
 */
public class Box2DFactory {
	/**
	 * Only one factory exists; initialize replaces any earlier instance, along with its world and
	 * its loaded bodies.
	 */
	private static Box2DFactory _instance;
	
	private World _world;
	private Map<String, AbstractBox2dPhysicalObjectModel> _bodies;
	
	/**
	 * getter for the current instance
	 * @return
	 */
	public static Box2DFactory getInstance() {
		if (_instance == null) {
			// Fails fast instead of returning null when initialize was never called.
			throw new RuntimeException("You need to initialize Box2D Factory.");
		}
		return _instance;
	}
	
	/**
	 * initializes the factory
	 */
	public static void initialize(World world) {
		_instance = new Box2DFactory(world);
	}
	
	private Box2DFactory(World world) {
		this._world = world;
	}
	
	/**
	 * reads the plist file
	 */
	public void loadPlist(String plist) {
		PhysicsEditorPlistReader reader = new PhysicsEditorPlistReader();
		reader.read(plist);
		this._bodies = reader.getBodies();
	}
	
	/**
	 * creates the background objects
	 */
	public Body getLevelBody(SpiRect rect, String id) {
		// An id missing from the plist makes get return null, and the build call then throws.
		return this._bodies.get(id).build(rect, this._world, BodyDef.BodyType.StaticBody);
	}
	
	/**
	 * creates the submarine (facing LEFT or RIGHT)
	 */
	public Body createSubmarine(SpiRect rect, int facing) {
		// Any facing other than LEFT builds the right-facing shape.
		return (facing == SpiObject.LEFT) ? this._bodies.get("submarine_left").build(rect, this._world, BodyDef.BodyType.DynamicBody) : this._bodies.get("submarine").build(rect, this._world, BodyDef.BodyType.DynamicBody);
	}
	
	/**
	 * creates the terrain background for the level
	 */
	public Body createLevel(SpiRect rect, int levelId, int blockId) {
		// For example, levelId 2 and blockId 5 look up "level2_5".
		return this._bodies.get(String.format("level%d_%d", levelId, blockId)).build(rect, this._world, BodyDef.BodyType.StaticBody);
	}
	
	/**
	 * creates a torpedo object at the specified position and with the specified facing direction and shooped direction (up or not)
	 * @param rect
	 * @param facing
	 * @param isUp
	 * @return
	 */
	public Body createTorpedo(SpiRect rect, int facing, boolean isUp) {
		// isUp is checked first, so an upward torpedo ignores facing.
		return (isUp) ? this._bodies.get("torpedo_up").build(rect, this._world, BodyDef.BodyType.DynamicBody) : (facing == SpiObject.LEFT) ? this._bodies.get("torpedo_left").build(rect, this._world, BodyDef.BodyType.DynamicBody) : this._bodies.get("torpedo").build(rect, this._world, BodyDef.BodyType.DynamicBody);
	}
	
	/**
	 * creates a mine
	 * @param rect
	 * @return
	 */
	public Body createMine(SpiRect rect) {
		return this._bodies.get("mine").build(rect, this._world, BodyDef.BodyType.DynamicBody);
	}
}
