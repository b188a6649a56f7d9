/*
 * Holds only a lowercase name string and does not extend SpiMapping.
 */
package com.pelvinor.spiller.plugin.controllers.mappings;

public class PS4Controller { 

	public static final String ID = "wireless controller";
}
