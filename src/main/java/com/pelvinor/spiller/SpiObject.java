/*
 * Adds a position, size, previous position, scroll factor and health to SpiBasic, plus hit tests
 * against points and other objects. preUpdate() saves the position before the step, so collision
 * code can tell how far an object moved. getScreenXY() maps a world position into a camera's
 * screen space; overlapsPoint() and the drawing code use it through the shared _point scratch
 * field.
 */
package com.pelvinor.spiller;

import com.pelvinor.spiller.event.ISpiObject;

/**
 * An object with a position and a size in game pixels (y pointing down).
 */
public class SpiObject extends SpiBasic
{
	/** Directions: a sprite's facing (LEFT draws it mirrored) and a stick's (SpiControllerHandler). */
	public static final int	LEFT			= 256;
	public static final int	RIGHT			= 4096;
	public static final int	UP				= 65536;
	public static final int	DOWN			= 1048576;

	public float		x;
	public float		y;
	public float		width;
	public float		height;
	/** The position at the previous step, set in preUpdate(). */
	public SpiPoint		last			= new SpiPoint();
	/** How much the camera scroll moves this object: 0 pins it to the screen. */
	public SpiPoint		scrollFactor	= new SpiPoint(1, 1);
	/** Degrees, clockwise on screen. */
	public float		angle;
	public float		health			= 1;
	/** Sides that collide; 0x1111 is any side, 0 none. */
	public int			allowCollisions	= 0x1111;

	protected SpiPoint	_point			= new SpiPoint();
	protected float		_flickerTimer;
	protected boolean	_flicker;

	@Override
	public void preUpdate()
	{
		last.set(x, y);
	}

	public void hurt(float amount)
	{
		health -= amount;
		// Health of exactly zero also kills, and a negative amount adds health.
		if (health <= 0) kill();
	}

	public SpiPoint getMidpoint()
	{
		// Makes a new point on every call.
		return new SpiPoint(x + width / 2, y + height / 2);
	}

	/** The position on screen for that camera, after its scroll times the scroll factor. */
	public SpiPoint getScreenXY(SpiPoint point, SpiCamera camera)
	{
		if (point == null) point = new SpiPoint();
		if (camera == null) camera = SpiG.camera;
		// Example: x 100, scroll.x 40 and scrollFactor.x 0.5 give 100 - 20 = 80. The passed point
		// is filled and returned, so callers can reuse one point.
		return point.set(x - camera.scroll.x * scrollFactor.x, y - camera.scroll.y * scrollFactor.y);
	}

	/** Strict bounds: a point on the edge does not overlap. */
	public boolean overlapsPoint(SpiPoint point, boolean inScreenSpace, SpiCamera camera)
	{
		if (!inScreenSpace) return point.x > x && point.x < x + width && point.y > y && point.y < y + height;
		if (camera == null) camera = SpiG.camera;
		// The point is shifted by the full scroll and the object by its scroll factor times the
		// scroll, so with a factor of 1 this gives the same answer as the world-space test.
		float X = point.x - camera.scroll.x;
		float Y = point.y - camera.scroll.y;
		// Overwrites the _point scratch value.
		getScreenXY(_point, camera);
		return X > _point.x && X < _point.x + width && Y > _point.y && Y < _point.y + height;
	}

	public boolean overlapsPoint(SpiPoint point, boolean inScreenSpace)
	{
		return overlapsPoint(point, inScreenSpace, null);
	}

	public boolean overlapsPoint(SpiPoint point)
	{
		return overlapsPoint(point, false, null);
	}

	/**
	 * Whether the object overlaps this one placed at position (its own position when null). With a
	 * callback, the callback decides, taking (this, object), or (object, this) when flipped.
	 */
	public boolean overlapsWithCallback(SpiObject object, ISpiObject callback, boolean flipCallbackParams, SpiPoint position)
	{
		float X = (position != null) ? position.x : x;
		float Y = (position != null) ? position.y : y;
		// Strict comparisons, so touching edges do not overlap. Only this object is moved to
		// position; the other object keeps its own.
		boolean overlap = object.x + object.width > X && object.x < X + width && object.y + object.height > Y && object.y < Y + height;
		// The callback is asked only when the boxes already overlap, and its answer replaces the
		// box test.
		if (overlap && callback != null) overlap = flipCallbackParams ? callback.callback(object, this) : callback.callback(this, object);
		return overlap;
	}
}
