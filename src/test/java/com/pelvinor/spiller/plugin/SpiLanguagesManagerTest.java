/*
 * Checks that the languages manager picks the language for the device's locale, fills keyed
 * strings with arguments, and falls back to the default language for a locale the file lacks.
 * Before each test, launch packs the test resource data/languages.xml into an expansion archive so
 * internal file reads find it. start then sets the default locale and clears the manager's
 * singleton, so the manager it returns is built under that locale.
 */
package com.pelvinor.spiller.plugin;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.pelvinor.host.ConsoleHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Strings by key for the device's language, from data/languages.xml read as an internal file. */
@RunWith(RobolectricTestRunner.class)
public class SpiLanguagesManagerTest {
	/**
	 * Read when the test object is built, before any test changes the default locale, so
	 * restoreLocale can put the JVM's own locale back for later tests.
	 */
	private final Locale device = Locale.getDefault();

	/**
	 * The game ships no languages file: the test's file reaches Gdx.files.internal through the app's
	 * APK expansion file (libGDX looks there for internal files the assets lack).
	 */
	@Before
	public void launch() throws Exception {
		String name = new ConsoleHost().activity.getPackageName();
		// Marks external storage as mounted, the state in which the archive below is written to it
		// and read from it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path follows the expansion layout
		// Android/obb/<package>/main.<version>.<package>.obb, and version 1 here matches the main
		// version given to setAPKExpansion below.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + name + "/main.1." + name + ".obb");
		obb.getParentFile().mkdirs();
		byte[] xml = getClass().getResourceAsStream("/data/languages.xml").readAllBytes();
		// Stored, as expansion files are: libGDX reads an entry through its file descriptor.
		ZipEntry entry = new ZipEntry("data/languages.xml");
		// A STORED entry must have its size and CRC-32 set before putNextEntry, or ZipOutputStream
		// throws a ZipException.
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(xml.length);
		CRC32 crc = new CRC32();
		crc.update(xml);
		entry.setCrc(crc.getValue());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(entry);
			zip.write(xml);
		}
		((AndroidFiles) Gdx.files).setAPKExpansion(1, 0);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(device);
	}

	/** A new manager, as on a fresh start of the game on a device in that locale. */
	private static SpiLanguagesManager start(Locale locale) throws Exception {
		Locale.setDefault(locale);
		// The static singleton is cleared by reflection so getInstance does not hand back a
		// manager made under an earlier test's locale.
		java.lang.reflect.Field instance = SpiLanguagesManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return SpiLanguagesManager.getInstance();
	}

	@Test
	public void stringsOfTheDeviceLanguageFormatted() throws Exception {
		SpiLanguagesManager languages = start(new Locale("es", "MX"));
		// A Mexican Spanish locale is expected to report es_ES, so the country does not have to
		// match exactly for the Spanish entry to be used.
		assertEquals("es_ES", languages.getLanguage());
		assertEquals("Gana el jugador 2", languages.getString("wins", 2));
		// The expected result is the key text itself.
		assertEquals("Again!", languages.getString("Again!"));
	}

	@Test
	public void unknownLanguageFallsBackToDefault() throws Exception {
		SpiLanguagesManager languages = start(new Locale("pl", "PL"));
		// Polish is expected to have no entry, so the manager reports DEFAULT_LANGUAGE and gives
		// its text, with 3 as the player number.
		assertEquals(SpiLanguagesManager.DEFAULT_LANGUAGE, languages.getLanguage());
		assertEquals("Player 3 wins!", languages.getString("wins", 3));
	}
}
