package tv.ouya.console.api.content;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;

/**
 * Stand-in for the OUYA SDK's OuyaMod (and its Editor), which no registry serves: one mod kept in
 * memory by the OuyaContent stand-in. Saving stores a new revision and installs it on this device;
 * publishing puts it in the store's search; downloading a published mod installs its latest
 * revision; deleting removes it. No rating can be given here, so ratings stay at 0.
 */
public class OuyaMod {
	/** Error codes of the stand-in store */
	public static final int ERROR_BAD_REQUEST = 400;
	public static final int ERROR_NOT_FOUND = 404;
	public static final int ERROR_CONFLICT = 409;

	private final OuyaContent _content;
	private final String _uuid;
	private final String _package;
	private String _author;
	private String _ownerUuid;
	private String _title;
	private String _category;
	private String _description;
	private String _metadata;
	private List<String> _tags = new ArrayList<String>();
	private Map<String, byte[]> _files = new LinkedHashMap<String, byte[]>();
	private List<OuyaModScreenshot> _screenshots = new ArrayList<OuyaModScreenshot>();
	private int _latestRevision;
	private int _installedRevision;
	private boolean _installed;
	private boolean _published;
	private boolean _downloading;
	private boolean _flagged;

	OuyaMod(OuyaContent content) {
		_content = content;
		_uuid = UUID.randomUUID().toString();
		_package = OuyaFacade.getInstance().getPackageName();
	}

	/**
	 * Edits are kept apart and take effect when the editor saves.
	 */
	public class Editor {
		private String _title = OuyaMod.this._title;
		private String _category = OuyaMod.this._category;
		private String _description = OuyaMod.this._description;
		private String _metadata = OuyaMod.this._metadata;
		private List<String> _tags = new ArrayList<String>(OuyaMod.this._tags);
		private Map<String, ByteArrayOutputStream> _newFiles = new LinkedHashMap<String, ByteArrayOutputStream>();
		private List<OuyaModScreenshot> _screenshots = new ArrayList<OuyaModScreenshot>(OuyaMod.this._screenshots);

		public void setTitle(String title) {
			_title = title;
		}

		public void setCategory(String category) {
			_category = category;
		}

		public void setDescription(String description) {
			_description = description;
		}

		public void setMetadata(String metadata) {
			_metadata = metadata;
		}

		public void addTag(String tag) {
			if (!_tags.contains(tag))
				_tags.add(tag);
		}

		/**
		 * The file holds what was written to the stream when the editor saves.
		 */
		public OutputStream newFile(String filename) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			_newFiles.put(filename, stream);
			return stream;
		}

		public void addScreenshot(Bitmap screenshot) {
			_screenshots.add(new OuyaModScreenshot(screenshot));
		}

