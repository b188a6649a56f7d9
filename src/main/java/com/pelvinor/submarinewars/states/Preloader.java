/*
 * Shows a centred logo with two word images beneath it, covered by a box that slides right to
 * reveal them as queued assets load, then switches to MenuState. create() loads preferences,
 * starts the in-app manager, shrinks the images if the word row is wider than the screen, lays
 * them out, and queues the asset groups from assets.xml. update() maps the asset manager's
 * progress onto the box's x offset. Once the manager's update() returns true, it adds up elapsed
 * time until TIME is reached.
 */
package com.pelvinor.submarinewars.states;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.system.SpiAssetManager;
import com.pelvinor.submarinewars.Assets;
import com.pelvinor.submarinewars.Constants;
import com.pelvinor.submarinewars.GamePreferences;

public class Preloader extends SpiState {

    /**
     * Delay held after loading finishes, in the same units as SpiG.elapsed, which _counter
     * accumulates.
     */
    private static final float TIME = 1.5f;
    
    /**
     * GAP and SPACE belong to this instance and are overwritten by the scaling in create().
     */
    private int GAP = 32;
    private int SPACE = 9;
    
    private float _counter;
    
    private SpiSprite _logo;
    private SpiSprite _games;
    private SpiSprite _pelvinor;
    private SpiSprite _blackBox;
    
    private float _loadingCounter;
    private float _increment;
    
    private SpiAssetManager _assetManager;
    
    @Override
    public void create() {
        SpiG.setBgColor(-1);
        SpiG.setDisablePause(true);
        GamePreferences.loadPreferences();
        SpiG.inAppManager.startInApp(Constants.PRODUCT_IDS);
        _counter = 0;
        _logo = new SpiSprite();
        _pelvinor = new SpiSprite();
        _games = new SpiSprite();
        _logo.loadGraphic(Assets.logo);
        _pelvinor.loadGraphic(Assets.pelvinor);
        _games.loadGraphic(Assets.games);
        // scale works out to SpiG.width / total. For example, a total of 1600 on a 1280-wide
        // screen gives 0.8, which turns GAP 32 into 25 and SPACE 9 into 7 once the int casts
        // truncate.
        if (_pelvinor.width + _games.width + GAP > SpiG.width) {
            float scale = 1 / ((_pelvinor.width + _games.width + GAP) / SpiG.width);
            _logo.scale(scale, scale);
            _pelvinor.scale(scale, scale);
            _games.scale(scale, scale);
            GAP = (int)(GAP * scale);
            SPACE = (int)(SPACE * scale);
        }
        // The word row, including the gap, is centred horizontally and sits SPACE below the logo's
        // bottom edge.
        _logo.x = SpiG.width / 2 - _logo.width / 2;
        _logo.y = SpiG.height / 2  - _logo.height / 2;
        _pelvinor.x = SpiG.width / 2 - (_pelvinor.width + GAP + _games.width) / 2;
        _pelvinor.y = _logo.y + _logo.height + SPACE;
        _games.x = _pelvinor.x + _pelvinor.width + GAP;
        _games.y = _logo.y + _logo.height + SPACE;
        // The cover box starts exactly over the word row and uses the same -1 colour as the
        // background, so the words stay hidden until it moves.
        _blackBox = new SpiSprite(_pelvinor.x, _pelvinor.y);
        _blackBox.makeGraphic((int)(_pelvinor.width + _games.width + GAP), (int)_pelvinor.height, -1);
        // One hundredth of the box width, so progress * 100 * _increment equals progress times the
        // width. A progress of 0.5 shifts the box by half its width.
        _increment = _blackBox.width / 100;
        _assetManager = SpiAssetManager.getInstance();
        _assetManager.queueGroups("assets.xml");
        _assetManager.loadGroups();
        add(_logo);
        add(_pelvinor);
        add(_games);
        add(_blackBox);
    }

    @Override
    public void update() {
        super.update();
        // Slide the covering box to the right as loading progresses
        _loadingCounter = _assetManager.getProgress() * 100 * _increment;
        _blackBox.x = _loadingCounter + _pelvinor.x;
        // _counter only grows on frames where the manager's update() returns true, so the TIME
        // delay starts counting only then.
        if (_assetManager.update()) {
            _counter += SpiG.elapsed;
        }
        if (_counter >= TIME) {
            SpiG.switchState(new MenuState());
        }
    }

    /**
     * Returns a fresh Preloader with GAP and SPACE at their initial values.
     */
    public SpiState newInstance() {
        return new Preloader();
    }
}
