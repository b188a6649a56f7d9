/*
 * Pause overlay with Resume and Exit buttons managed by a SpiButtonManager. in() and out() switch
 * it on and off and reset controller state, while update moves the selection and runs the chosen
 * button. Resume only unpauses the game. Exit unpauses and then switches to a new MenuState.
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
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.states.MenuState;

public class PauseMenu extends SpiGroup{
	private ISpiButton _resumeCallback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.setPause(false);
		}
	};
	
	private ISpiButton _exitCallback = new ISpiButton() {
		@Override
		public void callback() {
			// The pause is cleared before the state switch, so the menu state does not begin with
			// the game still paused.
			SpiG.setPause(false);
			SpiG.switchState(new MenuState());
		}
	};
	
	private SpiSprite _blackBox;
	private Box _box;
	private GameButton _resumeButton;
	private GameButton _exitButton;
	private SpiButtonManager _buttonManager;
	
	public PauseMenu() {
		_blackBox = new SpiSprite(0f,0f);
		_blackBox.makeGraphic(SpiG.width, SpiG.height, 0xff000000,true,"pauseMenu");
		
		_box = new Box(435,200,410,320);
		
		SpiText paused = new SpiText(_box.x,_box.y+20,(int)_box.width,"Paused");
		_resumeButton = new GameButton(_box.x,_box.y+140,(int)_box.width,"Resume");
		// Exit is placed 100 below Resume, which sits 140 below the top of the box.
		_exitButton = new GameButton(_box.x,_resumeButton.y+100,(int)_box.width,"Exit");
		_buttonManager = new SpiButtonManager();
		
		paused.setFormat(Assets.font, 90,0xff6dd0f7,"center");
		_resumeButton.setFormat(Assets.font, 60,0xff6dd0f7,"center");
		_exitButton.setFormat(Assets.font, 60,0xff6dd0f7,"center");
		_buttonManager.addButton(_resumeButton, _resumeCallback);
		_buttonManager.addButton(_exitButton, _exitCallback);
		
		// A zero scroll factor pins every overlay piece to the screen even when the game camera
		// has scrolled.
		_blackBox.scrollFactor.set(0,0);
		_box.scrollFactor.set(0,0);
		_resumeButton.scrollFactor.set(0,0);
		paused.scrollFactor.set(0,0);
		_exitButton.scrollFactor.set(0,0);
		
		add(_blackBox);
		add(_box);
		add(paused);
		add(_resumeButton);
		add(_exitButton);
		add(_buttonManager);
		// Inactive and hidden until in() is called.
		active = false;
		visible = false;
	}
	
	public void in(){
		active = true;
		visible = true;
		// Controller state is reset when the menu opens, and out() does the same when it closes.
		SpiController.reset();
	}
	
	public void out(){
		active = false;
		visible = false;
		SpiController.reset();
	}

	@Override
	public void update() {
		super.update();
		// The keyboard arrow, any controller's d-pad or a left-stick flick each move the selection
		// once per press.
		if(SpiG.keys.justPressed("DOWN") || SpiController.justPressedAny("DOWN") || SpiController.justPressedAxisLOnDirection("DOWN")){ 
    		_buttonManager.nextButton();
			MusicManager.playButtonScrollingSound();
		}else if(SpiG.keys.justPressed("UP") || SpiController.justPressedAny("UP") || SpiController.justPressedAxisLOnDirection("UP")){ 
    		_buttonManager.previousButton();
			MusicManager.playButtonScrollingSound();
		}else if(SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")){
			if (_buttonManager.isSelected(_exitButton)){
				MusicManager.playButtonDeSelectSound();
			} else{
				MusicManager.playButtonSelectSound();
			}
    		_buttonManager.executeButton();
    	}
	}
}
