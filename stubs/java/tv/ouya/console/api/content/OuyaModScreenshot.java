package tv.ouya.console.api.content;

import android.graphics.Bitmap;

/**
 * Stand-in for the OUYA SDK's OuyaModScreenshot, which no registry serves: one screenshot of a mod.
 */
public class OuyaModScreenshot {
	private final Bitmap _image;

	OuyaModScreenshot(Bitmap image) {
		_image = image;
	}

	public Bitmap getImage() {
		return _image;
	}
}
