/*
 * A plain holder: the constructor takes the end points, and counter starts at zero for the caller
 * to advance.
 */
package com.pelvinor.submarinewars.box2d.raycast;

/**
 * One drawn segment of a sonar ray, in world units; counter is the seconds it has been shown.
 */
public class RayCastHitInfo {
	public float x1, y1, x2, y2;
	public float counter;

	public RayCastHitInfo(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
