/*
 * Keeps an ordered listener list per event type string and calls each listener of an event's type
 * in turn. Listeners are compared by identity, so two distinct but equal objects are both kept,
 * and removing needs the very object that was added.
 */
package com.pelvinor.spiller.system.flash;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.pelvinor.spiller.system.flash.event.Event;
import com.pelvinor.spiller.system.flash.event.Listener;

/**
 * Event hub of the game. Listeners are called synchronously in the order they were added; a
 * listener may add or remove listeners during a dispatch, which takes effect from the next one.
 */
public class SpiGameStage
{
	private final ObjectMap<String, SnapshotArray<Listener>>	_listeners	= new ObjectMap<String, SnapshotArray<Listener>>();

	/** A listener is held once per type; adding it again changes nothing. */
	public void addEventListener(String type, Listener listener)
	{
		SnapshotArray<Listener> listeners = _listeners.get(type);
		if (listeners == null)
		{
			listeners = new SnapshotArray<Listener>(Listener.class);
			_listeners.put(type, listeners);
		}
		if (!listeners.contains(listener, true)) listeners.add(listener);
	}

	public void removeEventListener(String type, Listener listener)
	{
		SnapshotArray<Listener> listeners = _listeners.get(type);
		if (listeners != null) listeners.removeValue(listener, true);
	}

	public void dispatchEvent(Event event)
	{
		SnapshotArray<Listener> listeners = _listeners.get(event.type);
		if (listeners == null) return;
		// begin() hands out a snapshot of the items and n is fixed here, so changes a listener
		// makes go to the live list and this loop does not see them; end() releases the snapshot.
		Listener[] items = listeners.begin();
		for (int i = 0, n = listeners.size; i < n; i++)
			items[i].onEvent(event);
		listeners.end();
	}
}
