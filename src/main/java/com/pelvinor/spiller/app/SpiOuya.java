package com.pelvinor.spiller.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.app.listeners.UserRequestListener;
import com.pelvinor.spiller.plugin.SpiRotationOuya;
import com.pelvinor.spiller.plugin.ads.SpiAdsOuya;
import com.pelvinor.spiller.plugin.api.SpiAlertOuya;
import com.pelvinor.spiller.plugin.inapp.SpiOuyaInApp;
import com.pelvinor.spiller.plugin.inapp.events.OuyaUserRequestEvent;
import com.pelvinor.spiller.system.SpiNativeLoader;
import com.pelvinor.spiller.system.flash.event.OuyaRequest;

import java.io.InputStream;

import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.content.OuyaContent;

/**
 * Abstract activity that boots an OUYA game on libGDX. Subclasses supply the game and the key
 * resource, and must set DEVELOPER_ID before onCreate runs, because onCreate reads it.
 */
abstract public class SpiOuya extends AndroidApplication {
	/**
	 * Read only once, when the developer bundle is built in onCreate. A later assignment has no
	 * effect on the OUYA init.
	 */
	protected String DEVELOPER_ID;
	/**
	 * Request codes that onActivityResult matches on. Both values must stay distinct.
	 */
	public static final int PURCHASE_AUTHENTICATION_ACTIVITY_ID = 1;
	public static final int GAMER_UUID_AUTHENTICATION_ACTIVITY_ID = 2;
	private View _view;
	
	private OuyaContent.InitializedListener _initListener = new OuyaContent.InitializedListener() {

			public void onInitialized() {
			}
	
	        public void onDestroyed() {
	        } 
	  	};
  	
	// Returns the game to start
  	abstract public SpiGame startGame();

  	/**
	 * Returns the resource key for Ouya application keys
	 */
	abstract public int getKeyId();
  	
    public void onCreate(Bundle savedInstanceState) {
    	// Remove the title bar
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// Set fullscreen window flags
    	getWindow().setFlags(
    	  WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	  WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	// Initialize Ouya framework
    	Bundle developerInfo = new Bundle();
		developerInfo.putString("tv.ouya.developer_id", DEVELOPER_ID);
		// Can be null when the key resource cannot be read. The null is passed to the OUYA init
		// unchanged.
		byte[] publicKey = loadApplicationKey();
		developerInfo.putByteArray("tv.ouya.developer_public_key", publicKey);

		OuyaFacade.getInstance().init(this, developerInfo);
		OuyaContent.getInstance().registerInitializedListener(_initListener);
		
		// Init inapps
		SpiOuyaInApp.init(this);
		// Set before startGame() runs below, so the in-app manager is already in place while the
		// game is constructed.
		SpiG.inAppManager=SpiOuyaInApp.getInstance();
				
    	// The window feature and flags above are requested before the content view is set at the
    	// end of this method.
    	super.onCreate(savedInstanceState);
    	
    	// Cross-platform loader
    	SpiNativeLoader.load();
    	
    	// Create configuration
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock = true;
        // The game is created only after the native loader has run.
        _view = super.initializeForView(startGame(), cfg);
        
        // Volume keys control the music stream
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	// Save device id for many functions
    	SpiG.DEVICE_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
    	
    	// Initialize AdManager
    	SpiG.adManager=new SpiAdsOuya();
    	
    	// Initialize accelerometer manager
    	SpiG.rotationManager=new SpiRotationOuya();
    	SpiG.alertManager = new SpiAlertOuya(this);
    	
    	//Register receiver for quit detecting
    	IntentFilter filter = new IntentFilter("tv.ouya.intent.action.OUYA_MENU_APPEARING");

    	// Each time the OUYA menu broadcast arrives, an exit request event is sent to the current
    	// stage; before the game has made its stage, it is dropped.
    	registerReceiver(new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		    	if(SpiG.getStage()!=null)
		    		SpiG.getStage().dispatchEvent(new OuyaRequest("exitRequestedOuya"));
		    }
		}, filter);
    	
    	// The view is attached last, once every SpiG manager has been assigned.
    	setContentView(_view);
    }
    
    /**
	 * Returns the entire content of the developer's public key file
	 */
	private byte[] loadApplicationKey() {
		// Any exception while reading is logged and turned into a null key.
		try {
			InputStream stream = getResources().openRawResource(getKeyId());
			byte[] toReturn = new byte[stream.available()];
			stream.read(toReturn);
			stream.close();
			return toReturn;
		} catch (Exception e) {
			SpiG.log("Unable to load application key; " + e.getMessage());
			return null;
		}
	}

    @Override
    public void onResume() {
    	// Normal Android lifecycle
    	super.onResume();
    }
        
    @Override
    public void onPause() {
    	// Normal Android lifecycle
    	super.onPause();
    }
    
    /**
     * Pauses only if not already paused. onRestart clears the pause again.
     */
    @Override
    protected void onStop(){
    	// Normal Android lifecycle
    	super.onStop();
    	// Pause game
    	if(!SpiG.getPause())
    		SpiG.setPause(true);
    }
    
    /**
     * Pairs with onStop. The game always resumes playing on return, and the screen is kept on.
     */
    @Override
    protected void onRestart () {
    	// Normal android lifecycle
    	super.onRestart();
    	
    	// Don't allow the screen to sleep
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	// Reset pause to playing
    	if(SpiG.getPause())
    		SpiG.setPause(false);
    }
    
    @Override
    protected void onDestroy(){
    	// OUYA is shut down before the activity is destroyed. System.exit then ends the process,
    	// so no code after it runs.
    	OuyaFacade.getInstance().shutdown();
    	
    	// Normal android lifecycle
    	super.onDestroy();
    	
    	// Close game properly
    	System.exit(0);
    }
    
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
    	// Every result is also handed to OUYA. Only RESULT_OK results trigger a retry.
    	super.onActivityResult(requestCode, responseCode, intent);
    	
    	// Send to ouya
    	OuyaFacade.getInstance().processActivityResult(requestCode, responseCode, intent);
    	
    	// Others stuff
    	if(responseCode == RESULT_OK) {
    		switch(requestCode) {
    		case PURCHASE_AUTHENTICATION_ACTIVITY_ID:
    			restartInterruptedPurchase();
        		break;
    		// After a successful login, the gamer info request is issued again from scratch.
    		case GAMER_UUID_AUTHENTICATION_ACTIVITY_ID:
    			//resume the original request
    			requestUserId();
    			break;
    		}
    	}
    }
    
    public void requestUserId() {
		//send the request
		OuyaFacade.getInstance().requestGamerInfo(this, new UserRequestListener(this));
	}
    
    private void restartInterruptedPurchase() {
    	SpiOuyaInApp.getInstance().restartInterruptedPurchase();
    }
    
    public void onUserRequestSuccess(GamerInfo result) {
    	// If there is no stage yet, the result is dropped.
    	if(SpiG.getStage()!=null)
    		SpiG.getStage().dispatchEvent(new OuyaUserRequestEvent("OuyaUserRequestEventSuccess", result.getUuid(), result.getUsername()));
    }
	
	public void onUserRequestFailed(String errorMessage) {
		if(SpiG.getStage()!=null)
			SpiG.getStage().dispatchEvent(new OuyaUserRequestEvent("OuyaUserRequestEventFailed"));
	}   
}
