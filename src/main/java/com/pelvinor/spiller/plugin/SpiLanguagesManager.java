/*
 * Lazily created singleton that holds one language's string table, loaded from an XML file. On
 * creation it maps the system locale to a language name, with any Spanish locale becoming es_ES
 * and any English one en_UK, and loads that language, falling back to en_UK. Lookups return the
 * key itself when there is no entry, and the varargs form passes the looked-up text to
 * String.format.
 */
package com.pelvinor.spiller.plugin;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.system.SpiAssetManager;

import java.util.HashMap;
import java.util.Locale;

public class SpiLanguagesManager
{
	public static final String SPANISH_LANGUAGE_START = "es";
	public static final String SPANISH_LANGUAGE = "es_ES";
	public static final String ENGLISH_LANGUAGE_START = "en";
	public static final String DEFAULT_LANGUAGE = "en_UK";
	public static final String POLISH_LANGUAGE = "pl_PL";
	
	/**
	 * Read by the constructor, so a change must come before the first getInstance call.
	 */
	public static String LANGUAGES_FILE = "data/languages.xml";
	
	private static SpiLanguagesManager _instance = null;
	
	private HashMap<String, String> _language = null;
	
	private String _languageName = null;
	
	private SpiLanguagesManager()
	{
		this._language = new HashMap<String, String>();
		this._languageName = Locale.getDefault().toString();
		if (this._languageName.startsWith(SPANISH_LANGUAGE_START)) this._languageName = SPANISH_LANGUAGE;
		else if (this._languageName.startsWith(ENGLISH_LANGUAGE_START)) this._languageName = DEFAULT_LANGUAGE;
		
		// If the locale's language isn't in the file or loading fails, the default is loaded and
		// its name recorded.
		if (!loadLanguage(this._languageName, LANGUAGES_FILE))
		{
			this.loadLanguage();
			_languageName = DEFAULT_LANGUAGE;
		}
	}
	
	public static SpiLanguagesManager getInstance()
	{
		// The first call creates the instance, which also loads the strings.
		if (_instance == null) _instance = new SpiLanguagesManager();
		
		return _instance;
	}
	
	public String getLanguage()
	{
		return this._languageName;
	}
	
	public void setLanguage(String languageName)
	{
		// Only changes the name; the strings stay as they are until loadLanguage is called.
		this._languageName = languageName;
	}
	
	public void setDefaultLanguage()
	{
		// Stores the raw locale string, without the es/en mapping the constructor applies.
		this._languageName = Locale.getDefault().toString();
	}
	
	public String getString(String toFind)
	{
		String result = toFind;
		if (this._language != null)
		{
			String temp = this._language.get(toFind);
			if (temp != null) result = temp;
		}
		
		return result;
	}
	
	public String getString(String toFind, Object... args)
	{
		return String.format(getString(toFind), args);
	}
	
	public boolean loadLanguage(String languageName, String fileName)
	{
		boolean result = false;
		try
		{
			XmlReader reader = new XmlReader();
			Element root = reader.parse(SpiAssetManager.getFileHandle(fileName));
			Array<Element> languages = root.getChildrenByName("language");
			for (int i = 0; i < languages.size; i++)
			{
				Element language = languages.get(i);
				// getAttribute throws when the attribute is missing, which the catch below turns
				// into a false result.
				if (language.getAttribute("name").equals(languageName))
				{
					// Cleared only once a matching language is found, so a name with no match
					// leaves the current strings in place.
					this._language.clear();
					Array<Element> strings = language.getChildrenByName("string");
					for (int j = 0; j < strings.size; j++)
					{
						Element string = strings.get(j);
						String key = string.getAttribute("key");
						String value = string.getAttribute("value");
						value = new String(value.getBytes("UTF-8"), "UTF-8");
						this._language.put(key, convertToNormal(value));
					}
					
					result = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			result = false;
			SpiG.log(SpiLanguagesManager.class.getSimpleName(), "Error loading languages file " + LANGUAGES_FILE);
		}
		
		return result;
	}
	
	private String convertToNormal(String s)
	{
		// <br/> becomes a line separator by way of '@', so a literal '@' in the text also turns
		// into a line break.
		return s.replace("<br/>", "@")
				.replace("@", System.getProperty("line.separator"))
				.replace("&ntilde;", "ñ")
				.replace("&atilde;", "a")
				.replace("&etilde;", "e")
				.replace("&itilde;", "i")
				.replace("&otilde;", "o")
				.replace("&utilde;", "u");
	}
	
	public boolean loadLanguage()
	{
		return loadLanguage(DEFAULT_LANGUAGE, LANGUAGES_FILE);
	}
	
	/**
	 * Same as the two-argument version, but the success flag is dropped.
	 */
	public void loadLanguage(String defaultLanguage)
	{
		loadLanguage(defaultLanguage, LANGUAGES_FILE);
	}
}
