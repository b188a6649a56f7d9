package tv.ouya.console.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the OUYA SDK's OuyaPurchaseHelper, which no registry serves. Keeps the product id
 * of a purchase that was suspended (e.g. for a login) in the app's own preferences until it is
 * taken back once.
 */
public class OuyaPurchaseHelper {
	private static final String PREFS = "tv.ouya.purchase_helper";
	private static final String KEY = "suspendedPurchase";

	public static void suspendPurchase(Context context, String productId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, productId).commit();
	}

	/**
	 * Returns the suspended product id, or null when none, and forgets it.
	 */
	public static String getSuspendedPurchase(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String productId = prefs.getString(KEY, null);
		// The key is removed even when nothing was stored, so a second call gives null.
		prefs.edit().remove(KEY).commit();
		return productId;
	}
}
