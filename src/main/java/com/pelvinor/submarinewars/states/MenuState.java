/*
 * Main menu screen. create resets the match series, builds the title, five stacked buttons and
 * three overlay panels, and pairs each button with a callback in SpiButtonManager. Each update
 * routes input to whichever panel is open, checking options first, then donations, then credits.
 * Only when none is visible does it move the selection or run the selected button. Leaving the
 * state resets the controller plugin.
 */
package com.pelvinor.submarinewars.states;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.entities.Credits;
import com.pelvinor.submarinewars.entities.Donations;
import com.pelvinor.submarinewars.entities.GameButton;
import com.pelvinor.submarinewars.entities.Options;

public class MenuState extends SpiState
{
	private SpiButtonManager _buttonManager;
	private GameButton _playButton;
	private GameButton _creditsButton;
	private GameButton _donateButton;
	private GameButton _optionsButton;
	private GameButton _exitButton;

	private Credits _credits;
	private Donations _donations;
	private Options _options;
	
	/**
	 * These callbacks read panel fields that create assigns, so they only work after create has
	 * run.
	 */
	private ISpiButton _playCallback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.switchState(new PlayerSelectState());
		}
	};
	
	private ISpiButton _creditsCallback = new ISpiButton() {			
		@Override
		public void callback() {
			_credits.show();			
		}
	}; 
	
	private ISpiButton _donateCallback = new ISpiButton() {			
		@Override
		public void callback() {
			_donations.show();
		}
	}; 
	
	private ISpiButton _optionsCallback = new ISpiButton() {			
		@Override
		public void callback() {
			_options.show();
		}
	};
	
	private ISpiButton _exitCallback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.exit();
		}
	}; 
	
	@Override
	public void create() 
	{		
		SpiG.setBgColor(0xff000000);
		SpiG.setDisablePause(true);
		SpiText title;
		
		// Clean all match up to this moment
		for(int i = 0; i < Registry.wins.length; i++)
		{
			Registry.wins[i] = 0;
		}
		
		// With the win counters cleared above, resetting the match number also restores the
		// spawn-table parity Submarine uses in FOUR_VERSUS.
		Registry.currentMatch = 0;
		
		title = new SpiText(0, 105, SpiG.width, "Submarine Wars");
		title.setFormat(Assets.font, 100, 0xff6DD0F7, "center");

		// Buttons stack 80 units apart starting at y = 300: Play 300, Credits 380, Donate 460,
		// Options 540, Exit 620.
		_playButton = new GameButton(0, 300, SpiG.width, "Play");
		_creditsButton = new GameButton(0, _playButton.y + 80, SpiG.width, "Credits");
		_donateButton = new GameButton(0, _creditsButton.y + 80, SpiG.width, "Donate");
		_optionsButton = new GameButton(0, _donateButton.y + 80, SpiG.width, "Options");
		_exitButton = new GameButton(0, _optionsButton.y + 80, SpiG.width, "Exit");
		
		_credits = new Credits();
		_donations = new Donations();
		_options = new Options();
		
		_buttonManager = new SpiButtonManager();

		_playButton.setFormat(Assets.font, 60, 0xff6DD0F7, "center");
		_creditsButton.setFormat(Assets.font, 60, 0xff6DD0F7, "center");
		_optionsButton.setFormat(Assets.font, 60, 0xff6DD0F7, "center");
		_donateButton.setFormat(Assets.font, 60, 0xff6DD0F7, "center");
		_exitButton.setFormat(Assets.font, 60, 0xff6DD0F7, "center");
		
		_buttonManager.addButton(_playButton, _playCallback);	
		_buttonManager.addButton(_creditsButton, _creditsCallback);
		_buttonManager.addButton(_donateButton, _donateCallback);
		_buttonManager.addButton(_optionsButton, _optionsCallback);
		_buttonManager.addButton(_exitButton, _exitCallback);
		
		this.add(title);
		this.add(_playButton);
		this.add(_creditsButton);
		this.add(_donateButton);
		this.add(_optionsButton);
		this.add(_exitButton);
		this.add(_credits);
		this.add(_donations);
		this.add(_options);
		this.add(_buttonManager);

		// The controller plugin is added only the first time and then stays registered; PlayState
		// fetches it again through getPlugin.
		if (SpiG.getPlugin(SpiController.class) == null)
			SpiG.addPlugin(new SpiController());
		
		MusicManager.playMenuMusic();
	}
	
	@Override
	public void destroy ()
	{
		SpiController.reset();
		super.destroy();
	}	
	
	@Override
	public void update()
	{
		super.update();
		
		if (SpiG.keys.justPressed("R"))
			SpiG.resetState();

		// Open panels take input in this priority, so menu navigation only runs while options,
		// donations and credits are all hidden.
		if (_options.visible)
		{
			if (_options.exit)
			{
				// Options and donations signal closing by setting exit; the menu then hides and
				// deactivates them.
				_options.active = _options.visible = false;
			}
		}
		else if (_donations.visible)
		{
			if (_donations.exit)
			{
				_donations.active = _donations.visible = false;
			}
		}
		else if (_credits.visible)
		{
			// Credits close on SPACE or the controller's O or A; only their visibility is cleared
			// here.
			if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")  || SpiController.justPressedAny("A"))
			{
				_credits.visible = false;			
			}
		}
		else if (SpiG.keys.justPressed("DOWN") || SpiController.justPressedAny("DOWN") || SpiController.justPressedAxisLOnDirection("DOWN"))
		{
			_buttonManager.nextButton();
			MusicManager.playButtonScrollingSound();
		}
		else if (SpiG.keys.justPressed("UP") || SpiController.justPressedAny("UP") || SpiController.justPressedAxisLOnDirection("UP"))
		{
			_buttonManager.previousButton();
			MusicManager.playButtonScrollingSound();
		}
		else if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O"))
		{
			// Exit gets the deselect sound and every other button gets the select sound, played
			// before the callback runs.
			if (_buttonManager.isSelected(_exitButton))
				MusicManager.playButtonDeSelectSound();
			else
				MusicManager.playButtonSelectSound();
			
			_buttonManager.executeButton();			
		}
	}
}
