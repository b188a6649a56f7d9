/*
 * Abstract callback with a plain call, a call that maps a value to one of the same type, and a
 * call that returns a value.
 */
package com.pelvinor.spiller.event;

public abstract class ASpiGenericCallback<T>
{
	public abstract void call();

	public abstract T call(T param);

	public abstract T callAndGet();
}
