/*
 * Robolectric tests that read the background bitmaps of the custom views and check their sizes and
 * end colours: the root vignette, bevel panels in each bevelStyle, the camera button, ImageView
 * and ImageToggleButten. The helpers first and last let a gradient strip be checked at its two
 * ends, whichever way it runs.
 */
package com.jallania.widget;

import static com.jallania.mybabyphone2.MainActivityTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jallania.mybabyphone2.MainActivity;
import com.jallania.mybabyphone2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly created activity that
	 * is never started or resumed.
	 */
	private final Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();

	private static Bitmap bitmapOf(Drawable drawable) {
		// A background that is not a BitmapDrawable fails the test with ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	private static int first(Bitmap strip) {
		return strip.getPixel(0, 0);
	}

	private static int last(Bitmap strip) {
		// The bottom-right pixel is the far end of both a one-pixel-wide vertical strip and a
		// one-pixel-high horizontal one.
		return strip.getPixel(strip.getWidth() - 1, strip.getHeight() - 1);
	}

	@Test
	public void layoutPanelsAndButtonPaintTheirAttributes() {
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap vignette = bitmapOf(root.getBackground());
		// The vignette is a vertical strip of size 256: #1166cc at both ends and #469aff at row
		// 128, following the colour2, colour1, colour2 order of createVerticalGradientVignette.
		assertEquals(256, vignette.getHeight());
		assertColor(Color.parseColor("#1166cc"), first(vignette));
		assertColor(Color.parseColor("#469aff"), vignette.getPixel(0, 128));
		assertColor(Color.parseColor("#1166cc"), last(vignette));

		// bevelStyle 1, vertical dark: black at the top, bevelColor at the bottom.
		Bitmap bevel = bitmapOf(activity.findViewById(ViewIds.previewContainer).getBackground());
		assertEquals(1, bevel.getWidth());
		assertColor(Color.BLACK, first(bevel));
		assertColor(activity.getColor(R.color.defaultColor), last(bevel));

		Bitmap camera = bitmapOf(activity.findViewById(ViewIds.camera_button).getBackground());
		// The camera button's background is its 48x48 image, with orange sampled near the top
		// centre.
		assertEquals(48, camera.getWidth());
		assertEquals(48, camera.getHeight());
		assertColor(Color.parseColor("#c2410c"), camera.getPixel(24, 4));
	}

	@Test
	public void customBevelStylesPickDirectionAndShade() {
		int red = Color.RED;
		// These are the expected start and end colours per style: styles 0 and 1 run from black to
		// red, and styles 2 and 3 from red to black.
		int[][] ends = { { Color.BLACK, red }, { Color.BLACK, red }, { red, Color.BLACK }, { red, Color.BLACK } };
		for (int style = 0; style < 4; style++) {
			AttributeSet attributes = Robolectric.buildAttributeSet()
					.addAttribute(R.attr.bevelStyle, String.valueOf(style))
					.addAttribute(R.attr.bevelColor, "#ff0000").build();
			Bitmap strip = bitmapOf(new CustomBevelPanel(activity, attributes).getBackground());
			// Even styles give horizontal strips 1 pixel high, and odd styles give vertical strips
			// 256 high.
			assertEquals("style " + style, style % 2 == 0 ? 1 : 256, strip.getHeight());
			assertColor(ends[style][0], first(strip));
			assertColor(ends[style][1], last(strip));
		}
		AttributeSet unknown = Robolectric.buildAttributeSet().addAttribute(R.attr.bevelStyle, "7").build();
		// A style that matches no case, such as 7, leaves the panel with no background.
		assertNull(new CustomBevelPanel(activity, unknown).getBackground());
	}

	@Test
	public void imageViewAndToggleLoadTheirSources() {
		// Sizes given in px do not depend on screen density, so the bitmap is exactly 40x30 and
		// (20, 15) is its centre.
		AttributeSet image = Robolectric.buildAttributeSet().addAttribute(R.attr.source, "ball")
				.addAttribute(R.attr.width, "40px").addAttribute(R.attr.height, "30px").build();
		Bitmap ball = bitmapOf(new ImageView(activity, image).getDrawable());
		assertEquals(40, ball.getWidth());
		assertEquals(30, ball.getHeight());
		assertColor(Color.parseColor("#e63946"), ball.getPixel(20, 15));

		AttributeSet toggle = Robolectric.buildAttributeSet().addAttribute(R.attr.offSource, "c1")
				.addAttribute(R.attr.onSource, "c2").addAttribute(R.attr.width, "20px")
				.addAttribute(R.attr.height, "20px").build();
		ImageToggleButten button = new ImageToggleButten(activity, toggle);
		// The toggle first shows its offSource image c1 in yellow, and after toggle it shows
		// onSource c2 in purple.
		assertColor(Color.parseColor("#ffd23f"), bitmapOf(button.getBackground()).getPixel(10, 10));
		button.toggle();
		assertColor(Color.parseColor("#7b2cbf"), bitmapOf(button.getBackground()).getPixel(10, 10));
	}
}
