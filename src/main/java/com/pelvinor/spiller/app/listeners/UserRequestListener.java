package com.pelvinor.spiller.app.listeners;

import android.os.Bundle;

import com.pelvinor.spiller.app.SpiOuya;

import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaAuthenticationHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;

/**
 * Forwards gamer info results to the activity. On failure it lets the OUYA authentication helper
 * try a login first.
 */
public class UserRequestListener implements OuyaResponseListener<GamerInfo> {

	private SpiOuya _act;

    public UserRequestListener(SpiOuya act) {
        _act = act;
    }

	@Override
	public void onCancel() {
		// The request to get the gamer's info was cancelled, do nothing
	}

	@Override
	public void onFailure(int errorCode, String errorMessage, Bundle errorBundle) {
		// Attempt to authenticate the request
       boolean wasHandledByAuthHelper = OuyaAuthenticationHelper.handleError
           (_act, errorCode, errorMessage, errorBundle,
               SpiOuya.GAMER_UUID_AUTHENTICATION_ACTIVITY_ID,
               new OuyaResponseListener<Void>() {
                   @Override
                   public void onSuccess(Void voidResult) {
                       //resume the original request to get new user info
                       OuyaFacade.getInstance().requestGamerInfo(_act, UserRequestListener.this);
                   }
                   @Override
                   public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
                       _act.onUserRequestFailed(errorMessage);
                   }
                   @Override
                   public void onCancel() {
                       //cancelled authentication, do nothing
                   }
               });
		
       // If not handled, register that the user request has failed
       if (!wasHandledByAuthHelper){
    	   // Reached only when the helper did not take the error. Otherwise the inner listener
    	   // reports the failure, and a cancel reports nothing.
    	   _act.onUserRequestFailed(errorMessage);
       }
	}

	@Override
	public void onSuccess(GamerInfo result) {
		_act.onUserRequestSuccess(result);
	}

}
