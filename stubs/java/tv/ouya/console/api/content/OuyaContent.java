package tv.ouya.console.api.content;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.ouya.console.api.OuyaFacade;

/**
 * Stand-in for the OUYA SDK's OuyaContent, which no registry serves. Mods live in memory for this
 * run: a saved mod is installed on this device, a published one is found by search. Answers are
 * delivered at once, on the caller's thread.
 */
public class OuyaContent {
	public enum SortMethod {
		Rating
	}

	public interface InitializedListener {
		public void onInitialized();
		public void onDestroyed();
	}

	public interface SaveListener {
		public void onSuccess(OuyaMod mod);
		public void onError(OuyaMod mod, int errorCode, String errorReason);
	}

	public interface SearchListener {
		public void onResults(List<OuyaMod> mods, int totalResults);
		public void onError(int code, String reason);
	}

	public interface DownloadListener {
		public void onProgress(OuyaMod mod, int percentComplete);
		public void onFailed(OuyaMod mod);
		public void onComplete(OuyaMod mod);
	}

	public interface PublishListener {
		public void onSuccess(OuyaMod mod);
		public void onError(OuyaMod mod, int errorCode, String errorReason, Bundle errorDetails);
	}

	public interface UnpublishListener {
		public void onSuccess(OuyaMod mod);
		public void onError(OuyaMod mod, int errorCode, String errorReason);
	}

	public interface DeleteListener {
		public void onDeleted(OuyaMod mod);
		public void onDeleteFailed(OuyaMod mod, int errorCode, String errorReason);
	}

	private static OuyaContent _instance;

	/** Saved mods, in the order they were first saved */
	final List<OuyaMod> _mods = new ArrayList<OuyaMod>();

	public static OuyaContent getInstance() {
		if (_instance == null)
			_instance = new OuyaContent();
		return _instance;
	}

	/**
	 * Test hook (OuyaFacade.reset calls it): forgets every mod.
	 */
	public static void reset() {
		_instance = null;
	}

	/**
	 * Content is there once the OUYA facade is initialized.
	 */
	public boolean isAvailable() {
		return OuyaFacade.getInstance().isInitialized();
	}

	/**
	 * Tells the listener at once when content is available; it is not kept for later.
	 */
	public void registerInitializedListener(InitializedListener listener) {
		if (isAvailable())
			listener.onInitialized();
	}

	/**
	 * A new, empty mod owned by the gamer signed in now. It is stored when its editor saves.
	 */
	public OuyaMod create() {
		return new OuyaMod(this);
	}

	public void getInstalled(SearchListener listener) {
		List<OuyaMod> installed = new ArrayList<OuyaMod>();
		for (OuyaMod mod : _mods) {
			if (mod.isInstalled())
				installed.add(mod);
		}
		listener.onResults(installed, installed.size());
	}

	/**
	 * Published mods whose category or one of whose tags is the given one (all with null), sorted,
	 * then the page of at most limit mods from offset. totalResults counts every match.
	 */
	public void search(SortMethod sortMethod, String tag, int limit, int offset, SearchListener listener) {
		List<OuyaMod> found = new ArrayList<OuyaMod>();
		for (OuyaMod mod : _mods) {
			if (mod.isPublished() && (tag == null || tag.equals(mod.getCategory()) || mod.getTags().contains(tag)))
				found.add(mod);
		}
		if (sortMethod == SortMethod.Rating) {
			Collections.sort(found, new Comparator<OuyaMod>() {
				@Override
				public int compare(OuyaMod a, OuyaMod b) {
					return Float.compare(b.getRatingAverage(), a.getRatingAverage());
				}
			});
		}
		int from = Math.min(offset, found.size());
		int to = Math.min(from + limit, found.size());
		listener.onResults(new ArrayList<OuyaMod>(found.subList(from, to)), found.size());
	}
}
