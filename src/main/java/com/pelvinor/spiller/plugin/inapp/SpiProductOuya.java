/*
 * Adapts an OUYA Product to the SpiProduct interface so game code reads products through that
 * interface. Each getter forwards straight to the wrapped product. The OUYA manager's setProducts
 * makes one per product it receives, and equals passes the argument unchanged to the wrapped
 * product's equals.
 */
package com.pelvinor.spiller.plugin.inapp;

import tv.ouya.console.api.Product;

public class SpiProductOuya implements SpiProduct {
	private final Product _product;

	public SpiProductOuya(Product product) {
		_product = product;
	}

	@Override
	public String getIdentifier() {
		return _product.getIdentifier();
	}

	@Override
	public String getName() {
		return _product.getName();
	}

	@Override
	public double getLocalPrice() {
		return _product.getLocalPrice();
	}

	@Override
	public double getOriginalPrice() {
		return _product.getOriginalPrice();
	}

	@Override
	public double getPercentOff() {
		return _product.getPercentOff();
	}

	@Override
	public String getCurrencyCode() {
		return _product.getCurrencyCode();
	}

	@Override
	public String getFormattedPrice() {
		return _product.getFormattedPrice();
	}

	@Override
	public String getDescription() {
		return _product.getDescription();
	}

	@Override
	public boolean equals(Object o) {
		return _product.equals(o);
	}
}
