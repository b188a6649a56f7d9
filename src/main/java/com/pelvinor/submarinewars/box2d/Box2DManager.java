/*
 * Owns a zero-gravity Box2D world together with its contact listener, a fixture-less ground body,
 * and a debug renderer and camera. Each frame the calls are meant to run in order. preUpdate
 * destroys the bodies queued earlier, update steps the world, and postUpdate queues every body
 * whose Box2DInfo command equals REMOVE_BODY. A body that the contact listener flags during a step
 * is therefore destroyed at the next preUpdate, outside the step. rayCast traces a sonar ray that
 * bounces off bodies and adds each segment to Registry.darkOverlay.
 */
package com.pelvinor.submarinewars.box2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.box2d.raycast.NearestRayCastCallback;
import com.pelvinor.submarinewars.box2d.raycast.RayCastHitInfo;

public class Box2DManager {
	
	public static boolean debug = false;
	
	private OrthographicCamera _camera;
	private Box2DDebugRenderer _renderer;
	private World _world;
	private Body _groundBody;
	/**
	 * A reusable buffer that postUpdate refills with every body in the world.
	 */
	private Array<Body> _bodies;
	/**
	 * Holds the bodies waiting to be destroyed until the world is unlocked.
	 */
	private Array<Body> _destroyBodies;
	/** scratch vectors **/
	private final Vector2 _tmp1;
	private final Vector2 _tmp2;
	private NearestRayCastCallback _rayCastCallback;
	
	public Box2DManager() {
		// The viewport is the screen size in pixels divided by WORLD_SCALE, so it is measured in
		// physics units.
		_camera = new OrthographicCamera(SpiG.width / Constants.WORLD_SCALE, SpiG.height / Constants.WORLD_SCALE);
		// The true argument gives a y-down camera, matching the screen coordinates that the
		// sprites use.
		_camera.setToOrtho(true, SpiG.width / Constants.WORLD_SCALE, SpiG.height / Constants.WORLD_SCALE);
		// Of the debug drawing options, only body shapes are enabled.
		_renderer = new Box2DDebugRenderer(true, false, false, false, false, false);
		_tmp1 = new Vector2();
		_tmp2 = new Vector2();
		_rayCastCallback = new NearestRayCastCallback();
		
		// Zero gravity, with sleeping bodies allowed.
		_world = new World(new Vector2(0, 0), true);
		_world.setContactListener(new PlayStateContactListener());
		// A default BodyDef gives a static body at the origin.
		_groundBody = _world.createBody(new BodyDef());
		
		_bodies = new Array<Body>();
		_destroyBodies = new Array<Body>();
	}

	public void preUpdate() {
		// Box2D forbids destroying bodies while the world is locked, during a step or a callback.
		// In that case the queue is kept for the next call.
		if (!_world.isLocked()) {
			for (int i = 0; i < _destroyBodies.size; ++i)
			{
				Body body = _destroyBodies.get(i);
				if (body != null)
				{
					// The user data is cast to Box2DInfo, so a body must carry either nothing or a
					// Box2DInfo.
					if (body.getUserData() != null)
					{
						Box2DInfo info = (Box2DInfo)body.getUserData();
						if (info.getSprite() != null)
						{
							info.getSprite().kill();
						}
					}
					_world.destroyBody(body);
				}
			}
			// The queue is cleared only after every body has been destroyed. The next postUpdate
			// can then fill it again.
			_destroyBodies.clear();
		}
	}
	
	public void update()
	{
		// The step uses the frame's elapsed time, with 10 velocity iterations and 10 position
		// iterations.
		_world.step(SpiG.elapsed, 10, 10);
		_world.clearForces();
	}
	
	public void postUpdate()
	{
		_world.getBodies(_bodies);
		for (int i = 0; i < _bodies.size; ++i)
		{
			Body body = _bodies.get(i);
			if (body.getUserData() != null)
			{
				Box2DInfo userData = (Box2DInfo)body.getUserData();
				// The identity check stops double queueing. A flagged body stays flagged until it
				// is destroyed, so without the check it would be added again each time preUpdate
				// is skipped while the world is locked.
				if (userData.command.equals(Constants.REMOVE_BODY) && !_destroyBodies.contains(body, true))
				{
					_destroyBodies.add(body);
				} 
			}
		}
	}
	
