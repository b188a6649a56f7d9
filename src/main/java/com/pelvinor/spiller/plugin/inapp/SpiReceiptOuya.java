/*
 * Wraps an OUYA Receipt as a SpiReceipt, and each getter returns the wrapped receipt's value
 * unchanged. The OUYA manager's setPurchases makes one per receipt it receives. equals passes the
 * argument as given to the receipt's own equals.
 */
package com.pelvinor.spiller.plugin.inapp;

import java.util.Date;

import tv.ouya.console.api.Receipt;

public class SpiReceiptOuya implements SpiReceipt {
	private final Receipt _receipt;

	public SpiReceiptOuya(Receipt receipt) {
		_receipt = receipt;
	}

	@Override
	public String getIdentifier() {
		return _receipt.getIdentifier();
	}

	@Override
	public Date getPurchaseDate() {
		return _receipt.getPurchaseDate();
	}

	@Override
	public String getGamer() {
		return _receipt.getGamer();
	}

	@Override
	public double getLocalPrice() {
		return _receipt.getLocalPrice();
	}

	@Override
	public String getCurrency() {
		return _receipt.getCurrency();
	}

	@Override
	public String getFormattedPrice() {
		return _receipt.getFormattedPrice();
	}

	@Override
	public String getUuid() {
		return _receipt.getUuid();
	}

	@Override
	public Date getGeneratedDate() {
		return _receipt.getGeneratedDate();
	}

	@Override
	public boolean equals(Object o) {
		return _receipt.equals(o);
	}
}
