/*
 * Runs the libGDX loop and owns the state that SpiG exposes: the current and requested state,
 * pause and mute flags, volumes, clear colour, plugins, pause group and registered sounds.
 * create() must run before render(), because render() reads the input, batch and camera that
 * create() puts into SpiG. Each render() call is one step: it caps the frame time, steps input and
 * sound fades, updates, draws inside one batch begin and end, and only then swaps in a requested
 * state.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.pelvinor.spiller.system.flash.Graphics;
import com.pelvinor.spiller.system.flash.SpiGameStage;
import com.pelvinor.spiller.system.input.SpiKeyboard;
import com.pelvinor.spiller.system.input.SpiMouse;

/**
 * The game: a libGDX ApplicationListener running one state at a time. Each step reads the input,
 * updates the plugins and the state (only the pause group while paused), draws the state, then makes a
 * state change asked for during the step. Built before libGDX starts, so the constructor touches
 * nothing of libGDX; create() sets up SpiG afresh for this run.
 */
public class SpiGame implements ApplicationListener
{
	SpiState							_state;
	SpiState							_requestedState;
	boolean								_paused;
	boolean								_disablePause;
	boolean								_mute;
	float								_musicVolume	= 1;
	float								_soundVolume	= 1;
	final Color							_bgColor		= new Color(Color.BLACK);
	final Array<SpiBasic>				_plugins		= new Array<SpiBasic>();
	final SpiGroup						_pauseGroup		= new SpiGroup();
	final Array<SpiSound>				_sounds			= new Array<SpiSound>();

	private final int					_width;
	private final int					_height;
	private final Class<? extends SpiState>	_initialState;
	/** The longest step time: a slow frame counts as at most three steps. */
	private final float					_maxElapsed;

	/**
	 * zoom and flashFramerate are kept for the callers' sake: the camera fills the screen whatever
	 * its size, and every frame is drawn.
	 */
	public SpiGame(int width, int height, Class<? extends SpiState> initialState, int zoom, int gameFramerate, int flashFramerate)
	{
		_width = width;
		_height = height;
		_initialState = initialState;
		// Example: at 60 steps a second the cap is 3 / 60 = 0.05 s, so a 0.2 s stall counts as
		// 0.05 s. A gameFramerate of 0 gives infinity, which means no cap.
		_maxElapsed = 3f / gameFramerate;
		SpiG._game = this;
		SpiG._stage = new SpiGameStage();
		// SpiG is static, so a track from an earlier game in the same process would otherwise
		// still be reported as playing.
		SpiG.music = null;
	}

	@Override
	public void create()
	{
		SpiG.width = _width;
		SpiG.height = _height;
		SpiG.elapsed = 0;
		SpiG.batch = new SpriteBatch()
		{
			// Lines drawn inside the batch (Level, Graphics) bind their own program; flush() does not rebind.
			@Override
			public void flush()
			{
				if (isDrawing()) getShader().bind();
				super.flush();
			}
		};
		SpiG.camera = new SpiCamera(0, 0, _width, _height);
		SpiG.cameras = new Array<SpiCamera>();
		SpiG.cameras.add(SpiG.camera);
		SpiG.keys = new SpiKeyboard();
		SpiG.mouse = new SpiMouse();
		SpiG.flashGfx = new Graphics();
		try
		{
			// The initial state class needs a public no-argument constructor; a failure stops
			// create() with an unchecked exception.
			_state = ClassReflection.newInstance(_initialState);
		}
		catch (ReflectionException e)
		{
			throw new RuntimeException(e);
		}
		_state.create();
	}

	@Override
	public void render()
	{
		SpiG.elapsed = Math.min(Gdx.graphics.getDeltaTime(), _maxElapsed);
		SpiG.keys.update();
		SpiG.mouse.update();
		// Sounds update before the pause check, so fades keep running while the game is paused.
		for (int i = 0; i < _sounds.size; i++)
			_sounds.get(i).update();
		if (_paused)
			_pauseGroup.update();
		else
		{
			for (int i = 0; i < _plugins.size; i++)
			{
				SpiBasic plugin = _plugins.get(i);
				// This is the rule SpiGroup applies, but plugins get no preUpdate or postUpdate
				// call.
				if (plugin.exists && plugin.active) plugin.update();
			}
			// The state itself gets preProcess, update and postProcess, not the preUpdate sequence
			// SpiGroup gives members, and its own exists and active flags are not checked.
			_state.preProcess();
			_state.update();
			_state.postProcess();
		}

		Gdx.gl.glClearColor(_bgColor.r, _bgColor.g, _bgColor.b, _bgColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Only the main camera's projection is set; objects subtract the scroll themselves when
		// they draw.
		SpiG.batch.setProjectionMatrix(SpiG.camera.getOrthographicCamera().combined);
		SpiG.batch.begin();
		_state.draw();
		SpiG.batch.end();

		// Swapping after the draw lets the old state show its last frame, and no state ever runs
		// half a step.
		if (_requestedState != null) switchState();
	}

	private void switchState()
	{
		SpiState state = _requestedState;
		_requestedState = null;
		// Runs backwards so that removeIndex does not shift entries that are still to be visited.
		for (int i = _sounds.size - 1; i >= 0; i--)
		{
			SpiSound sound = _sounds.get(i);
			if (!sound.survive)
			{
				sound.stop();
				_sounds.removeIndex(i);
			}
		}
		// The old state destroys its members before the new state is created, so sprites release
		// what they made before the next screen loads.
		_state.destroy();
		// A key held from the old state does not act in the new one.
		SpiG.keys.reset();
		_state = state;
		_state.create();
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
	}
}
