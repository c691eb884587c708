package app.kiosk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * White sparkles for the keypad's backdrop: a soft dot, a four-ray star and an eight-ray star.
 */
public final class Sprites {

	private Sprites() {
	}

	public static Bitmap createSparkleSmall(int size) {
		return createSparkle(size, 0);
	}

	public static Bitmap createSparkleMedium(int size) {
		// Two ray pairs give rays at 0 and 90 degrees.
		return createSparkle(size, 2);
	}

	public static Bitmap createSparkleLarge(int size) {
		// Four ray pairs give rays at 0, 45, 90 and 135 degrees.
		return createSparkle(size, 4);
	}

	/**
	 * Draws the sprite centred on a random point of the canvas.
	 */
	public static void drawSparkle(Bitmap sprite, Canvas canvas) {
		// The sprite's centre lands within the canvas, but its edges may fall outside it and be
		// clipped.
		float x = (float) (Math.random() * canvas.getWidth()) - sprite.getWidth() / 2f;
		float y = (float) (Math.random() * canvas.getHeight()) - sprite.getHeight() / 2f;
		canvas.drawBitmap(sprite, x, y, null);
	}

	/**
	 * A glow fading out from the centre, crossed by rayPairs lines through the centre; the glow is
	 * smaller where rays carry the shape.
	 */
	private static Bitmap createSparkle(int size, int rayPairs) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float centre = size / 2f;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The glow fills the whole half-size for a plain dot and a third of it with rays; size 32
		// gives radius 16 or about 5.3.
		paint.setShader(new RadialGradient(centre, centre, rayPairs == 0 ? centre : centre / 3,
				Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawCircle(centre, centre, centre, paint);
		paint.setShader(null);
		paint.setColor(Color.WHITE);
		// The stroke is a sixteenth of the size but at least 1 px; size 32 gives 2 px.
		paint.setStrokeWidth(Math.max(1, size / 16f));
		for (int i = 0; i < rayPairs; i++) {
			canvas.save();
			// Each line spans the whole sprite, so turning through 180 degrees covers every
			// direction; with no pairs the loop never runs, so there is no division by zero.
			canvas.rotate(180f * i / rayPairs, centre, centre);
			canvas.drawLine(0, centre, size, centre, paint);
			canvas.restore();
		}
		return bitmap;
	}
}
