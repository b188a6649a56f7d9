package tv.ouya.console.api;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Stand-in for the OUYA SDK's Product, which no registry serves: a product of the store, as a test
 * registered it with OuyaFacade.addProduct.
 */
public class Product {
	private final String _identifier;
	private final String _name;
	private final String _description;
	private final double _localPrice;
	private final String _currencyCode;

	public Product(String identifier, String name, String description, double localPrice, String currencyCode) {
		_identifier = identifier;
		_name = name;
		_description = description;
		_localPrice = localPrice;
		_currencyCode = currencyCode;
	}

	public String getIdentifier() {
		return _identifier;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public double getLocalPrice() {
		return _localPrice;
	}

	/**
	 * The stand-in store holds no sales: the original price is the local price, nothing is off.
	 */
	public double getOriginalPrice() {
		return _localPrice;
	}

	public double getPercentOff() {
		return 0;
	}

	public String getCurrencyCode() {
		return _currencyCode;
	}

	public String getFormattedPrice() {
		// Uses the default locale's currency style; an unknown currency code makes
		// Currency.getInstance throw.
		NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(Currency.getInstance(_currencyCode));
		return format.format(_localPrice);
	}
}
