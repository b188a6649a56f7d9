/*
 * Donation menu overlay made of a full-screen black backdrop, a bordered box, a title, an info
 * line, six purchase buttons and an exit button, all driven by a SpiButtonManager. Each donate
 * callback asks SpiG.inAppManager to buy the product at index 0 to 5 of Constants.PRODUCT_IDS. A
 * stage listener shows the error text of a failed purchase in a MessagePopUp. The group starts
 * inactive and hidden, and show activates it. The exit button only raises the public exit flag, so
 * closing the menu is left to the caller.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.plugin.inapp.events.OuyaPurchaseEvent;
import com.pelvinor.spiller.system.flash.event.Event;
import com.pelvinor.spiller.system.flash.event.Listener;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.MusicManager;

public class Donations extends SpiGroup {
	
	/**
	 * Set only by the exit button's callback and cleared by show. Nothing in this class hides the
	 * menu when it is set.
	 */
	public boolean exit;
	private ISpiButton _donate099Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[0]);
		}
	};
	private ISpiButton _donate199Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[1]);
		}
	};
	private ISpiButton _donate299Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[2]);
		}
	};
	private ISpiButton _donate399Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[3]);
		}
	};
	private ISpiButton _donate599Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[4]);
		}
	};
	private ISpiButton _donate999Callback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.inAppManager.requestPurchase(Constants.PRODUCT_IDS[5]);
		}
	};
	private ISpiButton _exitCallback = new ISpiButton() {		
		@Override
		public void callback() {
			exit = true;
		}
	};
	private Listener _purchaseFailListener = new Listener() {		
		@Override
		public void onEvent(Event e) {
			// Events of other types are ignored, because only the purchase event type carries the
			// errorMessage that is shown.
			if(e instanceof OuyaPurchaseEvent) {
				OuyaPurchaseEvent info = (OuyaPurchaseEvent) e;
				_messagePopUp.showText(info.errorMessage);
			}
		}
	};
	private SpiSprite _blackBox = new SpiSprite(0, 0);
	private Box _box;
	private SpiText _title;
	
	private GameButton _donate099Button;
	private GameButton _donate199Button;
	private GameButton _donate299Button;
	private GameButton _donate399Button;
	private GameButton _donate599Button;
	private GameButton _donate999Button;
	private GameButton _exitButton;
	
	private SpiButtonManager _buttonManager;
	private MessagePopUp _messagePopUp;
	
	public Donations() {
		// The backdrop covers the whole screen behind the box.
		_blackBox.makeGraphic(SpiG.width, SpiG.height, 0xff000000, true, "options");
		_box = new Box(230, 50, 820, 620);
		
		_title = new SpiText(_box.x + 10, _box.y + 10, (int) _box.width - 20, "Donate");
		SpiText info = new SpiText(_box.x, _box.y + 100, (int) _box.width, 
				"We appreciate any donations that will allow us to keep making games :).");
		
		// Two columns of 410-pixel buttons fill the 820-pixel box. The left column sits at box x
		// and the right at box x + 410. Rows are at box y + 300, 380 and 460, which is screen y
		// 350, 430 and 510.
		_donate099Button = new GameButton(_box.x, _box.y + 300, 410, "Donate 0.99$");
		_donate199Button = new GameButton(_box.x, _donate099Button.y + 80, 410, "Donate 1.99$");
		_donate299Button = new GameButton(_box.x, _donate199Button.y + 80, 410, "Donate 2.99$");
		_donate399Button = new GameButton(_box.x + 410, _box.y + 300, 410, "Donate 3.99$");
		_donate599Button = new GameButton(_box.x + 410, _donate399Button.y + 80, 410, "Donate 5.99$");
		_donate999Button = new GameButton(_box.x + 410, _donate599Button.y + 80, 410, "Donate 9.99$");
		// Exit sits one row below the last right-column button, at y 590, and spans the full box
		// width.
		_exitButton = new GameButton(_box.x, _donate999Button.y + 80, (int) _box.width, "Exit");
		
		_buttonManager = new SpiButtonManager();
		_messagePopUp = new MessagePopUp(true);
		// This listener stays registered for the life of the group, and destroy must run to take
		// it off the stage.
		SpiG.getStage().addEventListener("OuyaPurchaseEventFail", _purchaseFailListener);
		
		info.setFormat(Assets.font, 50, 0xff6dd0f7, "center");
		_title.setFormat(Assets.font, 90, 0xff6dd0f7, "center");
		_donate099Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_donate199Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_donate299Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_donate399Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_donate599Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_donate999Button.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_exitButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		
		_buttonManager.addButton(_donate099Button, _donate099Callback);
		_buttonManager.addButton(_donate199Button, _donate199Callback);
		_buttonManager.addButton(_donate299Button, _donate299Callback);
		_buttonManager.addButton(_donate399Button, _donate399Callback);
		_buttonManager.addButton(_donate599Button, _donate599Callback);
		_buttonManager.addButton(_donate999Button, _donate999Callback);
		_buttonManager.addButton(_exitButton, _exitCallback);
		
		add(_blackBox);
		add(_box);
		add(_title);
		add(info);
		add(_donate099Button);
		add(_donate199Button);
		add(_donate299Button);
		add(_donate399Button);
		add(_donate599Button);
		add(_donate999Button);
		add(_exitButton);
		add(_buttonManager);
		add(_messagePopUp);
		
		active = false;
		visible = false;
	}
	
	@Override
	public void destroy() {
		SpiG.getStage().removeEventListener("OuyaPurchaseEventFail", _purchaseFailListener);
		super.destroy();
	}
	
	@Override
	public void update() {
		super.update();
		
		// The else-if chain takes at most one action per frame, checking down before up and up
		// before select.
		if (SpiG.keys.justPressed("DOWN") || SpiController.justPressedAny("DOWN") 
				|| SpiController.justPressedAxisLOnDirection("DOWN")) {
			_buttonManager.nextButton();
			MusicManager.playButtonScrollingSound();
		} else if (SpiG.keys.justPressed("UP") || SpiController.justPressedAny("UP") 
				|| SpiController.justPressedAxisLOnDirection("UP")) {
			_buttonManager.previousButton();
			MusicManager.playButtonScrollingSound();
		} else if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")) {
			// The exit button gets the deselect sound and every other button gets the select
			// sound, played before the callback runs.
			if(_buttonManager.isSelected(_exitButton)) {
				MusicManager.playButtonDeSelectSound();
			} else {
				MusicManager.playButtonSelectSound();
			}
			_buttonManager.executeButton();
		}
	}
	
	public void show() {
		active = true;
		visible = true;
		// Clearing exit here means that reopening after an earlier exit does not hand the caller a
		// stale flag.
		exit = false;
		// The popup and the button selection are reset so that each opening starts fresh.
		_messagePopUp.reset();
		_buttonManager.reset();
	}
	
}
