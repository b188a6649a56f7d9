package tv.ouya.console.api;

/**
 * Stand-in for the OUYA SDK's PurchaseResult, which no registry serves: the product bought and the
 * order id of the Purchasable that asked for it.
 */
public class PurchaseResult {
	private final String _productIdentifier;
	private final String _orderId;

	public PurchaseResult(String productIdentifier, String orderId) {
		_productIdentifier = productIdentifier;
		_orderId = orderId;
	}

	public String getProductIdentifier() {
		return _productIdentifier;
	}

	public String getOrderId() {
		return _orderId;
	}
}
