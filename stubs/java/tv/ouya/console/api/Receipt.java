package tv.ouya.console.api;

import java.util.Date;

/**
 * Stand-in for the OUYA SDK's Receipt, which no registry serves: one product bought in this run,
 * with the gamer signed in at the time (null fields when none was).
 */
public class Receipt {
	private final Product _product;
	private final GamerInfo _gamer;
	private final Date _purchaseDate;

	Receipt(Product product, GamerInfo gamer, Date purchaseDate) {
		_product = product;
		_gamer = gamer;
		_purchaseDate = purchaseDate;
	}

	public String getIdentifier() {
		return _product.getIdentifier();
	}

	public Date getPurchaseDate() {
		return _purchaseDate;
	}

	/**
	 * The receipt is generated when the purchase is made.
	 */
	public Date getGeneratedDate() {
		return _purchaseDate;
	}

	public String getGamer() {
		return _gamer == null ? null : _gamer.getUsername();
	}

	public String getUuid() {
		return _gamer == null ? null : _gamer.getUuid();
	}

	public double getLocalPrice() {
		return _product.getLocalPrice();
	}

	public String getCurrency() {
		return _product.getCurrencyCode();
	}

	public String getFormattedPrice() {
		return _product.getFormattedPrice();
	}
}
