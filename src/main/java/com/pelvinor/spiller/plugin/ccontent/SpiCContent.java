/*
 * Declares platform user-content operations: creating a module, and starting installed-list or
 * search queries whose results arrive elsewhere, since both return void.
 */
package com.pelvinor.spiller.plugin.ccontent;

import com.badlogic.gdx.graphics.Pixmap;

public interface SpiCContent {
	public SpiModule createModule(String title, String category, String description, String[] tags, String metaData, SpiModule.SpiModuleFile[] file, Pixmap screenShot);
 	public void getInstalledModules();
	public void searchModules(int sortMethodId, String category, int limit, int offset);
	public boolean isAvailable();
}
