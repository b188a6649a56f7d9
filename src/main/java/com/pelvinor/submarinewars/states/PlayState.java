/*
 * Match screen. create sets up the Box2D world and factory, spawns the submarines for the current
 * mode, builds the level, HUD, overlay and menus, and wires pause events. Each update runs the
 * entities and physics, shows the level and mines only while the dark overlay is visible, and
 * checks whether the match is decided. Once it is, prepareGameOver records the result and later
 * frames update only the game-over group. preProcess and postProcess wrap each frame with the
 * physics manager's pre- and post-update steps.
 */
package com.pelvinor.submarinewars.states;

import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.plugin.SpiPause;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.system.flash.event.Event;
import com.pelvinor.spiller.system.flash.event.Listener;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.box2d.Box2DFactory;
import com.pelvinor.submarinewars.box2d.Box2DManager;
import com.pelvinor.submarinewars.entities.DarkOverlay;
import com.pelvinor.submarinewars.entities.GameOverGroup;
import com.pelvinor.submarinewars.entities.HUD;
import com.pelvinor.submarinewars.entities.Level;
import com.pelvinor.submarinewars.entities.PauseMenu;
import com.pelvinor.submarinewars.entities.Submarine;

public class PlayState extends SpiState
{
	private Box2DManager _box2dManager; 
	private Array<Submarine> _playersArray;
	private SpiGroup _playersGroup;
	private HUD _hud;
	private Level _level;
	private PauseMenu _pauseMenu;
	private boolean _gameOver;
	private DarkOverlay _darkOverlay; 
	private GameOverGroup _gameOverGroup;
	
	/**
	 * Pause listeners slide the pause menu in and out; _pauseGame flips the global pause and is
	 * also called directly by the P key.
	 */
	private Listener _pauseIn = new Listener() { 		
		@Override
		public void onEvent(Event e) {
			_pauseMenu.in();
		}
	};
	
	
	private Listener _pauseOut = new Listener() {
		@Override
		public void onEvent(Event e) {
			_pauseMenu.out();
		}
	};
	
	
	private Listener _pauseGame = new Listener() {
		
		@Override
		public void onEvent(Event e) {
			SpiG.setPause(!SpiG.getPause());
		}
	};
	
	@Override
	public void create()
	{
		SpiG.setDisablePause(false);
		SpiG.setBgColor(0xff000000);
		
		// Physics and the factory must be ready before any Submarine is built, since its
		// constructor creates a body through Box2DFactory.getInstance().
		_box2dManager = new Box2DManager();
		Registry.box2dManager = _box2dManager;
		Box2DFactory.initialize(_box2dManager.getWorld());
		Box2DFactory.getInstance().loadPlist(Assets.objects);
		
		Registry.players = _playersArray = new Array<Submarine>();
		_playersGroup = new SpiGroup();
		
		Submarine player1, player2, player3, player4;
		player3 = player4 = null;
		// Cases fall through so larger modes also create the lower-numbered players
		switch(Registry.currentGameMode)
		{
		case Constants.FOUR_TEAM:
		case Constants.FOUR_VERSUS:
			player4 = new Submarine(4);
		case Constants.THREE_VERSUS: 
			player3 = new Submarine(3);
		case Constants.TWO_VERSUS: 
			player1 = new Submarine(1);
			player2 = new Submarine(2);		
			// Players go in by ID, 1, 2, then 3 and 4 when present, which is the order the win
			// checks scan.
			_playersArray.add(player1);
			_playersGroup.add(player1);			
			_playersArray.add(player2);
			_playersGroup.add(player2);
				
			if (player3 != null)
			{
				_playersArray.add(player3);
				_playersGroup.add(player3);
			}				
				
			if (player4 != null)
			{
				_playersArray.add(player4);
				_playersGroup.add(player4);				
			}
		}
		
		_hud = new HUD();
		_level = new Level();
		_pauseMenu = new PauseMenu();
		
		// Mines start hidden and are shown only together with the level while the overlay is
		// visible.
		Registry.mines = new SpiGroup();
		Registry.mines.visible = false;
		Registry.torpedos = new SpiGroup();
		
		// The overlay covers the level's bounds and is shared through Registry so submarines can
		// add and remove their sonar bubbles.
		Registry.darkOverlay = _darkOverlay = new DarkOverlay(_level.x, _level.y, (int)_level.width, (int)_level.height);
		
		_gameOverGroup = new GameOverGroup();
		
		SpiController pluginController = (SpiController)SpiG.getPlugin(SpiController.class);
		// The controller plugin and pause menu join the pause group here; destroy removes both
		// again.
		SpiG.getPauseGroup().add(pluginController);
		SpiG.getPauseGroup().add(_pauseMenu);
		
		SpiG.getStage().addEventListener(SpiPause.PauseEvent.PAUSE_IN, _pauseIn);
		SpiG.getStage().addEventListener(SpiPause.PauseEvent.PAUSE_OUT, _pauseOut);
		SpiG.getStage().addEventListener("pauseRequestedOuya", _pauseGame);
		
		this.add(_level);
		// Mines and torpedoes are added as groups, so torpedoes created later join the scene
		// through Registry.torpedos.
		this.add(Registry.mines);
		this.add(_darkOverlay);
		this.add(_playersGroup);	
		this.add(Registry.torpedos);
		this.add(_hud);
		this.add(_pauseMenu);
		this.add(_gameOverGroup);
		
		MusicManager.playGamePlayMusic();
	}	
	
