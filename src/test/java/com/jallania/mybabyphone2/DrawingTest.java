/*
 * Robolectric tests that render into real bitmaps and read back pixels: the bouncing-ball screen,
 * a keypad key face with its alpha, the sparkle sprites, and the cached track stream. Because the
 * views and loadScaledBitmap read assets through AssetLoader, setUp initialises it before each
 * test.
 */
package com.jallania.mybabyphone2;

import static com.jallania.mybabyphone2.MainActivityTest.assertColor;
import static com.jallania.mybabyphone2.MainActivityTest.layOutAndDraw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import app.kiosk.AssetLoader;
import app.kiosk.Sprites;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, which every getPixel check here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Without this AssetLoader holds no AssetManager, and the first image load fails.
		AssetLoader.init(app);
	}

	@Test
	public void screenDrawsBackgroundAndBallThatBouncesOffTheEdge() {
		Screen screen = new Screen(app, null);
		screen.resume();
		Bitmap frame = layOutAndDraw(screen, 200, 200);
		// Adding half the ball's size to its top-left corner samples the ball's centre.
		int half = screen.ballSize / 2;
		assertColor(Color.parseColor("#e63946"), frame.getPixel(screen.ballX + half, screen.ballY + half));
		// A point near the top-right corner is expected to show the background colour.
		assertColor(Color.parseColor("#b8d8a0"), frame.getPixel(195, 5));

		// Putting the ball at the right limit tests the bounce.
		screen.ballX = screen.maxX;
		screen.ballY = 0;
		screen.draw(new Canvas(frame));
		// One draw at the limit leaves ballX at maxX.
		assertEquals(screen.maxX, screen.ballX);
		int ballY = screen.ballY;
		screen.draw(new Canvas(frame));
		// The second draw paints the ball at maxX and the saved ballY, and only afterwards has
		// ballX moved left, so each draw paints the position held before it updates.
		assertColor(Color.parseColor("#e63946"), frame.getPixel(screen.maxX + half, ballY + half));
		assertTrue(screen.ballX < screen.maxX);
	}

	@Test
	public void keyFaceIsCentredOnTheKeyAndFadeSetsItsAlpha() {
		Bitmap button = AssetLoader.loadScaledBitmap("btn", 180, 96);
		// The assertions below expect key 13's face to be drawn inside a 120x64 box centred on the
		// 180x96 button.
		BitmapLayer layer = new BitmapLayer(13, button, 0.5f);
		Bitmap key = layer.getBitmap();
		// Centring gives left (180 - 120) / 2 = 30 and top (96 - 64) / 2 = 16.
		int faceLeft = (180 - 120) / 2, faceTop = (96 - 64) / 2;
		int inside = 0, outside = 0;
		for (int y = 0; y < 96; y++) {
			for (int x = 0; x < 180; x++) {
				// A pixel counts as dark when its alpha is over 128 and its red channel is under
				// 100.
				boolean dark = Color.alpha(key.getPixel(x, y)) > 128 && Color.red(key.getPixel(x, y)) < 100;
				boolean onFace = x >= faceLeft && x < faceLeft + 120 && y >= faceTop && y < faceTop + 64;
				if (dark && onFace) inside++;
				if (dark && !onFace) outside++;
			}
		}
		assertTrue(inside > 50);
		// At least 51 dark pixels must fall inside the box and none outside it.
		assertEquals(0, outside);

		layer.alpha = 255;
		// The paint follows alpha only after applyAlpha, first at 255 and then at 250.
		layer.applyAlpha();
		assertEquals(255, layer.paint.getAlpha());
		layer.alpha -= 5;
		layer.applyAlpha();
		assertEquals(250, layer.paint.getAlpha());
	}

	@Test
	public void sparklesDifferInShapeAndLandOnTheCanvas() {
		// The sprites are 32x32, so their centre is at (16, 16) and (31, 16) lies on the
		// horizontal ray.
		Bitmap small = Sprites.createSparkleSmall(32);
		Bitmap medium = Sprites.createSparkleMedium(32);
		Bitmap large = Sprites.createSparkleLarge(32);
		// A horizontal ray reaches the edge; only the large one has diagonal rays.
		assertTrue(Color.alpha(small.getPixel(31, 16)) < 64);
		assertTrue(Color.alpha(medium.getPixel(31, 16)) > 128);
		// (6, 6) lies on the 45-degree line through the centre. The medium sparkle's two ray
		// pairs, at 0 and 90 degrees, miss it, while the large one's four pairs, at 0, 45, 90 and
		// 135 degrees, cross it.
		assertTrue(Color.alpha(medium.getPixel(6, 6)) < 64);
		assertTrue(Color.alpha(large.getPixel(6, 6)) > 128);

		Bitmap backdrop = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// On a black backdrop any pixel the sprite touches differs from BLACK. The sprite's centre
		// always falls inside the 64x64 canvas, so some light always lands.
		backdrop.eraseColor(Color.BLACK);
		Sprites.drawSparkle(large, new Canvas(backdrop));
		int lit = 0;
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				if (backdrop.getPixel(x, y) != Color.BLACK) lit++;
			}
		}
		assertNotEquals(0, lit);
	}

	@Test
	public void trackStreamHoldsTheTracksOwnBytes() throws Exception {
		byte[] expected;
		// The expected bytes are read straight from the asset, bypassing AssetLoader.
		try (InputStream asset = app.getAssets().open("tracks/apig.ogg")) {
			expected = asset.readAllBytes();
		}
		// The first call copies the track to the cache folder, and the stream must yield exactly
		// the asset's bytes, with nothing before or after.
		try (InputStream track = AssetLoader.openAssetStream(app, "apig")) {
			assertArrayEquals(expected, track.readAllBytes());
		}
	}
}
