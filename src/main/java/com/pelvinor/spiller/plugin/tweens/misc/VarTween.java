/*
 * tween() finds the field by reflection and records its start and range. start() resets the time
 * and direction. update() advances the time, handles the end by type, then writes start + range ×
 * fraction into the field. tween must be called before update, which uses _field.
 */
package com.pelvinor.spiller.plugin.tweens.misc;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ASpiGenericCallback;

import java.lang.reflect.Field;

/**
 * Moves a public float field of an object (such as "x", "y" or "angle") linearly to a value over a
 * time, advanced by SpiG.elapsed each update(). The type LOOPING (2) starts over from the start
 * value, PINGPONG (4) goes back and forth; any other type stops at the end. The callback, when
 * given, is called at each end of a run.
 */
public class VarTween
{
	public static final int					LOOPING		= 2;
	public static final int					PINGPONG	= 4;

	private final ASpiGenericCallback<Object>	_callback;
	private final int							_type;
	private Object								_object;
	private Field								_field;
	private float								_start;
	private float								_range;
	private float								_duration;
	private float								_time;
	private boolean								_active;
	private boolean								_backward;

	public VarTween(ASpiGenericCallback<Object> callback, int type)
	{
		_callback = callback;
		_type = type;
	}

	/** Tweens object.property from its value now to the given value over duration seconds. */
	public void tween(Object object, String property, float to, float duration)
	{
		try
		{
			_field = object.getClass().getField(property);
			// The start value is read now, so changes made to the field before start() are not
			// picked up.
			_start = _field.getFloat(object);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("No public float field " + property + " in " + object.getClass().getName(), e);
		}
		_object = object;
		// Moving x from 10 to 50 gives a range of 40.
		_range = to - _start;
		_duration = duration;
	}

	public void start()
	{
		_time = 0;
		_backward = false;
		_active = true;
	}

	public void update()
	{
		if (!_active) return;
		_time += SpiG.elapsed;
		if (_time >= _duration)
		{
			if (_type == LOOPING || _type == PINGPONG)
			{
				// The overshoot carries into the next run: with duration 1, time 1.25 becomes
				// 0.25. A step longer than two durations still gives only one callback and one
				// flip.
				_time %= _duration;
				if (_type == PINGPONG) _backward = !_backward;
			}
			else
			{
				// Clamping makes the last write land exactly on the target value.
				_time = _duration;
				_active = false;
			}
			// The callback runs before this update writes the field, so at that moment the field
			// still holds the previous frame's value.
			if (_callback != null) _callback.call();
		}
		// With start 10 and range 40, t = 0.25 writes 20 going forward and 40 going backward.
		float t = _time / _duration;
		try
		{
			_field.setFloat(_object, _start + _range * (_backward ? 1 - t : t));
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
