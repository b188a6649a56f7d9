/*
 * Exercises the content manager's module lifecycle: create, list installed, search, publish,
 * download, unpublish and delete, each result arriving as a stage event. launch registers one
 * listener for every success, failure and progress type, and all of them feed the shared events
 * array. log() turns that array into a compact string and clears it, so each check on log() sees
 * only the events since the last call. The expected strings pin down the exact order and count of
 * events, progress steps and failures included.
 */
package com.pelvinor.spiller.plugin.ccontent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.ccontent.SpiModule.SpiModuleFile;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaDeleteModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaDownloadModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaPublishModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaSaveModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaSearchModuleEvent;
import com.pelvinor.spiller.plugin.ccontent.events.OuyaUnpublishModuleEvent;
import com.pelvinor.spiller.system.flash.event.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mods made, found, downloaded, published and deleted through the content stand-in, each result a stage event. */
@RunWith(RobolectricTestRunner.class)
public class SpiOUYACContentTest {
	private SpiOUYACContent content;
	/**
	 * Every listened event in dispatch order; emptied by log().
	 */
	private final Array<Event> events = new Array<Event>();

	@Before
	public void launch() {
		new ConsoleHost();
		content = new SpiOUYACContent();
		// All eleven types go to the same listener, so failures and progress are recorded
		// alongside successes.
		for (String type : new String[] { OuyaSaveModuleEvent.SAVE_MODULE_SUCCESS, OuyaSearchModuleEvent.SEARCH_MODULE_RESULT,
				OuyaDownloadModuleEvent.DOWNLOAD_MODULE_PROGRESS, OuyaDownloadModuleEvent.DOWNLOAD_MODULE_COMPLETE,
				OuyaDownloadModuleEvent.DOWNLOAD_MODULE_FAILED, OuyaPublishModuleEvent.PUBLISH_MODULE_SUCCESS,
				OuyaPublishModuleEvent.PUBLISH_MODULE_FAIL, OuyaUnpublishModuleEvent.UNPUBLISH_MODULE_SUCCESS,
				OuyaUnpublishModuleEvent.UNPUBLISH_MODULE_FAIL, OuyaDeleteModuleEvent.DELETE_MODULE_SUCCESS,
				OuyaDeleteModuleEvent.DELETE_MODULE__FAILED })
			SpiG.getStage().addEventListener(type, events::add);
	}

	/**
	 * Every module gets category "maps", the same tags and metadata "v=2"; only the title, files
	 * and screenshot vary.
	 */
	private SpiModule create(String title, Pixmap shot, SpiModuleFile... files) {
		return content.createModule(title, "maps", "A level", new String[] { "deep", "dark" }, "v=2", files, shot);
	}

	private SpiModule create(String title, SpiModuleFile... files) {
		// A 1 x 1 screenshot for tests that do not check it.
		return create(title, new Pixmap(1, 1, Pixmap.Format.RGBA8888), files);
	}

	/** The events so far, short type names with the search count or download percentage, then forgotten. */
	private String log() {
		StringBuilder out = new StringBuilder();
		for (Event e : events) {
			// Strips the Ouya and ModuleEvent parts of the type, so a save success logs as
			// SaveSuccess.
			out.append(e.type.replace("Ouya", "").replace("ModuleEvent", ""));
			if (e instanceof OuyaSearchModuleEvent)
				out.append(':').append(((OuyaSearchModuleEvent) e).totalResults);
			if (e.type.equals(OuyaDownloadModuleEvent.DOWNLOAD_MODULE_PROGRESS))
				out.append(':').append(((OuyaDownloadModuleEvent) e).percentComplete);
			out.append(' ');
		}
		// Cleared so the next log() reports only newer events.
		events.clear();
		// trim drops the space left after the last event.
		return out.toString().trim();
	}

