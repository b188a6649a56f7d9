/*
 * Keeps one manager for each libGDX Application and rebuilds it when Gdx.app changes. queueGroups
 * fills a pending queue from an XML list, and loadGroups hands that queue to the AssetManager.
 * update and getProgress are then polled until loading ends. get works at any time, blocking for
 * an asset that is not loaded yet. Fonts bypass the AssetManager: getFont caches one generator per
 * TTF path and one BitmapFont per path and size.
 */
package com.pelvinor.spiller.system;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Loads the game's assets (files under the app's assets) through a libGDX AssetManager. Groups of
 * an XML list are queued and loaded step by step; an asset asked for before it is loaded is loaded
 * at once. Fonts are generated from their TTF file when a text first asks for a size.
 */
public class SpiAssetManager
{
	private static SpiAssetManager							_instance;

	/** The application whose files, GL context and audio the assets belong to. */
	private final Application								_app		= Gdx.app;
	/**
	 * The default constructor resolves paths as internal files.
	 */
	private final AssetManager								_manager	= new AssetManager();
	/**
	 * Holds descriptors between queueGroups and loadGroups; nothing loads until loadGroups runs.
	 */
	private final Array<AssetDescriptor<?>>					_queue		= new Array<AssetDescriptor<?>>();
	private final ObjectMap<String, FreeTypeFontGenerator>	_generators	= new ObjectMap<String, FreeTypeFontGenerator>();
	private final ObjectMap<String, BitmapFont>				_fonts		= new ObjectMap<String, BitmapFont>();

	public static SpiAssetManager getInstance()
	{
		// An application started again in the same process gets a new manager.
		if (_instance == null || _instance._app != Gdx.app) _instance = new SpiAssetManager();
		return _instance;
	}

	public static FileHandle getFileHandle(String path)
	{
		// Internal files are the read-only files packaged with the app.
		return Gdx.files.internal(path);
	}

	/**
	 * Queues every asset of the file's groups: {@code <assets><group name=".."><asset type=".."
	 * path=".."/>...</group>...</assets>}, with the types atlas, music, sound and font.
	 */
	public void queueGroups(String file)
	{
		Element root = new XmlReader().parse(getFileHandle(file));
		// Group names are not read; every group of the file is queued.
		for (Element group : root.getChildrenByName("group"))
			for (Element asset : group.getChildrenByName("asset"))
			{
				// XmlReader throws when the attribute is absent, so every asset needs both type
				// and path.
				String type = asset.getAttribute("type");
				String path = asset.getAttribute("path");
				if (type.equals("atlas"))
					_queue.add(new AssetDescriptor<TextureAtlas>(path, TextureAtlas.class));
				else if (type.equals("music"))
					_queue.add(new AssetDescriptor<Music>(path, Music.class));
				else if (type.equals("sound"))
					_queue.add(new AssetDescriptor<Sound>(path, Sound.class));
				else if (!type.equals("font")) throw new IllegalArgumentException("Unknown asset type " + type + " in " + file);
				// Fonts are read when first used, in the sizes the texts ask for.
			}
	}

	public void loadGroups()
	{
		for (AssetDescriptor<?> asset : _queue)
			_manager.load(asset);
		// Clearing means a second loadGroups without a new queueGroups loads nothing more; assets
		// already given to the manager stay there.
		_queue.clear();
	}

	/** Loads for a few milliseconds; true once every queued asset is loaded. */
	public boolean update()
	{
		// Ten milliseconds per call, so polling each frame keeps rendering going while assets
		// load.
		return _manager.update(10);
	}

	/** From 0 to 1. */
	public float getProgress()
	{
		return _manager.getProgress();
	}

	public <T> T get(String path, Class<T> type)
	{
		if (!_manager.isLoaded(path, type))
		{
			_manager.load(path, type);
			// Blocks the calling thread until this asset and its dependencies are loaded.
			_manager.finishLoadingAsset(path);
		}
		// The type must be the one the asset was loaded with.
		return _manager.get(path, type);
	}

	/** The TTF font at that size, flipped for the y-down cameras. */
	public BitmapFont getFont(String path, int size)
	{
		// Key example: "fonts/a.ttf:24"; each size makes a separate font.
		String key = path + ":" + size;
		BitmapFont font = _fonts.get(key);
		if (font == null)
		{
			FreeTypeFontGenerator generator = _generators.get(path);
			if (generator == null)
			{
				generator = new FreeTypeFontGenerator(getFileHandle(path));
				_generators.put(path, generator);
			}
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = size;
			parameter.flip = true;
			// Each generated size keeps its own glyph texture, and stays in _fonts from then on.
			font = generator.generateFont(parameter);
			_fonts.put(key, font);
		}
		return font;
	}
}
