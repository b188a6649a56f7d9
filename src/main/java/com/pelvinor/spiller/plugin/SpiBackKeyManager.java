/*
 * Checks on each update for a fresh press of the back key, or of B in debug mode. On a press it
 * can pause the game first and then run a callback, optionally resuming the game just before the
 * callback runs.
 */
package com.pelvinor.spiller.plugin;

import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ASpiGenericCallback;

public class SpiBackKeyManager extends SpiBasic
{
	private ASpiGenericCallback<Object>	_callback;
	private boolean						_unPauseForCallback;
	private boolean						_pauseFirst;

	public SpiBackKeyManager(ASpiGenericCallback<Object> callback, boolean pauseFirst, boolean unPauseForCallback)
	{
		_pauseFirst = pauseFirst;
		_unPauseForCallback = unPauseForCallback;
		_callback = callback;
		// The two options contradict each other, so setting both is rejected at construction.
		if (_pauseFirst && _unPauseForCallback) throw new RuntimeException("-.- C'mon read before settings the paramenters... Really?? Pause and unpause??");
	}

	public SpiBackKeyManager(ASpiGenericCallback<Object> callback)
	{
		this(callback, false, false);
	}

	public SpiBackKeyManager()
	{
		this(null, false, false);
	}

	@Override
	public void update()
	{
		if (SpiG.keys.justPressed("BACK") || (SpiG.keys.justPressed("B") && SpiG.debug))
		{
			// Pausing happens even when there is no callback.
			if (_pauseFirst && !SpiG.getPause()) SpiG.setPause(true);
			if (_callback != null)
			{
				// Resumes only if the game is paused, right before the callback runs.
				if (SpiG.getPause() && _unPauseForCallback) SpiG.setPause(false);
				_callback.call();
			}
		}
	}
}
