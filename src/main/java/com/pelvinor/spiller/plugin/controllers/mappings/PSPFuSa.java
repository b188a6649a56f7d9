/*
 * Empty class that declares nothing and extends no mapping base.
 */
package com.pelvinor.spiller.plugin.controllers.mappings;

public class PSPFuSa { }