	@Test
	public void modMadeFoundDownloadedAndDeleted() {
		Pixmap shot = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
		// With blending off, drawPixel writes the half-transparent pixel as given instead of
		// mixing it with the blank pixmap, which the exact pixel check at the end relies on.
		shot.setBlending(Pixmap.Blending.None);
		shot.drawPixel(0, 0, 0xff000080);
		shot.drawPixel(1, 0, 0x336699ff);
		SpiModule mod = create("Trench", shot, new SpiModuleFile("level.xml", "<level/>".getBytes()));
		assertSame(mod, ((OuyaSaveModuleEvent) events.first()).module);
		assertEquals("Trench maps [deep, dark] v=2 1 true", mod.getTitle() + " " + mod.getCategory() + " " + mod.getTags() + " "
				+ mod.getMetaData() + " " + mod.getLatestRevision() + " " + mod.isInstalled());
		// Right after creation the new module is installed: the log shows SearchResult:1.
		content.getInstalledModules();
		assertSame(mod, ((OuyaSearchModuleEvent) events.peek()).modules.first());
		// Before publishing, the search finds nothing (SearchResult:0); after publishing, the same
		// search finds the module.
		content.searchModules(0, "deep", 10, 0);
		mod.publish();
		content.searchModules(0, "deep", 10, 0);
		assertSame(mod, ((OuyaSearchModuleEvent) events.peek()).modules.first());
		// A published module with one file downloads with progress 0 and then 100, then completes.
		mod.download();
		mod.unpublish();
		// After delete the installed list is empty, giving the final SearchResult:0.
		mod.delete();
		content.getInstalledModules();
		assertEquals("SaveSuccess SearchResult:1 SearchResult:0 PublichSuccess SearchResult:1 DownloadProgress:0 DownloadProgress:100 "
				+ "DownloadComplete UnpublichSuccess DeleteSuccess SearchResult:0", log());
		// The module object still yields its file bytes and screenshot after delete.
		assertArrayEquals("<level/>".getBytes(), mod.loadFileFromModule("level.xml").buffer);
		Pixmap back = mod.getScreenShot();
		// Width, height and both RGBA8888 pixel values come back unchanged from the saved module.
		assertEquals("2x1 ff000080 336699ff", back.getWidth() + "x" + back.getHeight() + " " + Integer.toHexString(back.getPixel(0, 0))
				+ " " + Integer.toHexString(back.getPixel(1, 0)));
	}

	@Test
	public void publishAndUnpublishFailuresCarryTheReason() {
		SpiModule mod = create("Trench");
		// Unpublishing a module that was never published fails, and the second of two publishes
		// fails; indices 1 and 3 are read before log() clears the array.
		mod.unpublish();
		mod.publish();
		mod.publish();
		OuyaUnpublishModuleEvent unpublish = (OuyaUnpublishModuleEvent) events.get(1);
		OuyaPublishModuleEvent publish = (OuyaPublishModuleEvent) events.get(3);
		assertEquals("SaveSuccess UnpublichFail PublichSuccess PublichFail", log());
		assertSame(mod, unpublish.module);
		assertSame(mod, publish.module);
		assertEquals("The mod is not published | The mod is already published", unpublish.errorReason + " | " + publish.errorReason);
	}

	@Test
	public void downloadProgressFollowsTheBytesCopied() {
		// Files of 100 and 300 bytes, 400 in all: progress is 0 at the start, 100 / 400 = 25 after
		// the first file and 400 / 400 = 100 after the second.
		SpiModule mod = create("Trench", new SpiModuleFile("a", new byte[100]), new SpiModuleFile("b", new byte[300]));
		// Downloading before publishing fails.
		mod.download();
		mod.publish();
		mod.download();
		assertEquals("SaveSuccess DownloadFailed PublichSuccess DownloadProgress:0 DownloadProgress:25 DownloadProgress:100 DownloadComplete", log());
	}

	/** One wrapper per mod while it lives; a deleted mod's wrapper leaves the cache. */
	@Test
	public void deletedModLeavesTheWrapperCache() {
		// The second delete fails because the module is no longer saved.
		SpiModule mod = create("Trench");
		mod.delete();
		mod.delete();
		OuyaDeleteModuleEvent deleted = (OuyaDeleteModuleEvent) events.get(1), failed = (OuyaDeleteModuleEvent) events.get(2);
		assertEquals("SaveSuccess DeleteSuccess DeleteFailed", log());
		assertSame(mod, deleted.module);
		// A different object with the same UUID: the failure event's module was built afresh
		// rather than taken from the cache.
		assertNotSame(mod, failed.module);
		assertEquals(mod.getUUID(), failed.module.getUUID());
		assertEquals("The mod is not saved", failed.errorReason);
	}
}
