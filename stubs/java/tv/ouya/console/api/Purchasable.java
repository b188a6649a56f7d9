package tv.ouya.console.api;

import java.util.UUID;

/**
 * Stand-in for the OUYA SDK's Purchasable, which no registry serves: one purchase request of a
 * product, with an order id of its own.
 */
public class Purchasable {
	private final String _productId;
	private final String _orderId;

	public Purchasable(String productId) {
		_productId = productId;
		_orderId = UUID.randomUUID().toString();
	}

	public String getProductId() {
		return _productId;
	}

	public String getOrderId() {
		return _orderId;
	}
}
