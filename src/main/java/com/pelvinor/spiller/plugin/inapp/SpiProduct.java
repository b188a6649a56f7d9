package com.pelvinor.spiller.plugin.inapp;

/**
 * Store-neutral view of a product, so game code does not depend on any store's own product class.
 */
public interface SpiProduct {

	public abstract String getIdentifier(); // A unique identifier for the
											// product

	public abstract String getName(); // Gets the name of this product.

	public abstract double getLocalPrice(); // Gets the local price of this products, as specified by the product.

	public abstract double getOriginalPrice(); // Gets the original price (if discounted) of this product.

	public abstract double getPercentOff();

	public abstract String getCurrencyCode(); // Gets the currency code of this product, as specified by the product.

	public abstract String getFormattedPrice(); // Gets a formatted price for this product, provided by the product.

	public abstract String getDescription();
	
}
