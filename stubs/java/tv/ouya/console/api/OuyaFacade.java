package tv.ouya.console.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.ouya.console.api.content.OuyaContent;

/**
 * Stand-in for the OUYA SDK's OuyaFacade, which no registry serves. The store here holds only what
 * a test registered: products (addProduct), whether billing accepts a purchase (setPurchaseAccepted,
 * refused until set) and the signed-in gamer (setGamer, nobody until set). Receipts are the products
 * bought in this run. Answers are delivered at once, on the caller's thread.
 */
public class OuyaFacade {
	/** Error codes of the stand-in store */
	public static final int ERROR_NOT_SIGNED_IN = 401;
	public static final int ERROR_PAYMENT_REFUSED = 402;
	public static final int ERROR_UNKNOWN_PRODUCT = 404;

	/**
	 * Made lazily and dropped by reset(), so the first getInstance after a reset gives a new,
	 * uninitialized facade.
	 */
	private static OuyaFacade _instance;

	private static boolean _purchaseAccepted;
	private static GamerInfo _gamer;
	private static final Map<String, Product> _products = new LinkedHashMap<String, Product>();
	private static final List<Receipt> _receipts = new ArrayList<Receipt>();

	private String _packageName;

	public static OuyaFacade getInstance() {
		if (_instance == null)
			_instance = new OuyaFacade();
		return _instance;
	}

	/*
	 * Test hooks
	 */

	/**
	 * Makes billing accept (true) or refuse (false) the purchases requested from now on.
	 */
	public static void setPurchaseAccepted(boolean accepted) {
		_purchaseAccepted = accepted;
	}

	/**
	 * Signs a gamer in, or out with null.
	 */
	public static void setGamer(GamerInfo gamer) {
		_gamer = gamer;
	}

	/**
	 * Puts a product in the store, replacing one with the same identifier.
	 */
	public static void addProduct(String identifier, String name, String description, double localPrice, String currencyCode) {
		_products.put(identifier, new Product(identifier, name, description, localPrice, currencyCode));
	}

	/**
	 * Back to the start: billing refuses, nobody signed in, no products, no receipts, no mods, not
	 * initialized.
	 */
	public static void reset() {
		_purchaseAccepted = false;
		_gamer = null;
		_products.clear();
		_receipts.clear();
		_instance = null;
		OuyaContent.reset();
	}

	/*
	 * SDK
	 */

	/**
	 * The developer id and key are not checked: the stand-in store decrypts nothing.
	 */
	public void init(Context context, Bundle developerInfo) {
		_packageName = context.getPackageName();
	}

	public void shutdown() {
		_packageName = null;
	}

	public boolean isInitialized() {
		return _packageName != null;
	}

	/**
	 * Package of the app that initialized the facade (null before init), read by the content
	 * stand-in.
	 */
	public String getPackageName() {
		return _packageName;
	}

	/**
	 * The stand-in starts no activities, so no result is its own to process.
	 */
	public boolean processActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * True only when the device says it is an OUYA (manufacturer, model or device name).
	 */
	public boolean isRunningOnOUYAHardware() {
		return isOuya(Build.MANUFACTURER) || isOuya(Build.MODEL) || isOuya(Build.DEVICE);
	}

	private static boolean isOuya(String name) {
		return name != null && name.toLowerCase(Locale.ROOT).contains("ouya");
	}

	public void requestGamerInfo(Context context, OuyaResponseListener<GamerInfo> listener) {
		if (_gamer == null)
			listener.onFailure(ERROR_NOT_SIGNED_IN, "not signed in", new Bundle());
		else
			listener.onSuccess(_gamer);
	}

	/**
	 * The products of the store among those asked for, in the order asked.
	 */
	public void requestProductList(Context context, List<Purchasable> purchasables, OuyaResponseListener<List<Product>> listener) {
		List<Product> products = new ArrayList<Product>();
		for (Purchasable purchasable : purchasables) {
			Product product = _products.get(purchasable.getProductId());
			if (product != null)
				products.add(product);
		}
		listener.onSuccess(products);
	}

	public void requestPurchase(Context context, Purchasable purchasable, OuyaResponseListener<PurchaseResult> listener) {
		Product product = _products.get(purchasable.getProductId());
		// Refusal is checked before the product, so while billing refuses, even an unknown product
		// gets ERROR_PAYMENT_REFUSED.
		if (!_purchaseAccepted) {
			listener.onFailure(ERROR_PAYMENT_REFUSED, "The store refused the purchase: payment was not accepted.", new Bundle());
		} else if (product == null) {
			listener.onFailure(ERROR_UNKNOWN_PRODUCT, "The store has no product " + purchasable.getProductId() + ".", new Bundle());
		} else {
			// The receipt records whoever is signed in at that moment, or null when nobody is,
			// because a purchase here does not need a gamer.
			_receipts.add(new Receipt(product, _gamer, new Date()));
			listener.onSuccess(new PurchaseResult(product.getIdentifier(), purchasable.getOrderId()));
		}
	}

	public void requestReceipts(Context context, OuyaResponseListener<Collection<Receipt>> listener) {
		// A copy, so the caller cannot change the stored receipts.
		listener.onSuccess(new ArrayList<Receipt>(_receipts));
	}
}
