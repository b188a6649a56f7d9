/*
 * Options overlay made of a black backdrop, a box, a title, music and sound volume selectors and
 * an Exit button. A SpiButtonManager tracks which item is selected. The overlay starts inactive
 * and hidden, and show() enables it and resets the selection. update reads the keyboard and every
 * controller: left/right changes the selected volume, up/down moves the selection, and SPACE or
 * controller O runs the selected button's callback. The Exit callback writes the volumes to
 * GamePreferences, saves them, applies the music volume and raises the public exit flag.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.GamePreferences;
import com.pelvinor.submarinewars.MusicManager;

public class Options extends SpiGroup{
	public boolean exit;
	
	private ISpiButton _exitCallback = new ISpiButton() {
		@Override
		public void callback() {
			// Levels are tenths, e.g. level 7 is stored as 0.7; this is the reverse of the *10
			// scaling used in the constructor.
			GamePreferences.musicVolume = _musicOption.getLevel() / 10f;
			GamePreferences.soundVolume = _soundOption.getLevel() / 10f;
			GamePreferences.savePreferences();
			
			// Applied only after saving, so the stored preferences and the playing music agree.
			MusicManager.updateVolume();
			exit = true;
		}
	};
	
	private SpiSprite _blackBox;
	private Box _box;
	private SpiText _options;
	private GameOption _musicOption;
	private GameOption _soundOption;
	private GameButton _exitButton;

	private SpiButtonManager _buttonManager;

	public Options() {
		_blackBox = new SpiSprite(0f,0f);
		_blackBox.makeGraphic(SpiG.width, SpiG.height, 0xff000000,true,"options");
		
		_box = new Box(195,54,888,618);
		_options = new SpiText(_box.x,_box.y+10,(int)_box.width,"Options");
		// The stored volume becomes an integer level with truncation, e.g. 0.75 becomes 7.
		_musicOption = new GameOption(_box.x,_box.y+115,(int)_box.width,"Music Volume",(int)(GamePreferences.musicVolume*10));
		_soundOption = new GameOption(_box.x,_box.y+217,(int)_box.width,"Sound Volume",(int)(GamePreferences.soundVolume*10));
		_exitButton = new GameButton(_box.x,_box.y+535,(int)_box.width,"Exit");
		_buttonManager = new SpiButtonManager();
		
		_options.setFormat(Assets.font, 90,0xff6dd0f7,"center");
		_exitButton.setFormat(Assets.font, 60,0xff6dd0f7,"center");
		// The volume options get no callback; their values change only through the left/right
		// handling in update.
		_buttonManager.addButton(_musicOption, null);
		_buttonManager.addButton(_soundOption, null);
		_buttonManager.addButton(_exitButton, _exitCallback);
		add(_blackBox);
		add(_box);
		add(_options);
		add(_exitButton);
		add(_musicOption);
		add(_soundOption);
		add(_buttonManager);
		// Neither updated nor drawn until show() is called.
		active = false;
		visible = false;
	}
	
	@Override
	public void update() {
		super.update();
		if (_buttonManager.isSelected(_musicOption)){
			// Keyboard arrow, the d-pad on any controller, or a left-stick flick each trigger once
			// per press, so one press changes the level by one step.
			if (SpiG.keys.justPressed("LEFT") || SpiController.justPressedAny("LEFT") || SpiController.justPressedAxisLOnDirection("LEFT")){
				_musicOption.decrease();
				MusicManager.playButtonScrollingSound();
			} else if (SpiG.keys.justPressed("RIGHT") || SpiController.justPressedAny("RIGHT") || SpiController.justPressedAxisLOnDirection("RIGHT")){
				_musicOption.increase();
				MusicManager.playButtonScrollingSound();
			}
		}
		if (_buttonManager.isSelected(_soundOption)){
			if (SpiG.keys.justPressed("LEFT") || SpiController.justPressedAny("LEFT") || SpiController.justPressedAxisLOnDirection("LEFT")){
				_soundOption.decrease();
				MusicManager.playButtonScrollingSound();
			}else if (SpiG.keys.justPressed("RIGHT") || SpiController.justPressedAny("RIGHT") || SpiController.justPressedAxisLOnDirection("RIGHT")){
				_soundOption.increase();
				MusicManager.playButtonScrollingSound();
			}
		}
		// This if/else chain handles only one of move down, move up or activate per frame; it runs
		// after the volume checks, so a left/right press and a navigation press can both act in
		// the same frame.
		if (SpiG.keys.justPressed("DOWN") || SpiController.justPressedAny("DOWN") || SpiController.justPressedAxisLOnDirection("DOWN")){
			_buttonManager.nextButton();
			MusicManager.playButtonScrollingSound();
		} else if (SpiG.keys.justPressed("UP") || SpiController.justPressedAny("UP") || SpiController.justPressedAxisLOnDirection("UP")){
			_buttonManager.previousButton();
			MusicManager.playButtonScrollingSound();
		}else if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")){
			// The Exit button plays the deselect sound and the others play the select sound, and
			// this happens before the callback runs.
			if (_buttonManager.isSelected(_exitButton)){
				MusicManager.playButtonDeSelectSound();
			} else{
				MusicManager.playButtonSelectSound();
			}
			_buttonManager.executeButton();
		}
	}
	
	public void show(){
		active = true;
		visible = true;
		// Clears the flag set by the previous Exit, so a reopened screen does not report exit
		// straight away.
		exit = false;
		_buttonManager.reset();
	}
}
