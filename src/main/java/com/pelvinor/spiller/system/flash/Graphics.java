/*
 * Draws lines and outlines at once with its own ShapeRenderer, through the active camera's
 * projection. lineStyle() sets the width and colour for every later line. moveTo() places a pen
 * that lineTo() draws from and then advances. drawRect() and polygon() draw closed outlines
 * through the same private routine, which flushes pending sprites before drawing.
 */
package com.pelvinor.spiller.system.flash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.pelvinor.spiller.SpiG;

/**
 * Flash-style line drawing in screen space of the active camera. Each call draws at once, between
 * the sprites drawn before and after it.
 */
public class Graphics
{
	private final ShapeRenderer	_renderer	= new ShapeRenderer();
	private final Color			_color		= new Color();
	private float				_thickness	= 1;
	private float				_x;
	private float				_y;

	public void lineStyle(float thickness, int color, float alpha)
	{
		_thickness = thickness;
		// color is an ARGB8888 int, and alpha then replaces its alpha part.
		Color.argb8888ToColor(_color, color);
		_color.a = alpha;
	}

	public void moveTo(float x, float y)
	{
		_x = x;
		_y = y;
	}

	public void lineTo(float x, float y)
	{
		polygon(new float[] { _x, _y, x, y }, false);
		moveTo(x, y);
	}

	/** The outline of the rectangle. */
	public void drawRect(float x, float y, float width, float height)
	{
		polygon(new float[] { x, y, x + width, y, x + width, y + height, x, y + height });
	}

	/** The closed outline through the points, given as x, y pairs. */
	public void polygon(float[] points)
	{
		polygon(points, true);
	}

	private void polygon(float[] points, boolean closed)
	{
		// Sprites queued so far must reach the screen before these lines.
		SpiG.batch.flush();
		_renderer.setProjectionMatrix(SpiG.getActiveCamera().getOrthographicCamera().combined);
		// Filled, because rectLine draws each segment as a filled quad _thickness wide.
		_renderer.begin(ShapeType.Filled);
		_renderer.setColor(_color);
		int n = points.length / 2;
		// Closed outlines draw n segments, the last wrapping to point 0 through the modulo; open
		// ones draw n - 1. drawRect's four corners give four segments, with i = 3 joining corner 3
		// to corner 0, and lineTo's two points give one.
		for (int i = 0; i < (closed ? n : n - 1); i++)
		{
			int j = (i + 1) % n;
			_renderer.rectLine(points[i * 2], points[i * 2 + 1], points[j * 2], points[j * 2 + 1], _thickness);
		}
		_renderer.end();
	}
}
