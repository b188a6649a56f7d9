/*
 * Declares the store-neutral in-app purchase API the game calls: startInApp takes the product ids
 * to use, two flags report loading, and requestPurchase buys by product id.
 */
package com.pelvinor.spiller.plugin.inapp;

import com.badlogic.gdx.utils.Array;

public interface SpiInAppManager {

	public abstract Array<SpiProduct> getProductList();

	public abstract Array<SpiReceipt> getPurchasesList();

	public abstract boolean hasLoadedProducts();

	public abstract boolean hasLoadedPurchases();

	public abstract void requestPurchase(String productId);

	public abstract void startInApp(String[] productIds);
	
	public abstract void requestUserId();

}
