/*
 * End-of-round overlay with a full-screen black backdrop, a box holding the winner line and the
 * Again and Exit buttons, and a group of win tallies. show fills the tallies from Registry.wins
 * for the current mode, sets the winner line, resets controller state and activates the group.
 * update then lets the player move between the buttons and run one, but only once the summed
 * elapsed time passes 1. Again calls SpiG.resetState, and Exit switches to a new MenuState.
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
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.states.MenuState;

public class GameOverGroup extends SpiGroup {

	/**
	 * Elapsed time summed in update. Input is ignored while it is at most 1.
	 */
	private float _counter;
	private ISpiButton _againCallback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.resetState();
		}
	};
	private ISpiButton _exitCallback = new ISpiButton() {
		@Override
		public void callback() {
			SpiG.switchState(new MenuState());
		}
	};

	private SpiSprite _blackBox = new SpiSprite(0, 0);
	private Box _box;
	private SpiGroup _winLoseGroup;
	private SpiText _gameOver;

	private GameButton _againButton;
	private GameButton _exitButton;
	private SpiButtonManager _buttonManager;

	public GameOverGroup() {
		_blackBox.makeGraphic(SpiG.width, SpiG.height, 0xff000000, true, "gameOver");
		_box = new Box(435, 130, 410, 320);

		_winLoseGroup = new SpiGroup();
		_gameOver = new SpiText(_box.x, _box.y + 20, (int) _box.width, "");

		_againButton = new GameButton(_box.x, _box.y + 120, (int) _box.width, "Again!");
		_exitButton = new GameButton(_box.x, _againButton.y + 100, (int) _box.width, "Exit");
		_buttonManager = new SpiButtonManager();

		_gameOver.setFormat(Assets.font, 70, 0xff6dd0f7, "center");
		_againButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
		_exitButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");

		_buttonManager.addButton(_againButton, _againCallback);
		_buttonManager.addButton(_exitButton, _exitCallback);

		// A scroll factor of zero pins these sprites to the screen, so camera scrolling does not
		// move them.
		_blackBox.scrollFactor.set(0, 0);
		_box.scrollFactor.set(0, 0);
		_againButton.scrollFactor.set(0, 0);
		_gameOver.scrollFactor.set(0, 0);
		_exitButton.scrollFactor.set(0, 0);

		add(_blackBox);
		add(_box);
		add(_gameOver);
		add(_againButton);
		add(_exitButton);
		add(_winLoseGroup);
		add(_buttonManager);

		active = false;
		visible = false;
	}

	public void show(int winnerId) {
		// Team mode shows two team tallies, and every other mode lists per-player tallies.
		if (Registry.currentGameMode != Constants.FOUR_TEAM) {
			// Each mode falls through to add the victory texts of all lower player slots
			switch (Registry.currentGameMode) {
			case Constants.FOUR_TEAM:
			case Constants.FOUR_VERSUS:
				// Tallies sit in two 500-pixel columns at x 150 and 690. Players 1 and 2 are on
				// the row at y 480, and players 3 and 4 on the row at y 580.
				SpiText player4victories = new SpiText(690, 580, 500, "Player 4 Victories: " + Registry.wins[3]);
				player4victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
				player4victories.scrollFactor.set(0, 0);
				_winLoseGroup.add(player4victories);
				// fall through
			case Constants.THREE_VERSUS:
				SpiText player3victories = new SpiText(150, 580, 500, "Player 3 Victories: " + Registry.wins[2]);
				player3victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
				player3victories.scrollFactor.set(0, 0);
				_winLoseGroup.add(player3victories);
				// fall through
			case Constants.TWO_VERSUS:
				// Registry.wins is indexed from 0, so player n reads wins[n - 1].
				SpiText player1victories = new SpiText(150, 480, 500, "Player 1 Victories: " + Registry.wins[0]);
				SpiText player2victories = new SpiText(690, 480, 500, "Player 2 Victories: " + Registry.wins[1]);
				player1victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
				player2victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
				player1victories.scrollFactor.set(0, 0);
				player2victories.scrollFactor.set(0, 0);
				_winLoseGroup.add(player1victories);
				_winLoseGroup.add(player2victories);
				break;
			}
			// For a three-player game the tallies for players 3, 1 and 2 are added, and winnerId 2
			// makes the line read Player 2 wins!.
			_gameOver.setText("Player " + winnerId + " wins!");
		} else {
			SpiText team1victories = new SpiText(150, 480, 500, "Team 1 Victories: " + Registry.wins[0]);
			SpiText team2victories = new SpiText(690, 480, 500, "Team 2 Victories: " + Registry.wins[1]);
			team1victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
			team2victories.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
			team1victories.scrollFactor.set(0, 0);
			team2victories.scrollFactor.set(0, 0);
			_winLoseGroup.add(team1victories);
			_winLoseGroup.add(team2victories);
			_gameOver.setText("Team " + winnerId + " wins!");
		}

		// Controller state is reset before the overlay starts taking input.
		SpiController.reset();
		active = true;
		visible = true;
	}

	@Override
	public void update() {
		// super.update runs before the delay check, so the delay does not hold it back.
		super.update();

		_counter += SpiG.elapsed;
		// Until the summed time exceeds 1 the method returns early, so no navigation or selection
		// can happen.
		if (_counter <= 1)
			return;

		// Down is checked before up and up before select, so at most one action is taken per
		// frame.
		if (SpiG.keys.justPressed("DOWN") || SpiController.justPressedAny("DOWN")
				|| SpiController.justPressedAxisLOnDirection("DOWN")) {
			_buttonManager.nextButton();
			MusicManager.playButtonScrollingSound();
		} else if (SpiG.keys.justPressed("UP") || SpiController.justPressedAny("UP")
				|| SpiController.justPressedAxisLOnDirection("UP")) {
			_buttonManager.previousButton();
			MusicManager.playButtonScrollingSound();
		} else if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")) {
			// Exit plays the deselect sound and Again plays the select sound, before the callback
			// runs.
			if (_buttonManager.isSelected(_exitButton)) {
				MusicManager.playButtonDeSelectSound();
			} else {
				MusicManager.playButtonSelectSound();
			}
			_buttonManager.executeButton();
		}
	}

}
