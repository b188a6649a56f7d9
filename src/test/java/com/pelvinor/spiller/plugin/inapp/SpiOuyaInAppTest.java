/*
 * Tests in-app billing against products added to OuyaFacade in launch. startInApp loads products
 * and receipts, and requestPurchase fails until setPurchaseAccepted(true). The stage listeners set
 * up in launch write every outcome as a line into events. The second test drives
 * PurchaseRequestListener directly, taking order ids from the outstanding request map, to show
 * which results are rejected.
 */
package com.pelvinor.spiller.plugin.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.inapp.events.OuyaPurchaseEvent;
import com.pelvinor.spiller.system.flash.event.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.PurchaseResult;

/** Products and receipts arrive as stage events; a purchase is refused until billing accepts it. */
@RunWith(RobolectricTestRunner.class)
public class SpiOuyaInAppTest {
	/**
	 * Shared by record() and the checks, and compared whole, so the order and number of events
	 * matter.
	 */
	private final StringBuilder events = new StringBuilder();

	@Before
	public void launch() {
		new ConsoleHost();
		OuyaFacade.addProduct("sw_coffee", "Coffee", "A coffee", 0.99, "USD");
		OuyaFacade.addProduct("sw_pizza", "Pizza", "A pizza", 4.99, "USD");
		for (String type : new String[] { "OuyaProductRequestEventSuccess", "OuyaReceiptRequestEventSuccess", "OuyaPurchaseEventSuccess", "OuyaPurchaseEventFail" })
			SpiG.getStage().addEventListener(type, this::record);
	}

	private void record(Event e) {
		events.append(e.type);
		if (e instanceof OuyaPurchaseEvent)
			events.append(' ').append(((OuyaPurchaseEvent) e).productId).append(' ').append(((OuyaPurchaseEvent) e).errorMessage);
		events.append('\n');
	}

	@Test
	public void productsReceiptsAndPurchases() {
		SpiInAppManager inApp = SpiG.inAppManager;
		// sw_unknown was not added in launch, so two products come back, pizza first as asked
		// rather than in the order they were added.
		inApp.startInApp(new String[] { "sw_pizza", "sw_unknown", "sw_coffee" });
		assertTrue(inApp.hasLoadedProducts() && inApp.hasLoadedPurchases());
		assertEquals(2, inApp.getProductList().size);
		SpiProduct pizza = inApp.getProductList().first();
		assertTrue(pizza instanceof SpiProductOuya);
		assertEquals("sw_pizza Pizza 4.99 USD", pizza.getIdentifier() + " " + pizza.getName() + " " + pizza.getLocalPrice() + " " + pizza.getCurrencyCode());
		// No receipts exist before any purchase.
		assertEquals(0, inApp.getPurchasesList().size);
		// Acceptance is still off, so this request ends in a Fail line with a null product id.
		inApp.requestPurchase("sw_coffee");
		OuyaFacade.setPurchaseAccepted(true);
		inApp.requestPurchase("sw_coffee");
		// A receipt request success comes just before the purchase success, which is why that
		// event appears twice.
		assertEquals("OuyaProductRequestEventSuccess\nOuyaReceiptRequestEventSuccess\n"
				+ "OuyaPurchaseEventFail null The store refused the purchase: payment was not accepted.\n"
				+ "OuyaReceiptRequestEventSuccess\nOuyaPurchaseEventSuccess sw_coffee null\n", events.toString());
		assertTrue(inApp.hasLoadedPurchases());
		SpiReceipt receipt = inApp.getPurchasesList().first();
		assertTrue(receipt instanceof SpiReceiptOuya);
		// The receipt carries the coffee's 0.99 price.
		assertEquals("sw_coffee 0.99", receipt.getIdentifier() + " " + receipt.getLocalPrice());
	}

	/** A result fails (3004) unless its order is outstanding for the product asked and names that product; cancel fails too. */
	@Test
	public void mismatchedOrCanceledResultsFail() {
		SpiOuyaInApp inApp = SpiOuyaInApp.getInstance();
		// Bound to sw_coffee and reused for the three coffee results below.
		SpiOuyaInApp.PurchaseRequestListener coffee = new SpiOuyaInApp.PurchaseRequestListener(inApp, "sw_coffee");
		// Billing refuses: a refused request leaves its order outstanding.
		inApp.requestPurchase("sw_coffee");
		// The only pending order was made for coffee, so a result given to a pizza listener finds
		// nothing outstanding for its request and fails with that message.
		new SpiOuyaInApp.PurchaseRequestListener(inApp, "sw_pizza").onSuccess(new PurchaseResult("sw_pizza", outstandingOrder(inApp)));
		inApp.requestPurchase("sw_coffee");
		String order = outstandingOrder(inApp);
		// The order is right but the result names another product, which gives the "not the same"
		// failure.
		coffee.onSuccess(new PurchaseResult("sw_pizza", order));
		// The matching result now finds nothing outstanding: the mismatched result before it
		// already used up the order.
		coffee.onSuccess(new PurchaseResult("sw_coffee", order));
		coffee.onCancel();
		String refused = "OuyaPurchaseEventFail null The store refused the purchase: payment was not accepted.\n";
		String none = "OuyaPurchaseEventFail null No purchase outstanding for the given purchase request\n";
		assertEquals(refused + none + refused + "OuyaPurchaseEventFail null Purchased product is not the same as purchase request product\n"
				+ none + "OuyaPurchaseEventFail null User canceled purchase\n", events.toString());
		// No failure added a receipt.
		assertEquals(0, inApp.getPurchasesList().size);
	}

	private static String outstandingOrder(SpiOuyaInApp inApp) {
		// Exactly one request must be pending, so the order returned is the one just made.
		assertEquals(1, inApp._outstandingPurchaseRequests.size());
		return inApp._outstandingPurchaseRequests.keySet().iterator().next();
	}
}