	/**
	 * drawing method of the manager
	 */
	public void draw() {
		// The debug view is drawn only while the active camera is one of the registered cameras.
		if (SpiG.cameras.contains(SpiG.getActiveCamera(), true)) {
			// With the camera at 0 and no scroll, the center is half the screen in physics units,
			// so the physics origin sits at the top-left corner. Scrolling by s pixels shifts the
			// view by s / WORLD_SCALE.
			_camera.position.set(SpiG.width / Constants.WORLD_SCALE / 2.0F - ((SpiG.getActiveCamera().x) / Constants.WORLD_SCALE) + (SpiG.getActiveCamera().scroll.x / Constants.WORLD_SCALE), SpiG.height / Constants.WORLD_SCALE / 2.0F - ((SpiG.getActiveCamera().y) / Constants.WORLD_SCALE) + (SpiG.getActiveCamera().scroll.y / Constants.WORLD_SCALE), _camera.position.z);
			_camera.update();
			_renderer.render(_world, _camera.combined);
		}
	}
	
	/**
	 * getter for the first body in the world (empty body)
	 * @return
	 */
	public Body getGroundBody() {
		return _groundBody;
	}
	
	/**
	 * getter for the world
	 * @return
	 */
	public World getWorld() {
		return _world;
	}
	
	public void rayCast(Vector2 p1, Vector2 p2, int subID, int count)
	{
		// A squared length at or below this threshold counts as zero, so no degenerate ray is
		// cast.
		if (p1.dst2(p2) <= 1.5258789e-05F) {
			SpiG.log("Box2DManager.rayCast", "Called with zero distance. p1: " + p1.toString() + " - p2: " + p2.toString());
			return;
		} else if (count >= Constants.SONAR_MAX_BOUNCE) {
            //don't determine any more bounces
            return;
        }
		
		//Reset the result buffer
		_rayCastCallback.reset();
		
		// The ray's start and end are copied into scratch vectors before the cast, so p1 and p2
		// stay unchanged during the world query.
		_rayCastCallback.ID = subID;
		_rayCastCallback.result.start.set(_tmp1.set(p1));
		_rayCastCallback.result.end.set(_tmp2.set(p2));
		
		//Cast the ray and find physic bodies
		_world.rayCast(_rayCastCallback, _tmp1, _tmp2);
		
		//Store the end point based on the fraction result
		//end = start + (end-start) * fraction
		Vector2 intersectionPoint = new Vector2(p2);
		// Example: with p1=(0,0), p2=(10,0) and fraction 0.4, the intersection point is (4,0).
		intersectionPoint.sub(p1);
		intersectionPoint.scl(_rayCastCallback.result.fraction);
		intersectionPoint.add(p1);
		
		RayCastHitInfo info = new RayCastHitInfo(p1.x, p1.y, intersectionPoint.x, intersectionPoint.y);
		// Each segment is added to the overlay before the hit check, so the final segment that
		// hits nothing is drawn too.
		Registry.darkOverlay.addRayCastHit(info);
		
		//No intersection
		if(!_rayCastCallback.result.hasValue) {
			//The ray didn't hit anything.
			if (SpiG.debug) {
				SpiG.log("Box2DManager.rayCast", "The ray didn't hit anything...");
			}
			return; //from the recursive call
		} else if (_rayCastCallback.result.fraction == 0) {
			if (SpiG.debug) {
				SpiG.log("Box2DManager.rayCast", "The fraction is 0.");
			}
			return;
		}
		
		//The ray hit. Redirect the ray
		Vector2 remainingRay = _tmp2.sub(intersectionPoint);
		Vector2 projectedOntoNormal = new Vector2(_rayCastCallback.result.normal);
		// Box2D normals have unit length, so this gives n * (r·n), the part of the remaining ray
		// that lies along the normal.
		projectedOntoNormal.scl(remainingRay.dot(_rayCastCallback.result.normal));

		// Reflection: p2 - 2(r·n)n. Example: hit at (4,0), normal (-1,0) and p2=(10,0) give
		// r=(6,0), so p2 becomes (-2,0). The caller's p2 vector is changed.
		Vector2 nextp2 = p2.sub(projectedOntoNormal.scl(2));
		// Each bounce adds one to count, so the recursion ends at SONAR_MAX_BOUNCE, or earlier on
		// a miss or a zero fraction.
		rayCast(intersectionPoint, nextp2, subID, count + 1);
	}
}
