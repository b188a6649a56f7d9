package tv.ouya.console.api;

import android.os.Bundle;

/**
 * Stand-in for the OUYA SDK's OuyaResponseListener, which no registry serves. Receives the answer
 * of one OuyaFacade request.
 */
public interface OuyaResponseListener<T> {
	public void onSuccess(T result);
	public void onFailure(int errorCode, String errorMessage, Bundle optionalData);
	/**
	 * OuyaFacade here never calls this.
	 */
	public void onCancel();
}
