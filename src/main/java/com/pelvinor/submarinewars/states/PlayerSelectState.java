/*
 * Builds a game-mode selection screen with four framed previews, each showing bobbing submarine
 * sprites above a labelled button, and lets keyboard or controller input move between the buttons
 * and trigger one. create() lays out the boxes left to right, gives every sprite a ping-pong
 * tween, and registers each button with its callback in a SpiButtonManager. update() turns arrow,
 * select and back input into manager calls or state switches. A chosen mode is written to
 * Registry.currentGameMode before switching to TutorialState. If too few controllers are paired,
 * the shared pop-up shows a message instead.
 */
package com.pelvinor.submarinewars.states;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.plugin.consoles.SpiButtonManager;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.MusicManager;
import com.pelvinor.submarinewars.Registry;
import com.pelvinor.submarinewars.entities.Box;
import com.pelvinor.submarinewars.entities.GameButton;
import com.pelvinor.submarinewars.entities.MessagePopUp;

public class PlayerSelectState extends SpiState {

    private SpiButtonManager _buttonManager;
    
    private GameButton _twoPlayersButton;
    private GameButton _threePlayersVersusButton;
    private GameButton _fourPlayersTeamButton;
    private GameButton _fourPlayersVersusButton;
    
    /**
     * Shared by all four callbacks to report a failed controller check. It is created in create(),
     * before any button can fire, since callbacks only run from executeButton() in update().
     */
    private MessagePopUp _popUp;
    
    /**
     * Unlike the other three callbacks, this one checks the controller count only when
     * SpiG.inOUYA() is true. Elsewhere two-player mode always starts, even with zero controllers
     * paired.
     */
    private ISpiButton _twoPlayersCallback = new ISpiButton() {
        
        @Override
        public void callback() {
            if (SpiController.getTotalControllers() < 2 && SpiG.inOUYA()) {
                _popUp.showText("Not enough controllers paired!");
            } else {
                Registry.currentGameMode = Constants.TWO_VERSUS;
                SpiG.switchState(new TutorialState());
            }
        }
    };
    
    /**
     * Requires at least three paired controllers on every platform. With only two paired, the
     * pop-up shows and neither the mode nor the state changes.
     */
    private ISpiButton _threePlayersCallback = new ISpiButton() {
        
        @Override
        public void callback() {
            if (SpiController.getTotalControllers() < 3) {
                _popUp.showText("Not enough controllers paired!");
            } else {
                Registry.currentGameMode = Constants.THREE_VERSUS;
                SpiG.switchState(new TutorialState());
            }
        }
    };
    
    /**
     * The team and versus four-player modes share the same minimum of four paired controllers and
     * differ only in the mode constant they write to the Registry.
     */
    private ISpiButton _fourPlayersTeamCallback = new ISpiButton() {
        
        @Override
        public void callback() {
            if (SpiController.getTotalControllers() < 4) {
                _popUp.showText("Not enough controllers paired!");
            } else {
                Registry.currentGameMode = Constants.FOUR_TEAM;
                SpiG.switchState(new TutorialState());
            }
        }
    };
    
    /**
     * TutorialState is constructed with no arguments, so the static Registry.currentGameMode field
     * is the only value this callback passes along.
     */
    private ISpiButton _fourPlayersVersusCallback = new ISpiButton() {
        
        @Override
        public void callback() {
            if (SpiController.getTotalControllers() < 4) {
                _popUp.showText("Not enough controllers paired!");
            } else {
                Registry.currentGameMode = Constants.FOUR_VERSUS;
                SpiG.switchState(new TutorialState());
            }
        }
    };
    
