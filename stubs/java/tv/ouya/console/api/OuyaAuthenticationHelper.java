package tv.ouya.console.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the OUYA SDK's OuyaAuthenticationHelper, which no registry serves. The real helper
 * starts the OUYA login activity for errors it knows; no login can be shown here, so no error is
 * handled and the caller reports the failure itself.
 */
public class OuyaAuthenticationHelper {
	public static boolean handleError(Activity activity, int errorCode, String errorMessage, Bundle optionalData,
			int authActivityRequestCode, OuyaResponseListener<Void> listener) {
		// Always false: no argument is read and the listener is never called.
		return false;
	}
}
