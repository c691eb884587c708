package app.kiosk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Loads the app's assets by name: images from images/NAME.png and tracks from tracks/NAME.ogg.
 * init must run before the first image is loaded.
 */
public final class AssetLoader {

	/**
	 * Set only by init; a loadBitmap call before init throws NullPointerException here.
	 */
	private static AssetManager assets;

	private AssetLoader() {
	}

	public static void init(Context context) {
		assets = context.getApplicationContext().getAssets();
	}

	public static Bitmap loadBitmap(String name) {
		try (InputStream in = assets.open("images/" + name + ".png")) {
			// decodeStream returns null for data it cannot decode, so the caller can get null
			// without an exception.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new UncheckedIOException("no image " + name, e);
		}
	}

	public static Bitmap loadScaledBitmap(String name, int width, int height) {
		Bitmap bitmap = loadBitmap(name);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap may hand back the same bitmap when the size already matches;
		// recycling it then would break the returned one.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * The track is copied once to the cache folder, so the stream's descriptor holds that track
	 * alone, from offset 0.
	 */
	public static FileInputStream openAssetStream(Context context, String name) throws IOException {
		// This reads assets through the given context, so it works even before init.
		File file = new File(context.getCacheDir(), name + ".ogg");
		// A cached file is reused as it stands, so the asset is copied only on the first call.
		if (!file.exists()) {
			try (InputStream in = context.getAssets().open("tracks/" + name + ".ogg");
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
		}
		return new FileInputStream(file);
	}
}
