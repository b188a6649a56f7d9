/*
 * Wraps one OuyaMod behind the SpiModule interface. Property getters read straight from the
 * OuyaMod. Actions that report results (reload, download, delete, publish, unpublish), along with
 * file and screenshot loading, go through the owning SpiOUYACContent, whose shared listeners turn
 * results into stage events. The manager's getInternalModule builds these wrappers and caches them
 * by UUID, so callbacks for a mod hand out the same wrapper.
 */
package com.pelvinor.spiller.plugin.ccontent;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import java.io.InputStream;
import java.util.List;

import tv.ouya.console.api.content.OuyaMod;

public class SpiOuyaModule implements SpiModule {
	private OuyaMod _ouyaMod;
	/**
	 * The content manager holds the listeners and the UUID cache that this wrapper's actions and
	 * dependency lookups rely on.
	 */
	private SpiOUYACContent _ouyaCContentManager;
	
	public SpiOuyaModule(OuyaMod mod, SpiOUYACContent contentManager)
	{
		_ouyaMod = mod;
		_ouyaCContentManager = contentManager;
	}
	
	@Override
	public String getTitle() {
		return _ouyaMod.getTitle();
	}

	@Override
	public String getAuthor() {
		return _ouyaMod.getAuthor();
	}

	@Override
	public String getCategory() {
		return _ouyaMod.getCategory();
	}

	@Override
	public String getDescription() {
		return _ouyaMod.getDescription();
	}

	@Override
	public List<String> getTags() {
		return _ouyaMod.getTags();
	}

	@Override
	public String getMetaData() {
		return _ouyaMod.getMetaData();
	}

	@Override
	public Array<SpiModule> getDependencies() {
		// A new Array is built on each call, but its entries come from the manager's cache, so a
		// dependency is the same wrapper instance that search or download events for that mod
		// carry.
		Array<SpiModule> Dependencies = new Array<SpiModule>();
		
		for (int i = 0; i < _ouyaMod.getDependencies().size(); ++i)
			Dependencies.add(_ouyaCContentManager.getInternalModule(_ouyaMod.getDependencies().get(i)));
		
		return Dependencies;
	}

	@Override
	public String getUUID() {
		return _ouyaMod.getUUID();
	}

	@Override
	public int getInstalledRevision() {
		return _ouyaMod.getInstalledRevision();
	}

	@Override
	public int getLatestRevision() {
		return _ouyaMod.getLatestRevision();
	}

	@Override
	public boolean isInstalled() {
		return _ouyaMod.isInstalled();
	}

	@Override
	public int getRatingCount() {
		return _ouyaMod.getRatingCount();
	}

	@Override
	public float getRatingAverage() {
		return _ouyaMod.getRatingAverage();
	}

	@Override
	public float getUserRating() {
		return _ouyaMod.getUserRating();
	}

	@Override
	public String getPackage() {
		return _ouyaMod.getPackage();
	}

	@Override
	public boolean isFlagged() {
		return _ouyaMod.isFlagged();
	}

	@Override
	public boolean isOwnedByCurrentUser() {
		return _ouyaMod.isOwnedByCurrentUser();
	}

	@Override
	public boolean isPublished() {
		return _ouyaMod.isPublished();
	}

	@Override
	public boolean isDownloading() {
		return _ouyaMod.isDownloading();
	}

	@Override
	public boolean hasUpdate() {
		return _ouyaMod.hasUpdate();
	}

	@Override
	public InputStream openFile(String filename) {
		return _ouyaMod.openFile(filename);
	}

	@Override
	public List<String> getFilenames() {
		return _ouyaMod.getFilenames();
	}

	@Override
	public void rate() {
		// Rating and flagging call the OuyaMod directly with no listener, so no stage event
		// follows them.
		_ouyaMod.rate();
	}

	@Override
	public void flag() {
		_ouyaMod.flag();
	}

	@Override
	public void reload() {
		_ouyaCContentManager.reloadModule(_ouyaMod);
	}

	@Override
	public void download() {
		_ouyaCContentManager.downloadModule(_ouyaMod);
	}

	@Override
	public void delete() {
		_ouyaCContentManager.deleteModule(_ouyaMod);
	}

	@Override
	public void publish() {
		_ouyaCContentManager.publishModule(_ouyaMod);
	}
	
	@Override
	public void unpublish() {
		_ouyaCContentManager.unpublishModule(_ouyaMod);
	}

	@Override
	public SpiModuleFile loadFileFromModule(String fileName) {
		return _ouyaCContentManager.loadFileFromModule(_ouyaMod, fileName);
	}

	@Override
	public Pixmap getScreenShot() {
		return _ouyaCContentManager.getScreenShotFromModule(_ouyaMod);
	}
	
}