    @Override
    public void create() {
        SpiG.setBgColor(0xff000000);
        SpiG.setDisablePause(true);
        
        SpiText title = new SpiText(0, 105, SpiG.width, "Select Game Mode");
        title.setFormat(Assets.font, 100, 0xff6dd0f7, "center");
        
        // Boxes are 250 wide with a 40 pixel gap, and each x is derived from the previous box: 80,
        // 370, 660 and 950, all at y 221. The last box therefore ends at x 1200.
        float sep = 40;
        
        Box twoPlayerBox = new Box(80, 221, 250, 250);
        Box threePlayerBox = new Box(twoPlayerBox.x + twoPlayerBox.width + sep, 221, 250, 250);
        Box fourPlayerTeamBox = new Box(threePlayerBox.x + threePlayerBox.width + sep, 221, 250, 250);
        Box fourPlayerVersusBox = new Box(fourPlayerTeamBox.x + fourPlayerTeamBox.width + sep, 221, 250, 250);
        
        // Sprite frames are 64 by 26, and the first sprite sits 20 pixels in from its box's
        // top-left corner.
        SpiSprite twoPlayerSubmarine1 = new SpiSprite(twoPlayerBox.x + 20, twoPlayerBox.y + 20);
        twoPlayerSubmarine1.loadGraphic(Assets.submarine, true, false, 64, 26);
        
        // The offsets 84 = 64 + 20 and 46 = 26 + 20 put this sprite 20 pixels in from the
        // bottom-right corner, mirroring the first one. Facing LEFT turns it toward the first
        // sprite, and frame 1 picks the second frame of the sheet.
        SpiSprite twoPlayerSubmarine2 = new SpiSprite(twoPlayerBox.x + twoPlayerBox.width - 84, twoPlayerBox.y + twoPlayerBox.height - 46);
        twoPlayerSubmarine2.setFacing(SpiObject.LEFT);
        twoPlayerSubmarine2.loadGraphic(Assets.submarine, true, false, 64, 26);
        twoPlayerSubmarine2.setFrame(1);
        
        // Each tween ping-pongs x between its start and a point 20 pixels further in the direction
        // the sprite faces, with a duration of 1. Right-facing sprites get +20 and left-facing
        // ones -20.
        VarTween twoPlayerSubmarine1Tween = new VarTween(null, VarTween.PINGPONG);
        twoPlayerSubmarine1Tween.tween(twoPlayerSubmarine1, "x", twoPlayerSubmarine1.x + 20, 1);
        twoPlayerSubmarine1.addTween(twoPlayerSubmarine1Tween, true);
        
        VarTween twoPlayerSubmarine2Tween = new VarTween(null, VarTween.PINGPONG);
        twoPlayerSubmarine2Tween.tween(twoPlayerSubmarine2, "x", twoPlayerSubmarine2.x - 20, 1);
        twoPlayerSubmarine2.addTween(twoPlayerSubmarine2Tween, true);
        
        SpiSprite threePlayerSubmarine1 = new SpiSprite(threePlayerBox.x + 20, threePlayerBox.y + 20);
        threePlayerSubmarine1.loadGraphic(Assets.submarine, true, false, 64, 26);
        
        // height / 2 - 23 gives a y offset of 102, which places the second submarine near
        // mid-height on the right, between the top and bottom ones on the left.
        SpiSprite threePlayerSubmarine2 = new SpiSprite(threePlayerBox.x + threePlayerBox.width - 84, threePlayerBox.y + threePlayerBox.height / 2 - 23);
        threePlayerSubmarine2.setFacing(SpiObject.LEFT);
        threePlayerSubmarine2.loadGraphic(Assets.submarine, true, false, 64, 26);
        threePlayerSubmarine2.setFrame(1);
        
        SpiSprite threePlayerSubmarine3 = new SpiSprite(threePlayerBox.x + 20, threePlayerBox.y + threePlayerBox.height - 46);
        threePlayerSubmarine3.loadGraphic(Assets.submarine, true, false, 64, 26);
        threePlayerSubmarine3.setFrame(2);
        
        VarTween threePlayerSubmarine1Tween = new VarTween(null, VarTween.PINGPONG);
        threePlayerSubmarine1Tween.tween(threePlayerSubmarine1, "x", threePlayerSubmarine1.x + 20, 1);
        threePlayerSubmarine1.addTween(threePlayerSubmarine1Tween, true);
        
        VarTween threePlayerSubmarine2Tween = new VarTween(null, VarTween.PINGPONG);
        threePlayerSubmarine2Tween.tween(threePlayerSubmarine2, "x", threePlayerSubmarine2.x - 20, 1);
        threePlayerSubmarine2.addTween(threePlayerSubmarine2Tween, true);
        
        VarTween threePlayerSubmarine3Tween = new VarTween(null, VarTween.PINGPONG);
        threePlayerSubmarine3Tween.tween(threePlayerSubmarine3, "x", threePlayerSubmarine3.x + 20, 1);
        threePlayerSubmarine3.addTween(threePlayerSubmarine3Tween, true);
        
        SpiSprite fourPlayerTeamSubmarine1 = new SpiSprite(fourPlayerTeamBox.x + 20, fourPlayerTeamBox.y + 20);
        fourPlayerTeamSubmarine1.loadGraphic(Assets.submarine, true, false, 64, 26);

        SpiSprite fourPlayerTeamSubmarine2 = new SpiSprite(fourPlayerTeamBox.x + fourPlayerTeamBox.width - 84, fourPlayerTeamBox.y + fourPlayerTeamBox.height - 46);
        fourPlayerTeamSubmarine2.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerTeamSubmarine2.setFrame(1);
        
        // Rows in the team box are 46 pixels apart. The left pair sits at y offsets 20 and 66, and
        // the right pair at 158 (250 - 92) and 204 (250 - 46), so the two left-hand sprites face
        // the two right-hand ones.
        SpiSprite fourPlayerTeamSubmarine3 = new SpiSprite(fourPlayerTeamBox.x + 20, fourPlayerTeamBox.y + 66);
        fourPlayerTeamSubmarine3.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerTeamSubmarine3.setFrame(2);

        SpiSprite fourPlayerTeamSubmarine4 = new SpiSprite(fourPlayerTeamBox.x + fourPlayerTeamBox.width - 84, fourPlayerTeamBox.y + fourPlayerTeamBox.height - 92);
        fourPlayerTeamSubmarine4.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerTeamSubmarine4.setFrame(3);
        
        // Sprites 2 and 4 sit on the right side and face left, which is why their tweens below use
        // -20.
        fourPlayerTeamSubmarine2.setFacing(SpiObject.LEFT);
        fourPlayerTeamSubmarine4.setFacing(SpiObject.LEFT);
        
        VarTween fourPlayerTeamSubmarine1Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerTeamSubmarine1Tween.tween(fourPlayerTeamSubmarine1, "x", fourPlayerTeamSubmarine1.x + 20, 1);
        fourPlayerTeamSubmarine1.addTween(fourPlayerTeamSubmarine1Tween, true);
        
        VarTween fourPlayerTeamSubmarine2Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerTeamSubmarine2Tween.tween(fourPlayerTeamSubmarine2, "x", fourPlayerTeamSubmarine2.x - 20, 1);
        fourPlayerTeamSubmarine2.addTween(fourPlayerTeamSubmarine2Tween, true);
        
        VarTween fourPlayerTeamSubmarine3Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerTeamSubmarine3Tween.tween(fourPlayerTeamSubmarine3, "x", fourPlayerTeamSubmarine3.x + 20, 1);
        fourPlayerTeamSubmarine3.addTween(fourPlayerTeamSubmarine3Tween, true);
        
        VarTween fourPlayerTeamSubmarine4Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerTeamSubmarine4Tween.tween(fourPlayerTeamSubmarine4, "x", fourPlayerTeamSubmarine4.x - 20, 1);
        fourPlayerTeamSubmarine4.addTween(fourPlayerTeamSubmarine4Tween, true);
        
        // The versus box places its four sprites in the four corners, 20 pixels from each edge,
        // with the right-hand pair facing left.
        SpiSprite fourPlayerVersusSubmarine1 = new SpiSprite(fourPlayerVersusBox.x + 20, fourPlayerVersusBox.y + 20);
        fourPlayerVersusSubmarine1.loadGraphic(Assets.submarine, true, false, 64, 26);
        
        SpiSprite fourPlayerVersusSubmarine2 = new SpiSprite(fourPlayerVersusBox.x + fourPlayerVersusBox.width - 84, fourPlayerVersusBox.y + fourPlayerVersusBox.height - 46);
        fourPlayerVersusSubmarine2.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerVersusSubmarine2.setFrame(1);
        
        SpiSprite fourPlayerVersusSubmarine3 = new SpiSprite(fourPlayerVersusBox.x + 20, fourPlayerVersusBox.y + fourPlayerVersusBox.height - 46);
        fourPlayerVersusSubmarine3.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerVersusSubmarine3.setFrame(2);
        
        SpiSprite fourPlayerVersusSubmarine4 = new SpiSprite(fourPlayerVersusBox.x + fourPlayerVersusBox.width - 84, fourPlayerVersusBox.y + 20);
        fourPlayerVersusSubmarine4.loadGraphic(Assets.submarine, true, false, 64, 26);
        fourPlayerVersusSubmarine4.setFrame(3);
        
        fourPlayerVersusSubmarine2.setFacing(SpiObject.LEFT);
        fourPlayerVersusSubmarine4.setFacing(SpiObject.LEFT);
        
        VarTween fourPlayerVersusSubmarine1Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerVersusSubmarine1Tween.tween(fourPlayerVersusSubmarine1, "x", fourPlayerVersusSubmarine1.x + 20, 1);
        fourPlayerVersusSubmarine1.addTween(fourPlayerVersusSubmarine1Tween, true);
        
        VarTween fourPlayerVersusSubmarine2Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerVersusSubmarine2Tween.tween(fourPlayerVersusSubmarine2, "x", fourPlayerVersusSubmarine2.x - 20, 1);
        fourPlayerVersusSubmarine2.addTween(fourPlayerVersusSubmarine2Tween, true);
        
        VarTween fourPlayerVersusSubmarine3Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerVersusSubmarine3Tween.tween(fourPlayerVersusSubmarine3, "x", fourPlayerVersusSubmarine3.x + 20, 1);
        fourPlayerVersusSubmarine3.addTween(fourPlayerVersusSubmarine3Tween, true);
        
        VarTween fourPlayerVersusSubmarine4Tween = new VarTween(null, VarTween.PINGPONG);
        fourPlayerVersusSubmarine4Tween.tween(fourPlayerVersusSubmarine4, "x", fourPlayerVersusSubmarine4.x - 20, 1);
        fourPlayerVersusSubmarine4.addTween(fourPlayerVersusSubmarine4Tween, true);
        
        // Buttons sit at y 520, below the boxes, which end at 221 + 250 = 471. Each button is
        // aligned with its box's x and is as wide as the box, with the width cast to int for the
        // GameButton constructor.
        _twoPlayersButton = new GameButton(twoPlayerBox.x, 520, (int)twoPlayerBox.width, "2 Players\nVersus");
        _threePlayersVersusButton = new GameButton(threePlayerBox.x, 520, (int)threePlayerBox.width, "3 Players\nVersus");
        _fourPlayersTeamButton = new GameButton(fourPlayerTeamBox.x, 520, (int)fourPlayerTeamBox.width, "4 Players\nTeams");
        _fourPlayersVersusButton = new GameButton(fourPlayerVersusBox.x, 520, (int)fourPlayerVersusBox.width, "4 Players\nVersus");
        
        _buttonManager = new SpiButtonManager();
        
        _twoPlayersButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
        _threePlayersVersusButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
        _fourPlayersTeamButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
        _fourPlayersVersusButton.setFormat(Assets.font, 60, 0xff6dd0f7, "center");
        
        // Buttons are registered in the same left-to-right order as the boxes they sit under.
        _buttonManager.addButton(_twoPlayersButton, _twoPlayersCallback);
        _buttonManager.addButton(_threePlayersVersusButton, _threePlayersCallback);
        _buttonManager.addButton(_fourPlayersTeamButton, _fourPlayersTeamCallback);
        _buttonManager.addButton(_fourPlayersVersusButton, _fourPlayersVersusCallback);
        
        _popUp = new MessagePopUp();
        
        // Boxes are added before their submarines, and the pop-up after the buttons. Where
        // insertion order sets drawing order, this puts sprites over boxes and the pop-up over the
        // buttons.
        add(title);
        add(twoPlayerBox);
        add(threePlayerBox);
        add(fourPlayerTeamBox);
        add(fourPlayerVersusBox);
        add(twoPlayerSubmarine1);
        add(twoPlayerSubmarine2);
        add(threePlayerSubmarine1);
        add(threePlayerSubmarine2);
        add(threePlayerSubmarine3);
        add(fourPlayerTeamSubmarine1);
        add(fourPlayerTeamSubmarine2);
        add(fourPlayerTeamSubmarine3);
        add(fourPlayerTeamSubmarine4);
        add(fourPlayerVersusSubmarine1);
        add(fourPlayerVersusSubmarine2);
        add(fourPlayerVersusSubmarine3);
        add(fourPlayerVersusSubmarine4);
        add(_twoPlayersButton);
        add(_threePlayersVersusButton);
        add(_fourPlayersTeamButton);
        add(_fourPlayersVersusButton);
        add(_popUp);
        add(_buttonManager);
    }

