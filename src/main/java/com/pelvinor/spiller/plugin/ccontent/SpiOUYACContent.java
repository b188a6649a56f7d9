/*
 * Bridges the OUYA content API to the engine's module abstraction. Operations start either here
 * (create, search, installed list) or through SpiOuyaModule wrappers, which call back into the
 * package-private helpers. Every asynchronous result comes back through one of the listener
 * fields, which wraps the OuyaMod and dispatches a matching event on the stage. The
 * _internalModules map, keyed by UUID, is shared by all these paths, so each mod maps to one
 * wrapper until it is deleted.
 */
package com.pelvinor.spiller.plugin.ccontent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaDeleteModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaDownloadModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaPublishModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaSaveModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaSearchModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaUnpublishModuleEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import tv.ouya.console.api.content.OuyaContent;
import tv.ouya.console.api.content.OuyaMod;
import tv.ouya.console.api.content.OuyaModException;
import tv.ouya.console.api.content.OuyaModScreenshot;

public class SpiOUYACContent implements SpiCContent {
	/*
	 * Listeners
	 */
	private OuyaContent.SaveListener _saveListener = new OuyaContent.SaveListener() {
		// Save results, whether from editor.save or from the catch in createModule, become stage
		// events. When no stage exists the event is simply dropped, and the same holds for every
		// listener below.
		public void onSuccess(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSaveModuleEvent(OuyaSaveModuleEvent.SAVE_MODULE_SUCCESS, getInternalModule(mod)));
		};
		public void onError(OuyaMod mod, int errorCode, String errorReason) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSaveModuleEvent(OuyaSaveModuleEvent.SAVE_MODULE_FAILED, getInternalModule(mod), errorReason));
		};
	};
	/**
	 * Serves both search results and module reloads, since reloadModule passes this listener. It
	 * converts each OuyaMod to its cached wrapper, then sends one result event carrying the list
	 * and the total count.
	 */
	private OuyaContent.SearchListener _searchListener = new OuyaContent.SearchListener() {
		public void onResults(List<OuyaMod> mods, int totalResults) {
			Array<SpiModule> modules = new Array<SpiModule>();
			
			for (int i = 0; i < mods.size(); ++i)
				modules.add(getInternalModule(mods.get(i)));
			
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSearchModuleEvent(OuyaSearchModuleEvent.SEARCH_MODULE_RESULT, modules, totalResults));
		};
		public void onError(int code, String reason) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSearchModuleEvent(OuyaSearchModuleEvent.SEARCH_MODULE_ERROR, reason));
		};
	};
	/**
	 * Sends the same SEARCH_MODULE_RESULT and SEARCH_MODULE_ERROR events as the search listener,
	 * so receivers cannot tell an installed-list reply from a search reply by event type.
	 */
	private OuyaContent.SearchListener _installedListener = new OuyaContent.SearchListener() {
		public void onResults(List<OuyaMod> mods, int totalResults) {
			Array<SpiModule> modules = new Array<SpiModule>();
			
			for (int i = 0; i < mods.size(); ++i)
				modules.add(getInternalModule(mods.get(i)));
			
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSearchModuleEvent(OuyaSearchModuleEvent.SEARCH_MODULE_RESULT, modules, totalResults));
		};
		public void onError(int code, String reason) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaSearchModuleEvent(OuyaSearchModuleEvent.SEARCH_MODULE_ERROR, reason));
		}
	};
	/**
	 * Progress events carry percentComplete as the API gives it; failure and completion events
	 * carry only the wrapper.
	 */
	private OuyaContent.DownloadListener _downloadListener = new OuyaContent.DownloadListener() {
		public void onProgress(OuyaMod mod, int percentComplete) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaDownloadModuleEvent(OuyaDownloadModuleEvent.DOWNLOAD_MODULE_PROGRESS, getInternalModule(mod), percentComplete));
		};
		public void onFailed(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaDownloadModuleEvent(OuyaDownloadModuleEvent.DOWNLOAD_MODULE_FAILED, getInternalModule(mod)));
		};
		public void onComplete(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaDownloadModuleEvent(OuyaDownloadModuleEvent.DOWNLOAD_MODULE_COMPLETE, getInternalModule(mod)));
		};

	};
	private OuyaContent.PublishListener _publishListener = new OuyaContent.PublishListener() {
		public void onSuccess(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaPublishModuleEvent(OuyaPublishModuleEvent.PUBLISH_MODULE_SUCCESS, getInternalModule(mod)));
		};
		public void onError(OuyaMod mod, int errorCode, String errorReason, Bundle errorDetails) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaPublishModuleEvent(OuyaPublishModuleEvent.PUBLISH_MODULE_FAIL, getInternalModule(mod), errorReason));
		};
	};
	private OuyaContent.UnpublishListener _unpublishListener = new OuyaContent.UnpublishListener() {
		public void onSuccess(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaUnpublishModuleEvent(OuyaUnpublishModuleEvent.UNPUBLISH_MODULE_SUCCESS, getInternalModule(mod)));
		};
		public void onError(OuyaMod mod, int errorCode, String errorReason) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaUnpublishModuleEvent(OuyaUnpublishModuleEvent.UNPUBLISH_MODULE_FAIL, getInternalModule(mod), errorReason));
		};
	};
	private OuyaContent.DeleteListener _deleteListener = new OuyaContent.DeleteListener() {
		public void onDeleted(OuyaMod mod) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaDeleteModuleEvent(OuyaDeleteModuleEvent.DELETE_MODULE_SUCCESS, getInternalModule(mod)));
			// Removal comes after the dispatch so that getInternalModule above finds the cached
			// wrapper. Removing first would make it build a new wrapper and put the UUID straight
			// back into the map.
			_internalModules.remove(mod.getUUID());
		};
		public void onDeleteFailed(OuyaMod mod, int errorCode, String errorReason) {
			if (SpiG.getStage() != null)
				SpiG.getStage().dispatchEvent(new OuyaDeleteModuleEvent(OuyaDeleteModuleEvent.DELETE_MODULE__FAILED, getInternalModule(mod), errorReason));
		};
	};
	
	/*
	 * Internal modules map
	 */
	private HashMap<String, SpiModule> _internalModules;
	
	/*
	 * Constructor
	 */
	public SpiOUYACContent()
	{
		super();
		
		_internalModules = new HashMap<String, SpiModule>();
	}
	
	@Override
	public SpiModule createModule(String title, String category, String description, String[] tags, String metaData, SpiModule.SpiModuleFile[] file, Pixmap screenShot) {
		// Builds a new mod through its editor, writes each file's bytes, attaches the screenshot,
		// then starts an asynchronous save, so the returned wrapper exists before the save
		// completes. A null tags or file array throws on its length.
		OuyaMod mod = OuyaContent.getInstance().create();
		
		OuyaMod.Editor editor = mod.edit();
		editor.setTitle(title);
		editor.setCategory(category);
		editor.setDescription(description);
		for (int i = 0; i < tags.length; ++i)
			editor.addTag(tags[i]);
		editor.setMetadata(metaData);
		for (int i = 0; i < file.length; ++i) {
			SpiModule.SpiModuleFile currentFile = file[i];
			OutputStream fileOs = editor.newFile(currentFile.name);
			// A failed write is only printed, and the stream is still closed in the separate try
			// below.
			try {
				fileOs.write(currentFile.buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fileOs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The libGDX Pixmap is encoded to PNG in memory and decoded back as an Android Bitmap,
		// because the editor's addScreenshot takes a Bitmap.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try {
			new PixmapIO.PNG().write(byteOut, screenShot);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
			
		byte[] bytes = byteOut.toByteArray();
		Bitmap screenshotBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		editor.addScreenshot(screenshotBitmap);
		
		try {
			// If save throws, the trace is printed, the failure goes out as the save's error event
			// and the wrapper is still returned.
			editor.save(_saveListener);
		} catch (OuyaModException e) {
			e.printStackTrace();
			_saveListener.onError(mod, 0, e.getMessage());
		}
		
		// Looked up through the same UUID cache the listeners use, so save events for this mod
		// carry this same wrapper instance.
		return getInternalModule(mod);
	}

	@Override
	public void getInstalledModules() {
		// Results arrive asynchronously through _installedListener, not as a return value.
		OuyaContent.getInstance().getInstalled(_installedListener);
	}

	@Override
	public void searchModules(int sortMethodId, String category, int limit, int offset) {
		OuyaContent.getInstance().search(OuyaContent.SortMethod.Rating, category, limit, offset, _searchListener);
	}

	@Override
	public boolean isAvailable() {
		return OuyaContent.getInstance().isAvailable();
	}
	
	/*
	 * Reuse one wrapper per OuyaMod UUID
	 */
	SpiModule getInternalModule(OuyaMod ouyaMod) {
		SpiModule module;
		
		// Example: two search results for UUID "a" yield the same SpiOuyaModule. That wrapper
		// keeps the OuyaMod it was first built with, even when a later callback hands over a
		// different OuyaMod object for the same UUID.
		if (_internalModules.containsKey(ouyaMod.getUUID()))
			module = _internalModules.get(ouyaMod.getUUID());
		else {
			SpiModule newModule = new SpiOuyaModule(ouyaMod, this);
			_internalModules.put(ouyaMod.getUUID(), newModule);
			module = _internalModules.get(ouyaMod.getUUID());
		}
		
		return module;
	}
	
	void reloadModule(OuyaMod module)
	{
		// Reload results go to the search listener, so they arrive as SEARCH_MODULE_RESULT events.
		module.reload(_searchListener);
	}
	
	/**
	 * Like the helpers around it, this hands the matching shared listener to the OuyaMod call, so
	 * the outcome surfaces as a stage event rather than a return value.
	 */
	void downloadModule(OuyaMod module)
	{
		module.download(_downloadListener);
	}
	
	void deleteModule(OuyaMod module) {
		module.delete(_deleteListener);
	}

	void publishModule(OuyaMod module) {
		module.publish(_publishListener);
	}
	
	void unpublishModule(OuyaMod module) {
		module.unpublish(_unpublishListener);
	}
	
	SpiModule.SpiModuleFile loadFileFromModule(OuyaMod mod, String fileName)
	{
		// If reading fails, the trace is printed and the returned file has a null buffer, so
		// callers must check it.
		byte[] buffer = null;
		// The stream is closed on success and on error.
		try (InputStream input = mod.openFile(fileName)) {
			buffer = toByteArray(input);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new SpiModule.SpiModuleFile(fileName, buffer);
	}
	
	Pixmap getScreenShotFromModule(OuyaMod mod)
	{
		// Only the first screenshot is used; an empty list makes get(0) throw.
		OuyaModScreenshot screenshot = mod.getScreenshots().get(0); 
		Bitmap bitmap = screenshot.getImage();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// A stride of w gives a row-major array, with pixel (x, y) at index y*w + x.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// ARGB -> RGBA
		for (int i = 0; i < pixels.length; ++i) {
			int p = pixels[i];
			// Rotating the top byte to the bottom turns 0x80112233 into 0x11223380. The 0xFF mask
			// is needed because >> sign-extends: p >> 24 is 0xFFFFFF80 here, and without the mask
			// the OR would set every upper bit.
			pixels[i] = ((p << 8) | (0xFF & (p >> 24)));
		}
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// The converted ints are copied into the pixmap's own pixel buffer through an int view of
		// it.
		pixmap.getPixels().asIntBuffer().put(pixels);
		
		return pixmap;
	}
	
	// Utils
	public static byte[] toByteArray(InputStream input) throws IOException {
		// Reads the stream to its end into memory; the caller still owns the stream and must close
		// it.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		copy(input, output);

		return output.toByteArray();
	}
	
	/**
	 * Performs the same copy, but returns -1 instead of a wrapped int when more than
	 * Integer.MAX_VALUE bytes were copied. The bytes are written either way.
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
	
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		// Copies in chunks of up to 4096 bytes until read returns -1. For example, a 10000-byte
		// stream may take reads of 4096, 4096 and 1808, and 10000 is returned.
		byte[] buffer = new byte[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
}
