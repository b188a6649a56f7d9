/*
 * Connects the game to the OUYA store through one shared instance. startInApp wraps the given ids
 * as Purchasable objects, then asks the OuyaFacade for product details and receipts. The facade
 * reports back through listeners that call into this instance, which rebuilds its wrapped
 * SpiProduct or SpiReceipt array, sets a loaded flag and sends a success or failure event on the
 * game stage when a stage exists. Purchases are tracked by order id in a synchronized map, so each
 * result can be matched to its request. A matched purchase marks receipts as not loaded and
 * fetches them again. init must run before getInstance.
 */
package com.pelvinor.spiller.plugin.inapp;

import android.app.Activity;
import android.os.Bundle;

import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.app.SpiOuya;
import com.pelvinor.spiller.plugin.inapp.events.OuyaProductRequestEvent;
import com.pelvinor.spiller.plugin.inapp.events.OuyaPurchaseEvent;
import com.pelvinor.spiller.plugin.inapp.events.OuyaReceiptRequestEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.ouya.console.api.OuyaAuthenticationHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaPurchaseHelper;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.PurchaseResult;
import tv.ouya.console.api.Receipt;

public class SpiOuyaInApp implements SpiInAppManager {
	/**
	 * Shared by every instance and replaced on each startInApp call; loadAllProducts sends
	 * whatever list it holds, and nothing in this class sets it before startInApp runs.
	 */
	public static List<Purchasable> PRODUCT_IDENTIFIER_LIST;

	/**
	 * The instance handed out by getInstance; each init call replaces it.
	 */
	private static SpiOuyaInApp _ouyaInApp;

	private SpiOuya _act;
	private List<Product> _productsList;
	private Array<SpiProduct> _productsSpiller;
	private Array<SpiReceipt> _purchasesSpiller;
	private Collection<Receipt> _purchasesList;

	/**
	 * Maps a purchase order id to the product id it was requested for; requestPurchase and the
	 * purchase listener both lock on the map itself before touching it.
	 */
	public final Map<String, String> _outstandingPurchaseRequests = new HashMap<String, String>();

	private boolean _productsLoaded = false;
	private boolean _purchasesLoaded = false;

	private SpiOuyaInApp(SpiOuya act) {
		_act = act;
		_productsSpiller = new Array<SpiProduct>();
		_purchasesSpiller = new Array<SpiReceipt>();
	}

	/**
	 * Throws a RuntimeException instead of returning null when init has not been called.
	 */
	public static SpiOuyaInApp getInstance() {
		if (_ouyaInApp == null)
			throw new RuntimeException("Call the init() method first!!");
		return _ouyaInApp;
	}

	/**
	 * Builds a fresh instance on every call, dropping the previous one's loaded lists, flags and
	 * outstanding purchase map.
	 */
	public static void init(SpiOuya act) {
		_ouyaInApp = new SpiOuyaInApp(act);
	}

	/**
	 * Example: {"a", "b"} becomes two Purchasable entries. Both requests are only started here;
	 * the arrays fill in when the listeners call setProducts and setPurchases.
	 */
	public void startInApp(String[] productIds) {
		List<Purchasable> list = new ArrayList<Purchasable>();
		for (int i = 0; i < productIds.length; i++) {
			list.add(new Purchasable(productIds[i]));
		}
		PRODUCT_IDENTIFIER_LIST = list;

		loadAllProducts();
		loadAllPurchases();
	}

	@Override
	public void requestPurchase(String productId) {
		// The Purchasable's order id is stored before the request goes out, so the listener can
		// look it up when the result comes back.
		Purchasable pid = new Purchasable(productId);
		synchronized (_outstandingPurchaseRequests) {
			_outstandingPurchaseRequests.put(pid.getOrderId(), productId);
		}
		OuyaFacade.getInstance().requestPurchase(_act, pid,
				new PurchaseRequestListener(this, productId));
	}

	@Override
	public boolean hasLoadedProducts() {
		return _productsLoaded;
	}

	@Override
	public boolean hasLoadedPurchases() {
		return _purchasesLoaded;
	}

	@Override
	public Array<SpiProduct> getProductList() {
		return _productsSpiller;
	}

	@Override
	public Array<SpiReceipt> getPurchasesList() {
		return _purchasesSpiller;
	}