    @Override
    public void destroy() {
        // Clears controller state before the base class tears down the state's members.
        SpiController.reset();
        super.destroy();
    }
    
    @Override
    public void update() {
        super.update();
        
        // R rebuilds this screen from scratch through SpiG.resetState(). This check is independent
        // of the navigation chain below.
        if (SpiG.keys.justPressed("R")) {
            SpiG.resetState();
        }
        
        // The else-if chain handles at most one action per frame, with priority right, left,
        // select, back. Right accepts the keyboard arrow, a controller button named RIGHT, or a
        // push of the L axis in that direction.
        if (SpiG.keys.justPressed("RIGHT") || SpiController.justPressedAny("RIGHT") || SpiController.justPressedAxisLOnDirection("RIGHT")) {
            _buttonManager.nextButton();
            MusicManager.playButtonScrollingSound();
        } else if (SpiG.keys.justPressed("LEFT") || SpiController.justPressedAny("LEFT") || SpiController.justPressedAxisLOnDirection("LEFT")) {
            _buttonManager.previousButton();
            MusicManager.playButtonScrollingSound();
        } else if (SpiG.keys.justPressed("SPACE") || SpiController.justPressedAny("O")) {
            MusicManager.playButtonSelectSound();
            _buttonManager.executeButton();
        } else if (SpiG.keys.justPressed("ESCAPE") || SpiController.justPressedAny("A")) {
            MusicManager.playButtonDeSelectSound();
            SpiG.switchState(new MenuState());
        }
    }
    
}
