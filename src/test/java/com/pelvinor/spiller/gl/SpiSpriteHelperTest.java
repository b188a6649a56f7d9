/*
 * Checks which texture regions the helper uploads after drawing on a sprite's pixels. record()
 * swaps Gdx.gl for a proxy that logs every glTexSubImage2D region and pixel buffer and forwards
 * each call. Each test restores the real gl in finally, so the proxy never outlives the test.
 */
package com.pelvinor.spiller.gl;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiSprite;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Erase and fill on a sprite's pixels, uploaded to its texture on update (the dark overlay's holes). */
@RunWith(RobolectricTestRunner.class)
public class SpiSpriteHelperTest {
	/** Each glTexSubImage2D as "x,y wxh" and the uploaded pixels (RGBA8888). */
	private final List<String> uploads = new ArrayList<String>();
	private final List<ByteBuffer> uploaded = new ArrayList<ByteBuffer>();
	private GL20 gl;

	@Test
	public void erasesAndFillsThenUploadsTheChanges() {
		new ConsoleHost();
		// Black, as the dark overlay makes itself.
		SpiSprite sprite = new SpiSprite(0, 0);
		sprite.makeGraphic(200, 100, 0xff000000, true, "dark");
		SpiSpriteHelper helper = new SpiSpriteHelper(sprite);
		record();
		try {
			helper.eraseCircle(50, 50, 10);
			helper.fillRectangle(150, 20, 10, 10, Color.RED);
			helper.eraseRectangle(150, 60, 10, 10);
			assertEquals(0, helper.getPixel(50, 50));
			// (50, 61) lies 11 pixels from the centre, outside the radius of 10, so it is still
			// opaque black, 0x000000ff in RGBA8888.
			assertEquals(0x000000ff, helper.getPixel(50, 61));
			assertEquals(0xff0000ff, helper.getPixel(155, 25));
			assertEquals(0, helper.getPixel(155, 65));
			helper.update();
			// 32 x 32 around each centre or rectangle corner.
			assertEquals("[34,34 32x32, 134,4 32x32, 134,44 32x32]", uploads.toString());
			// The hole's centre, at (16, 16) of the first upload.
			assertEquals(0, uploaded.get(0).getInt((16 * 32 + 16) * 4));
			helper.update();
			// Nothing was drawn since the last update, so there is no new upload.
			assertEquals(3, uploads.size());
			helper.erase();
			helper.update();
			assertEquals("0,0 200x100", uploads.get(3));
			// Uploaded as RGBA8888, like the other buffers: 4 bytes a pixel.
			assertEquals(200 * 100 * 4, uploaded.get(3).remaining());
			assertEquals(0, helper.getPixel(199, 99));
		} finally {
			Gdx.gl = gl;
		}
	}

	/** A hole wider than the largest buffer, or a buffer larger than the texture: the whole texture goes up. */
	@Test
	public void wideHolesAndSmallTexturesUploadTheWholeTexture() {
		new ConsoleHost();
		SpiSpriteHelper wide = helper(600, 300), small = helper(50, 20);
		record();
		try {
			wide.eraseCircle(300, 150, 200);
			// A hole 400 pixels across fits no buffer.
			wide.update();
			// A 40-pixel hole goes through the 64 x 64 buffer.
			small.eraseCircle(25, 10, 20);
			small.update();
			assertEquals("[0,0 600x300, 0,0 50x20]", uploads.toString());
			// Byte offset (10 * 50 + 25) * 4 = 2100 is pixel (25, 10) of the full 50-wide texture,
			// the hole's centre.
			assertEquals(0, uploaded.get(1).getInt((10 * 50 + 25) * 4));
		} finally {
			Gdx.gl = gl;
		}
	}

	private static SpiSpriteHelper helper(int width, int height) {
		SpiSprite sprite = new SpiSprite(0, 0);
		sprite.makeGraphic(width, height, 0xff000000, true, "dark" + width);
		return new SpiSpriteHelper(sprite);
	}

	/** Records each upload from here on; the test puts gl back. */
	private void record() {
		gl = Gdx.gl;
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (p, m, a) -> {
			if (m.getName().equals("glTexSubImage2D")) {
				uploads.add(a[2] + "," + a[3] + " " + a[4] + "x" + a[5]);
				// glTexSubImage2D takes target, level, x, y, width, height, format, type and
				// pixels, hence indexes 2 to 5 and 8; duplicate() keeps the buffer's position and
				// limit as they were at the upload.
				uploaded.add(((ByteBuffer) a[8]).duplicate());
			}
			// Every call still reaches the real gl, so drawing works as before.
			return m.invoke(gl, a);
		});
	}
}