	@Override
	public void requestUserId() {
		// Passes the request to the activity; no result comes back through this method.
		_act.requestUserId();
	}

	/** Loads a list of all of your products **/
	void loadAllProducts() {
		OuyaFacade.getInstance().requestProductList(_act,
				PRODUCT_IDENTIFIER_LIST, new ProductsRequestListener(this));
	}

	/** Loads a list of all of my purchases **/
	void loadAllPurchases() {
		OuyaFacade.getInstance().requestReceipts(_act,
				new ReceiptRequestListener(this));
	}

	/**
	 * Sets the products list and raise the productRequestSuccess event
	 **/
	void setProducts(List<Product> products) {
		// The wrapped array is cleared before refilling, so loading again never leaves duplicate
		// entries.
		_productsList = products;
		_productsSpiller.clear();
		for (int i = 0; i < _productsList.size(); i++) {
			SpiProduct p = new SpiProductOuya(_productsList.get(i));
			_productsSpiller.add(p);
		}
		// Set before dispatching, so handlers of the success event see hasLoadedProducts as true.
		// With no stage yet, no event is sent, but the flag is still set.
		_productsLoaded = true;
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaProductRequestEvent("OuyaProductRequestEventSuccess"));
		}
	}

	/**
	 * Sets the purchases list and raise the receiptsRequestSuccess event
	 **/
	void setPurchases(Collection<Receipt> receipts) {
		// An empty collection leaves the array empty but still marks purchases as loaded.
		_purchasesList = receipts;
		_purchasesSpiller.clear();
		Iterator<Receipt> it = _purchasesList.iterator();
		while (it.hasNext()) {
			SpiReceipt r = new SpiReceiptOuya(it.next());
			_purchasesSpiller.add(r);
		}
		// Set before dispatching, so receipt event handlers see hasLoadedPurchases as true.
		_purchasesLoaded = true;
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaReceiptRequestEvent("OuyaReceiptRequestEventSuccess"));
		}
	}
	
	/**
	 * Used by the purchase listener to mark receipts stale while loadAllPurchases runs again.
	 */
	void setPurchasesLoaded(boolean value) {
		_purchasesLoaded = value;
	}

	Activity getActivity() {
		return _act;
	}

	/**
	 * Asks the OUYA helper for a purchase left suspended on this activity and, if there is one,
	 * requests it again with a new order entry.
	 */
	public void restartInterruptedPurchase() {
		String suspendedPurchaseId = OuyaPurchaseHelper.getSuspendedPurchase(_act);
		if (suspendedPurchaseId != null) {
			requestPurchase(suspendedPurchaseId);
		}
	}
	
	/**
	 * Sent after a purchase passes both listener checks; with no stage the event is dropped.
	 */
	void onPurchaseRequestSuccess(String productId){
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaPurchaseEvent("OuyaPurchaseEventSuccess", productId));
		}	
	}
	
	/**
	 * The fail event carries a null product id and only the error message.
	 */
	void onPurchaseRequestFailed(String errorMessage){
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaPurchaseEvent("OuyaPurchaseEventFail", null, errorMessage));
		}			
	}
	
	void onProductRequestFailed(String errorMessage){
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaProductRequestEvent("OuyaProductRequestEventFail", errorMessage));
		}		
	}
	
	void onReceiptRequestFailed(String errorMessage){
		if (SpiG.getStage() != null) {
			SpiG.getStage().dispatchEvent(
					new OuyaReceiptRequestEvent("OuyaReceiptRequestEventFail", errorMessage));
		}			
	}
	
	/** Your app needs to construct an OuyaResponseListener<List<Product>> object.
	 * You will receive success or failure call backs on this object after you
	 * request the products. */
	private static class ProductsRequestListener implements OuyaResponseListener<List<Product>> {
			/**
			 * Holds the manager so results reach its package-private setters.
			 */
			private SpiOuyaInApp _ouyaInApp;
			
			public ProductsRequestListener(SpiOuyaInApp ouyaInApp){
				_ouyaInApp = ouyaInApp;
			}	
			
	        @Override
	        public void onSuccess(List<Product> products) {
	        	_ouyaInApp.setProducts(products);
	        }
	
	        @Override
	        public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
	        	_ouyaInApp.onProductRequestFailed(errorMessage);
	        }
	
	        /**
	         * A cancel sends no event and leaves hasLoadedProducts unchanged.
	         */
	        @Override
	        public void onCancel() {
	        	
	        }
    }
	
	/**
	 * Your app needs to construct an OuyaResponseListener<PurchaseResult>
	 * object. You will receive success or failure call backs on this object
	 * after you request the purchase.
	 */
	static class PurchaseRequestListener implements
			OuyaResponseListener<PurchaseResult> {

		SpiOuyaInApp _ouyaInApp;
		/**
		 * The product id this listener was made for, checked against both the stored order entry
		 * and the store's result.
		 */
		private final String _productId;

		public PurchaseRequestListener(SpiOuyaInApp ouyaInApp, String productId) {
			_ouyaInApp = ouyaInApp;
			_productId = productId;
		}

		@Override
		public void onSuccess(PurchaseResult result) {
			String storedProduct = null;
			// The entry is removed even when a check below fails, so a second result with the same
			// order id finds nothing and fails.
			synchronized (_ouyaInApp._outstandingPurchaseRequests) {
				storedProduct = _ouyaInApp._outstandingPurchaseRequests
						.remove(result.getOrderId());
			}

			// Fails when the order id is unknown or was stored for another product, e.g. stored
			// "a" while this listener was made for "b".
			if (storedProduct == null || !storedProduct.equals(_productId)) {
				onFailure(
						3004,
						"No purchase outstanding for the given purchase request",
						Bundle.EMPTY);
			} else {
				// Second check: the store must report the same product that was requested.
				if (!_productId.equals(result.getProductIdentifier())) {
					onFailure(3004,
							"Purchased product is not the same as purchase request product",
					        Bundle.EMPTY);
				} else {
					// Clearing the flag first keeps hasLoadedPurchases false until the reload's
					// setPurchases sets it again. The success event is sent right after the reload
					// starts, so a handler that reads receipts can check hasLoadedPurchases first.
					_ouyaInApp.setPurchasesLoaded(false);
					_ouyaInApp.loadAllPurchases();
					_ouyaInApp.onPurchaseRequestSuccess(_productId);
				}
			}
		}

		/**
		 * If the authentication helper takes the error, the outcome arrives through the nested
		 * listener instead: success retries any suspended purchase, and failure or cancel sends a
		 * fail event. Otherwise the fail event is sent here directly.
		 */
		@Override
		public void onFailure(int errorCode, String errorMessage,
				Bundle optionalData) {
			// Use the Authentication helper to handle auth errors
			boolean wasHandledByAuthHelper = OuyaAuthenticationHelper
					.handleError(_ouyaInApp.getActivity(), errorCode,
							errorMessage, optionalData, 1,
							new OuyaResponseListener<Void>() {

								@Override
								public void onSuccess(Void result) {
									_ouyaInApp.restartInterruptedPurchase();
								}

								@Override
								public void onFailure(int errorCode,
										String errorMessage,
										Bundle optionalData) {
									_ouyaInApp.onPurchaseRequestFailed(errorMessage);
								}

								@Override
								public void onCancel() {
									_ouyaInApp.onPurchaseRequestFailed("User canceled purchase");
								}

							});
			if (!wasHandledByAuthHelper) {
				_ouyaInApp.onPurchaseRequestFailed(errorMessage);
			}
		}

		@Override
		public void onCancel() {
			// Cancel is reported as a failed purchase with a fixed message.
			_ouyaInApp.onPurchaseRequestFailed("User canceled purchase");
		}
	}
    
	/**
	 * Routes receipt results to setPurchases or to a fail event; a cancel sends nothing.
	 */
	private static class ReceiptRequestListener implements OuyaResponseListener<Collection<Receipt>> {
	        private SpiOuyaInApp _ouyaInApp;
	        
	        public ReceiptRequestListener(SpiOuyaInApp ouyaInApp){
	        	_ouyaInApp = ouyaInApp;
	        }
	
	        @Override
	        public void onSuccess(Collection<Receipt> receipts) {
	        	_ouyaInApp.setPurchases(receipts);
	        }
	
	        @Override
	        public void onFailure(int errorCode, String errorMessage, Bundle errorBundle) {
	        	_ouyaInApp.onReceiptRequestFailed(errorMessage);
	        }
	
	        @Override
	        public void onCancel() {
	        }
	}
}