	@Override
	public void destroy() {		
		
		// Teardown mirrors create: listeners and pause-group members are removed before the base
		// state is destroyed.
		SpiController.reset();
		SpiG.getStage().removeEventListener(SpiPause.PauseEvent.PAUSE_IN, _pauseIn);
		SpiG.getStage().removeEventListener(SpiPause.PauseEvent.PAUSE_OUT, _pauseOut);
		SpiG.getStage().removeEventListener("pauseRequestedOuya", _pauseGame);
		
		SpiController pluginController = (SpiController)SpiG.getPlugin(SpiController.class);
		SpiG.getPauseGroup().remove(pluginController);
		SpiG.getPauseGroup().remove(_pauseMenu);
		
		super.destroy();
	}
	
	
	@Override
	public void update()
	{
		if (_gameOver == false) 
		{
			super.update();
			
			// Level visibility follows the overlay, hidden when it is off and shown when it is on,
			// and the mines follow the level.
			if (!_darkOverlay.visible && _level.isVisible())
			{
				_level.hide();
				Registry.mines.visible = false;
			}
			else if (_darkOverlay.visible && !_level.isVisible())
			{
				_level.show();
				Registry.mines.visible = true;
			}
			
			_box2dManager.update();
						
			if (Registry.currentGameMode != Constants.FOUR_TEAM)
			{
				int alive = 0;
				
				for(int i = 0; i < _playersArray.size; i++)
				{
					Submarine sub = _playersArray.get(i);
					if (sub.alive)
						alive++;
				}
				
				// In free-for-all modes the match ends when at most one submarine is alive,
				// including when none are.
				if (alive <= 1)
				{
					prepareGameOver();
				}
			}
			else 
			{
				// Each team starts at 2 and loses one per dead member, so with four players both
				// counts range from 2 down to 0.
				int team1Alive = 2;
				int team2Alive = 2;
				
				for(int i = 0; i < _playersArray.size; i++)
				{
					Submarine sub = _playersArray.get(i);
					
					if (sub.alive == false && sub.teamId == 1)
						team1Alive--;
					else if(sub.alive == false && sub.teamId == 2)
						team2Alive--;
				}
							
				// Together the three cases mean either team has reached zero; for example, team 1
				// at 0 and team 2 at 1 ends the match.
				if ((team1Alive > 0 && team2Alive == 0) || 
					(team1Alive == 0 && team2Alive > 0) ||
					(team1Alive == 0 && team2Alive == 0))
					prepareGameOver();				
			}
		}
		else 
		{
			_gameOverGroup.update();
		}

		// ONE restarts, TWO toggles physics debug drawing and P toggles pause; these keys work
		// even after game over.
		if (SpiG.keys.justPressed("ONE"))
		{
			SpiG.resetState();
		}

		if (SpiG.keys.justPressed("TWO")) 
		{
			Box2DManager.debug = Box2DManager.debug ? false : true;			
		}
		
		if (SpiG.keys.justPressed("P"))
		{
			_pauseGame.onEvent(null);
		}
	}
	
	@Override
	public void preProcess()
	{
		_box2dManager.preUpdate();
	}
	
	
	@Override
	public void postProcess()
	{
		_box2dManager.postUpdate();
	}
	
	private void prepareGameOver()
	{
		// Setting _gameOver first stops the checks in update, so a finished match is recorded only
		// once.
		_gameOver = true;
		Registry.currentMatch++;
		int winnerId = 0;
		
		if (Registry.currentGameMode != Constants.FOUR_TEAM) 
		{
			// Every surviving submarine is credited with a win; with none alive, winnerId stays 0.
			for (int i = 0; i < _playersArray.size; i++)
			{
				Submarine sub = _playersArray.get(i);
				
				if (sub.alive)
				{
					winnerId = sub.ID;
					Registry.wins[sub.ID - 1]++;
				}
			}
		}
		else 
		{
			int team1Alive = 2;
			int team2Alive = 2;
			
			for(int i = 0; i < _playersArray.size; i++)
			{
				Submarine sub = _playersArray.get(i);
				
				if (sub.alive == false && sub.teamId == 1)
					team1Alive--;
				else if(sub.alive == false && sub.teamId == 2)
					team2Alive--;
			}
						
			// Team wins go into slots 0 and 1 of Registry.wins; if both teams are out, nothing is
			// counted and winnerId stays 0.
			if (team1Alive > 0)
			{
				Registry.wins[0]++;
				winnerId = 1;
			}
			else if (team2Alive > 0)
			{
				Registry.wins[1]++;
				winnerId = 2;
			}
		}

		_gameOverGroup.show(winnerId);	
		_darkOverlay.visible = false;
	}
	
	@Override
	public void draw()
	{
		// Debug mode draws only the physics view in place of the scene.
		if (Box2DManager.debug)
			_box2dManager.draw();
		else
			super.draw();
	}
}
