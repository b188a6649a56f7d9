/*
 * Describes a purchase receipt as the in-app manager exposes it: identifier, purchase and
 * generated dates, gamer, price with currency and formatted form, and a uuid.
 */
package com.pelvinor.spiller.plugin.inapp;

import java.util.Date;

public interface SpiReceipt {

	public abstract String getIdentifier(); // A unique identifier for the receipt

	public abstract Date getPurchaseDate();

	public abstract String getGamer();

	public abstract double getLocalPrice();

	public abstract String getCurrency();

	public abstract String getFormattedPrice();

	public abstract String getUuid();

	public abstract Date getGeneratedDate();
}
