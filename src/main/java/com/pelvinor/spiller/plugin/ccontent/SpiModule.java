/*
 * Declares the engine-side view of one user-created content module: metadata and state getters,
 * file access, and actions such as download, publish and delete. The actions return nothing, so in
 * the OUYA implementation their outcomes arrive later as stage events.
 */
package com.pelvinor.spiller.plugin.ccontent;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import java.io.InputStream;
import java.util.List;

public interface SpiModule {
	/**
	 * Pairs a file name with its raw bytes. It is used both to pass files into module creation and
	 * to return files read from a module, where the buffer can be null.
	 */
	public class SpiModuleFile {
		public String name;
		public byte[] buffer;
		
		public SpiModuleFile(final String fileName, final byte[] fileContent)
		{
			this.name = fileName;
			this.buffer = fileContent;
		}
	}
	
	public String	getTitle();		
	public String	getAuthor();	
	public String	getCategory();	
	public String 	getDescription();
	public List<String> getTags();	
	public String	getMetaData();
	public Array<SpiModule> getDependencies();
	public String	getUUID();
	public int		getInstalledRevision();
	public int		getLatestRevision();
	public boolean	isInstalled();
	public int		getRatingCount();
	public float	getRatingAverage();
	public float	getUserRating();
	public String	getPackage();
	public boolean	isFlagged();
	public boolean	isOwnedByCurrentUser();
	public boolean	isPublished();
	public boolean	isDownloading();
	public boolean	hasUpdate();
	public InputStream openFile(String filename);
	public List<String> getFilenames();
	public void		rate();
	public void		flag();
	public void		reload();
	public void		download();
	public void		delete();
	public void		publish();
	public void		unpublish();
	public SpiModuleFile loadFileFromModule(String fileName);
	public Pixmap	getScreenShot();
}
