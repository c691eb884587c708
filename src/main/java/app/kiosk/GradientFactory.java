package app.kiosk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Panel backgrounds: a strip of size pixels holding a gradient between two colours, stretched over
 * the panel. A dark bevel starts from colour1 at the top or left, a light one from colour2; the
 * vignette has colour1 in the middle and colour2 at both ends.
 */
public final class GradientFactory {

	private GradientFactory() {
	}

	public static BitmapDrawable createVerticalGradientVignette(int size, int color1, int color2) {
		// With null positions the three colours are spaced evenly, so color1 sits at the middle;
		// size 256 puts it at pixel 128.
		return createGradient(size, true, color2, color1, color2);
	}

	public static BitmapDrawable createHorizontalGradientDark(int size, int color1, int color2) {
		return createGradient(size, false, color1, color2);
	}

	public static BitmapDrawable createVerticalGradientDark(int size, int color1, int color2) {
		return createGradient(size, true, color1, color2);
	}

	public static BitmapDrawable createHorizontalGradientLight(int size, int color1, int color2) {
		// Light variants swap the colours, so the gradient starts from color2.
		return createGradient(size, false, color2, color1);
	}

	public static BitmapDrawable createVerticalGradientLight(int size, int color1, int color2) {
		return createGradient(size, true, color2, color1);
	}

	private static BitmapDrawable createGradient(int size, boolean vertical, int... colors) {
		// The strip is one pixel across; the drawable stretches it over the panel.
		Bitmap bitmap = vertical ? Bitmap.createBitmap(1, size, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// The gradient runs along the strip's long side; CLAMP holds the end colours beyond the
		// ends.
		paint.setShader(new LinearGradient(0, 0, vertical ? 0 : size, vertical ? size : 0, colors, null,
				Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawPaint(paint);
		return new BitmapDrawable(bitmap);
	}
}
