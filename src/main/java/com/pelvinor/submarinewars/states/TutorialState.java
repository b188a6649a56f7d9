/*
 * Builds a two-page "How to Play" screen and moves from it into gameplay. create() lays out three
 * boxes side by side and fills two groups with captions, controller icons and looping sprite
 * animations: _controllerPages shows the button mapping and _helpPages shows gameplay hints. Both
 * groups share the same box positions and captions at the same y, and only one is visible at a
 * time, so they never overlap. update() watches for SPACE or a controller's O release. The first
 * release swaps the controller page for the help page, and the next one fades out music and
 * switches to PlayState.
 */
package com.pelvinor.submarinewars.states;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.spiller.plugin.controllers.SpiController;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.entities.Box;

public class TutorialState extends SpiState{

	/**
	 * Page shown first, because only _helpPages is hidden in create(). Hidden by update() on the
	 * first continue input.
	 */
	private SpiGroup _controllerPages;
	/**
	 * Page shown second. Starts hidden and is made visible by update(). A continue input while it
	 * is visible leaves the tutorial.
	 */
	private SpiGroup _helpPages;
	
	@Override
	public void create() {
		SpiG.setBgColor(0xff000000);
		// Pausing is turned off while the tutorial is on screen.
		SpiG.setDisablePause(true);
		
		_controllerPages = new SpiGroup();
		_helpPages = new SpiGroup();	
		// Starting with only the controller page visible is what lets update() use the visibility
		// flags as the page index.
		_helpPages.visible = false;

		SpiText title = new SpiText(0,105,SpiG.width,"How to Play?");
		title.setFormat(Assets.font,100,0xff6dd0f7,"center");
		
		float sep = 50;
		// Box geometry shared by the three boxes. Each box is placed posW plus sep to the right of
		// the previous one.
		float posX = 80, posY = 221, posW = 340, posH = 250;
		
		Box movementBox = new Box(posX, posY, (int) posW, (int) posH);
		// Each box starts at the previous box's x plus width plus sep. If a Box keeps the width it
		// was given (340), the boxes start at x 80, 470 and 860.
		Box attackBox = new Box(movementBox.x + movementBox.width + sep, posY, (int) posW, (int) posH);
		Box sonarBox = new Box(attackBox.x + attackBox.width + sep, posY, (int) posW, (int) posH);
		
		SpiText movementControllerText = new SpiText(movementBox.x,475,(int) movementBox.width,"Movement\ncontrollers"); 
		SpiText attackControllerText = new SpiText(attackBox.x,475,(int) attackBox.width,"Attack\ncontrollers");
		SpiText sonarControllerText = new SpiText(sonarBox.x,475,(int) sonarBox.width,"Sonar\ncontrollers");
		
		// These help captions sit at exactly the same spots as the controller captions above. That
		// works only because the two groups are never visible together.
		SpiText damageHelpText = new SpiText(movementBox.x,475,(int) movementBox.width,"Avoid"); 
		SpiText fireHelpText = new SpiText(attackBox.x,475,(int) attackBox.width,"Torpedo\ndelay");
		SpiText sonarHelpText = new SpiText(sonarBox.x,475,(int) sonarBox.width,"Sonar\noperation");
		
		// update() also accepts SPACE as well as O.
		SpiText continueText = new SpiText(0,620,SpiG.width,"Press O to continue");
		
		movementControllerText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		attackControllerText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		sonarControllerText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		
		damageHelpText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		fireHelpText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		sonarHelpText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		
		continueText.setFormat(Assets.font,60,0xff6dd0f7,"center");
		
		//Movement controllers
		SpiText upDownText = new SpiText(movementBox.x + 20, movementBox.y + 20,160,"Move Up / Down");
		upDownText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiText leftRightText = new SpiText(movementBox.x + 20, movementBox.y + 160,160,"Move Left / Right");
		leftRightText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		// Animated submarine next to each control label, using 64x26 frames from the submarine
		// sheet.
		SpiSprite moveUpDown = new SpiSprite(movementBox.x + 180,movementBox.y + 30);
		moveUpDown.loadGraphic(Assets.submarine, true, false, 64, 26);
		// The submarine moves 20 px down from its start over 1 unit of time, and back.
		VarTween tween = new VarTween(null, VarTween.PINGPONG);
		tween.tween(moveUpDown, "y", moveUpDown.y + 20, 1);
		moveUpDown.addTween(tween, true);

		SpiSprite moveLeftRight = new SpiSprite(movementBox.x + 170,movementBox.y + 180);
		moveLeftRight.loadGraphic(Assets.submarine, true, false, 64, 26);		
		// The tween variable is reused, but each sprite gets its own new VarTween. This one moves
		// 20 px right and back every half unit, twice the speed of the vertical one.
		tween = new VarTween(null, VarTween.PINGPONG);
		tween.tween(moveLeftRight, "x", moveLeftRight.x + 20, 0.5f);
		moveLeftRight.addTween(tween, true);
		
		SpiSprite upDown = new SpiSprite(movementBox.x + 260,movementBox.y + 20);
		// Controller icons come from a sheet of 100x100 frames. setFrame picks the button picture,
		// and the 0.7 scale draws each icon at about 70 px.
		upDown.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		upDown.setFrame(1);
		upDown.scale(0.7f, 0.7f);

		SpiSprite leftRight = new SpiSprite(movementBox.x + 260,movementBox.y + 170);
		leftRight.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		leftRight.scale(0.7f, 0.7f);
		
		_controllerPages.add(moveUpDown);
		_controllerPages.add(moveLeftRight);
		_controllerPages.add(upDown);
		_controllerPages.add(leftRight);
		
		_controllerPages.add(upDownText);
		_controllerPages.add(leftRightText);
		
		//Fire controllers
		SpiText torpedoText = new SpiText(attackBox.x + 20, attackBox.y + 20,160,"Torpedo");
		torpedoText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiText mineText = new SpiText(attackBox.x + 20, attackBox.y + 90,160,"Mine");
		mineText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiText torpedoUpText = new SpiText(attackBox.x + 20, attackBox.y + 160,160,"Torpedo Up");
		torpedoUpText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiSprite attackTorpedo = new SpiSprite(attackBox.x + 140,attackBox.y + 30);
		attackTorpedo.loadGraphic(Assets.submarine, true, false, 64, 26);
		SpiSprite torpedoImg = new SpiSprite(attackTorpedo.x + 33,attackBox.y + 60, Assets.torpedo);
		// LOOPING restarts from the start instead of reversing, so the torpedo travels 40 px
		// forward and then jumps back.
		tween = new VarTween(null, VarTween.LOOPING);
		tween.tween(torpedoImg, "x", torpedoImg.x + 40, 1);
		attackTorpedo.addTween(tween, true);
		
		SpiSprite attackMine = new SpiSprite(attackBox.x + 180,attackBox.y + 110);
		attackMine.loadGraphic(Assets.submarine, true, false, 64, 26);
		SpiSprite mineImg = new SpiSprite(attackMine.x + 34,attackBox.y + 130, Assets.mine);
		tween = new VarTween(null, VarTween.LOOPING);
		tween.tween(mineImg, "y", mineImg.y + 20, 1);
		attackTorpedo.addTween(tween, true);
		
		SpiSprite attackUpTorpedo = new SpiSprite(attackBox.x + 180,attackBox.y + 200);
		attackUpTorpedo.loadGraphic(Assets.submarine, true, false, 64, 26);
		// The torpedo starts near the top of the box and is rotated 270 degrees. It then moves 30
		// px upward (y decreasing) every half unit, looping.
		SpiSprite torpedoImg2 = new SpiSprite(attackUpTorpedo.x + 28,attackBox.y + 195, Assets.torpedo);
		tween = new VarTween(null, VarTween.LOOPING);
		tween.tween(torpedoImg2, "y", torpedoImg2.y - 30, 0.5f);
		torpedoImg2.angle = 270;
		torpedoImg2.addTween(tween, true);
		
		// Torpedo is shown with two button icons side by side (frames 9 and 3), at x offsets 200
		// and 262 within the attack box.
		SpiSprite torpedo1 = new SpiSprite(attackBox.x + 200,attackBox.y - 2);
		torpedo1.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		torpedo1.scale(0.7f, 0.7f);
		torpedo1.setFrame(9);
		
		SpiSprite torpedo2 = new SpiSprite(attackBox.x + 262,attackBox.y - 2);
		torpedo2.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		torpedo2.scale(0.7f, 0.7f);
		torpedo2.setFrame(3);
		
		SpiSprite mine = new SpiSprite(attackBox.x + 260,attackBox.y + 88);
		mine.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		mine.scale(0.7f, 0.7f);
		mine.setFrame(2);
		
		SpiSprite torpedoUp = new SpiSprite(attackBox.x + 260,attackBox.y + 165);
		torpedoUp.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		torpedoUp.scale(0.7f, 0.7f);
		torpedoUp.setFrame(4);
		
		_controllerPages.add(torpedoText);
		_controllerPages.add(mineText);
		_controllerPages.add(torpedoUpText);
		_controllerPages.add(attackTorpedo);
		_controllerPages.add(attackMine);
		_controllerPages.add(attackUpTorpedo);
		_controllerPages.add(torpedoImg);
		_controllerPages.add(mineImg);
		_controllerPages.add(torpedoImg2);
		
		_controllerPages.add(torpedo1);
		_controllerPages.add(torpedo2);
		_controllerPages.add(mine);
		_controllerPages.add(torpedoUp);
		
		//Sonar
		SpiText sonarBubbleText = new SpiText(sonarBox.x + 20, sonarBox.y + 20,160,"Sonar\nBubble");
		sonarBubbleText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiText sonarRayText = new SpiText(sonarBox.x + 20, sonarBox.y + 160,160,"Sonar\nRay");
		sonarRayText.setFormat(Assets.font, 34, 0xff6dd0f7, "left");
		
		SpiSprite sonarBubbleSubmarine = new SpiSprite(sonarBox.x + 130,sonarBox.y + 30);
		sonarBubbleSubmarine.loadGraphic(Assets.submarine, true, false, 64, 26);
		
		// Offsets the bubble image from the submarine's centre by 35 px left and 38 px up. Half
		// alpha keeps the submarine visible under it.
		SpiSprite sonarBubbleImg = new SpiSprite(sonarBubbleSubmarine.x + sonarBubbleSubmarine.width / 2 - 35,sonarBubbleSubmarine.y + sonarBubbleSubmarine.height / 2 - 38, Assets.sonarBubble);
		sonarBubbleImg.setAlpha(0.5f);

		SpiSprite sonarRaySubmarine = new SpiSprite(sonarBox.x + 130,sonarBox.y + 180);
		sonarRaySubmarine.loadGraphic(Assets.submarine, true, false, 64, 26);
		
		SpiSprite sonarRayImg = new SpiSprite(sonarRaySubmarine.x + sonarRaySubmarine.width / 2,sonarRaySubmarine.y + sonarRaySubmarine.height);
		// Ray graphic is a transparent 40x2 canvas with two 1 px lines drawn along its length.
		sonarRayImg.makeGraphic(40, 2, 0x00000000);
		sonarRayImg.drawLine(0, 0, 40, 0, 0xff22404d);
		sonarRayImg.drawLine(0, 1, 40, 1, 0xff22404d);
		tween = new VarTween(null, VarTween.PINGPONG);
		// PINGPONG on angle swings the ray between its starting angle and 90 degrees over 5 units
		// each way.
		tween.tween(sonarRayImg, "angle", 90, 5);
		sonarRayImg.addTween(tween, true);
		
		SpiSprite sonarBubble = new SpiSprite(sonarBox.x + 250,sonarBox.y + 20);
		sonarBubble.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		sonarBubble.setFrame(5);
		sonarBubble.scale(0.7f, 0.7f);
		
		// Sonar ray is shown with two button icons (frames 6 and 7), at x offsets 200 and 270.
		SpiSprite sonarRay = new SpiSprite(sonarBox.x + 200,sonarBox.y + 170);
		sonarRay.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		sonarRay.setFrame(6);
		sonarRay.scale(0.7f, 0.7f);
		
		SpiSprite sonarRay2 = new SpiSprite(sonarBox.x + 270,sonarBox.y + 170);
		sonarRay2.loadGraphic(Assets.ouyaControllers, false, false, 100, 100);
		sonarRay2.setFrame(7);
		sonarRay2.scale(0.7f, 0.7f);
		
		_controllerPages.add(sonarBubbleSubmarine);
		_controllerPages.add(sonarBubbleImg);
		_controllerPages.add(sonarRayImg);
		_controllerPages.add(sonarRaySubmarine);
		
		_controllerPages.add(sonarBubble);
		_controllerPages.add(sonarRay);
		_controllerPages.add(sonarRay2);
		
		_controllerPages.add(sonarBubbleText);
		_controllerPages.add(sonarRayText);
		
		//Fire help
		SpiText fireText = new SpiText(attackBox.x,attackBox.y + 10,(int) attackBox.width,"0.5sec of delay between shoots.");
		fireText.setFormat(Assets.font,34,0xff6dd0f7,"center");
		
		// Each help picture is anchored at the top-left corner of its box. The animated sprites
		// below are placed relative to those corners.
		SpiSprite damageHelp = new SpiSprite(movementBox.x,movementBox.y, Assets.damageHelp);
		SpiSprite fireHelp = new SpiSprite(attackBox.x,attackBox.y, Assets.fireHelp);
		SpiSprite sonarHelp = new SpiSprite(sonarBox.x,sonarBox.y, Assets.sonarHelp);
		
		// Torpedo starts 53 px into the fire-help picture and loops 105 px to the right each unit.
		SpiSprite torpedoImg1 = new SpiSprite(fireHelp.x + 53,attackBox.y + 119, Assets.torpedo);
		tween = new VarTween(null, VarTween.LOOPING);
		tween.tween(torpedoImg1, "x", torpedoImg1.x + 105, 1);
		torpedoImg1.addTween(tween, true);
		
		// Three submarines on the damage-help picture jitter sideways by 8, 8 and 12 px to draw
		// attention.
		SpiSprite submarineTorpedo = new SpiSprite(movementBox.x + 10,movementBox.y + 200);
		submarineTorpedo.loadGraphic(Assets.submarine, true, false, 64, 26);
		tween = new VarTween(null, VarTween.PINGPONG);
		tween.tween(submarineTorpedo, "x", submarineTorpedo.x + 8, 0.5f);
		submarineTorpedo.addTween(tween, true);
		
		SpiSprite submarineLevel = new SpiSprite(movementBox.x + 218,movementBox.y + 107);
		submarineLevel.loadGraphic(Assets.submarine, true, false, 64, 26);
		tween = new VarTween(null, VarTween.PINGPONG);
		tween.tween(submarineLevel, "x", submarineLevel.x + 8, 0.5f);
		submarineLevel.addTween(tween, true);
		
		SpiSprite submarineMine = new SpiSprite(movementBox.x + 215,movementBox.y + 194);
		submarineMine.loadGraphic(Assets.submarine, true, false, 64, 26);
		tween = new VarTween(null, VarTween.PINGPONG);
		tween.tween(submarineMine, "x", submarineMine.x + 12, 0.5f);
		submarineMine.addTween(tween, true);
		
		_helpPages.add(torpedoImg1);
		_helpPages.add(submarineTorpedo);
		_helpPages.add(submarineLevel);
		_helpPages.add(submarineMine);

		_helpPages.add(damageHelp);
		_helpPages.add(fireHelp);
		_helpPages.add(sonarHelp);
		_helpPages.add(fireText);

		// Captions are added here, after the pictures, so they join each group last.
		_controllerPages.add(movementControllerText);
		_controllerPages.add(attackControllerText);
		_controllerPages.add(sonarControllerText);
		_helpPages.add(damageHelpText);
		_helpPages.add(fireHelpText);
		_helpPages.add(sonarHelpText);
		
		// Boxes are added before the groups so the page contents are drawn over them. The title
		// and continue text stay visible on both pages.
		add(movementBox);
		add(attackBox);		
		add(sonarBox);
		add(continueText);
		add(title);
		add(_controllerPages);
		add(_helpPages);
	}
	
	@Override
	public void destroy() {
		// Clears shared controller input state before the base teardown, so nothing registered by
		// this screen remains in the next state.
		SpiController.reset();
		super.destroy();
	}
	
	@Override
	public void update() {
		// super.update() runs first so the groups' sprites and tweens advance before the input
		// checks.
		super.update();
		
		// Pressing ONE rebuilds the state through create(), which also returns to the controller
		// page.
		if(SpiG.keys.justPressed("ONE"))
			SpiG.resetState();
		
		// A release on the controller page only flips the two visibility flags. Because the next
		// branch is an else-if, the same release cannot also leave the tutorial.
		if ((SpiG.keys.justReleased("SPACE") || SpiController.justReleasedAny("O")) && _controllerPages.visible){
			_controllerPages.visible = false;
			_helpPages.visible = true;
		}else if ((SpiG.keys.justReleased("SPACE") || SpiController.justReleasedAny("O")) && _helpPages.visible){
			if(SpiG.music != null) 
				SpiG.music.fadeOut(.5f);
			SpiG.switchState(new PlayState());
		}
	}
	
}