		/**
		 * A published mod cannot be edited (unpublish it first); a mod needs a title.
		 */
		public void save(OuyaContent.SaveListener listener) throws OuyaModException {
			if (_published)
				throw new OuyaModException("A published mod cannot be edited; unpublish it first");
			if (_title == null || _title.length() == 0) {
				listener.onError(OuyaMod.this, ERROR_BAD_REQUEST, "A mod needs a title");
				return;
			}
			OuyaMod.this._title = _title;
			OuyaMod.this._category = _category;
			OuyaMod.this._description = _description;
			OuyaMod.this._metadata = _metadata;
			OuyaMod.this._tags = new ArrayList<String>(_tags);
			for (Map.Entry<String, ByteArrayOutputStream> file : _newFiles.entrySet())
				_files.put(file.getKey(), file.getValue().toByteArray());
			OuyaMod.this._screenshots = new ArrayList<OuyaModScreenshot>(_screenshots);
			GamerInfo gamer = currentGamer();
			_author = gamer == null ? null : gamer.getUsername();
			_ownerUuid = gamer == null ? null : gamer.getUuid();
			_latestRevision++;
			_installedRevision = _latestRevision;
			_installed = true;
			if (!_content._mods.contains(OuyaMod.this))
				_content._mods.add(OuyaMod.this);
			listener.onSuccess(OuyaMod.this);
		}
	}

	public Editor edit() {
		return new Editor();
	}

	/**
	 * The gamer signed in now, or null, as the facade answers it.
	 */
	private static GamerInfo currentGamer() {
		final GamerInfo[] gamer = new GamerInfo[1];
		OuyaFacade.getInstance().requestGamerInfo(null, new OuyaResponseListener<GamerInfo>() {
			@Override
			public void onSuccess(GamerInfo result) {
				gamer[0] = result;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
			}

			@Override
			public void onCancel() {
			}
		});
		return gamer[0];
	}

	public String getUUID() {
		return _uuid;
	}

	public String getTitle() {
		return _title;
	}

	public String getAuthor() {
		return _author;
	}

	public String getCategory() {
		return _category;
	}

	public String getDescription() {
		return _description;
	}

	public List<String> getTags() {
		return Collections.unmodifiableList(_tags);
	}

	public String getMetaData() {
		return _metadata;
	}

	/**
	 * Nothing here adds a dependency, so the list is empty.
	 */
	public List<OuyaMod> getDependencies() {
		return new ArrayList<OuyaMod>();
	}

	public String getPackage() {
		return _package;
	}

	public int getInstalledRevision() {
		return _installedRevision;
	}

	public int getLatestRevision() {
		return _latestRevision;
	}

	public boolean isInstalled() {
		return _installed;
	}

	public boolean hasUpdate() {
		return _installed && _installedRevision < _latestRevision;
	}

	public int getRatingCount() {
		return 0;
	}

	public float getRatingAverage() {
		return 0;
	}

	public float getUserRating() {
		return 0;
	}

	public boolean isFlagged() {
		return _flagged;
	}

	public boolean isOwnedByCurrentUser() {
		GamerInfo gamer = currentGamer();
		String uuid = gamer == null ? null : gamer.getUuid();
		return _content._mods.contains(this) && (_ownerUuid == null ? uuid == null : _ownerUuid.equals(uuid));
	}

	public boolean isPublished() {
		return _published;
	}

	public boolean isDownloading() {
		return _downloading;
	}

	/**
	 * The saved contents of the file, or null when the mod has no such file.
	 */
	public InputStream openFile(String filename) {
		byte[] bytes = _files.get(filename);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	public List<String> getFilenames() {
		return new ArrayList<String>(_files.keySet());
	}

	public List<OuyaModScreenshot> getScreenshots() {
		return Collections.unmodifiableList(_screenshots);
	}

	/**
	 * The real SDK opens the store's rating screen; there is none here, so nothing happens.
	 */
	public void rate() {
	}

	public void flag() {
		_flagged = true;
	}

	/**
	 * Answers the mod as it is stored now.
	 */
	public void reload(OuyaContent.SearchListener listener) {
		if (_content._mods.contains(this))
			listener.onResults(Collections.singletonList(this), 1);
		else
			listener.onError(ERROR_NOT_FOUND, "The mod is not saved");
	}

	/**
	 * Only a published mod can be downloaded. Progress is reported before the first file and after
	 * each file, by the bytes copied; then the latest revision is installed.
	 */
	public void download(OuyaContent.DownloadListener listener) {
		if (!_published) {
			listener.onFailed(this);
			return;
		}
		_downloading = true;
		long total = 0;
		for (byte[] bytes : _files.values())
			total += bytes.length;
		long copied = 0;
		listener.onProgress(this, 0);
		for (byte[] bytes : _files.values()) {
			copied += bytes.length;
			listener.onProgress(this, total == 0 ? 100 : (int) (copied * 100 / total));
		}
		_installedRevision = _latestRevision;
		_installed = true;
		_downloading = false;
		listener.onComplete(this);
	}

	public void publish(OuyaContent.PublishListener listener) {
		if (!_content._mods.contains(this))
			listener.onError(this, ERROR_NOT_FOUND, "Only a saved mod can be published", new Bundle());
		else if (_published)
			listener.onError(this, ERROR_CONFLICT, "The mod is already published", new Bundle());
		else {
			_published = true;
			listener.onSuccess(this);
		}
	}

	public void unpublish(OuyaContent.UnpublishListener listener) {
		if (!_published)
			listener.onError(this, ERROR_CONFLICT, "The mod is not published");
		else {
			_published = false;
			listener.onSuccess(this);
		}
	}

	/**
	 * Removes the mod from this device and from the store.
	 */
	public void delete(OuyaContent.DeleteListener listener) {
		if (!_content._mods.remove(this)) {
			listener.onDeleteFailed(this, ERROR_NOT_FOUND, "The mod is not saved");
			return;
		}
		_installed = false;
		_published = false;
		listener.onDeleted(this);
	}
}
