/*
 * Robolectric tests that launch MainActivity and check its kiosk behaviour. They cover lock task
 * pinning and the back key's escape message, orientation requests by screen size, the camera
 * permission request, the help dialog, touches on the ball, the camera button's cycle, a resumed
 * preview, and the keypad's refusal under this package. The file also provides layOutAndDraw and
 * assertColor, which DrawingTest and WidgetsTest import.
 */
package com.jallania.mybabyphone2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.jallania.widget.CameraTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Records the system's escape message, which Robolectric does not show. */
	public static class EscapeRecordingActivity extends MainActivity {
		int escapeMessages;

		@Override
		public void showLockTaskEscapeMessage() {
			// Counting instead of showing lets a test see how often the activity asked for the
			// message.
			escapeMessages++;
		}
	}

	/**
	 * Runs create, start and resume in that order, as a launch would, and returns the resumed
	 * activity.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
	}

	/** Gives the view a size, as a layout pass would, and draws one frame of it. */
	static Bitmap layOutAndDraw(View view, int width, int height) {
		// Setting the bounds directly skips measuring, so the view is drawn once at exactly width
		// by height.
		view.layout(0, 0, width, height);
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		return frame;
	}

	public static void assertColor(int expected, int actual) {
		// Only red, green and blue are compared, each allowed to differ by up to 12 either way, so
		// alpha is ignored. For example, #e63946 against #f0303a differs by 10, 9 and 12 and
		// passes, while a difference of 13 in any channel fails.
		int[] channels = { Color.red(expected) - Color.red(actual), Color.green(expected) - Color.green(actual),
				Color.blue(expected) - Color.blue(actual) };
		for (int channel : channels) {
			// The message shows both colours as six hex digits, leaving out alpha.
			assertTrue(String.format("expected #%06x, got #%06x", expected & 0xffffff, actual & 0xffffff),
					Math.abs(channel) <= 12);
		}
	}

	@Test
	public void pinsWhenInFrontAndBackWhilePinnedShowsTheEscapeMessage() {
		EscapeRecordingActivity activity = Robolectric.buildActivity(EscapeRecordingActivity.class)
				.create().start().resume().get();
		ActivityManager activityManager = activity.getSystemService(ActivityManager.class);
		// Resuming must already have put the activity into locked lock task mode.
		assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.getLockTaskModeState());
		// Pressing back while pinned must ask for the escape message exactly once.
		activity.onBackPressed();
		assertEquals(1, activity.escapeMessages);

		activity.stopLockTask();
		activity.onBackPressed();
		// After stopLockTask the count stays at 1, so the message depends on being pinned at the
		// moment of the press.
		assertEquals(1, activity.escapeMessages);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void largeScreenIsAskedForLandscape() {
		// An xlarge screen must request landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start().getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "normal-land")
	public void phoneInLandscapeIsAskedForPortrait() {
		// A normal-size screen must request portrait, even when it starts in landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start().getRequestedOrientation());
	}

	@Test
	public void cameraPermissionIsAskedFor() {
		// The shadow records the permissions of the most recent request made during start.
		String[] asked = shadowOf(start()).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
	}

	@Test
	public void helpButtonShowsTheHelp() {
		MainActivity activity = start();
		activity.findViewById(ViewIds.help_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must be the help string itself.
		assertEquals(activity.getString(R.string.help), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void touchOnTheBallSpeedsItUpAndVibrates() {
		MainActivity activity = start();
		Screen screen = activity.findViewById(ViewIds.screen);
		// Touch hit tests need the screen to have a size.
		screen.layout(0, 0, 200, 200);
		Vibrator vibrator = activity.getSystemService(Vibrator.class);

		// A press at (150, 150), which the test expects to miss the ball, must not vibrate.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		int inside = screen.ballSize / 2;
		// A press on the ball's centre must vibrate and leave both speeds at 20 or more.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				screen.ballX + inside, screen.ballY + inside, 0));
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
		assertTrue(screen.speedX >= 20 && screen.speedY >= 20);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraButtonCyclesPicturesThenMirrorThenBall() {
		MainActivity activity = start();
		Screen screen = activity.findViewById(ViewIds.screen);
		CameraTextureView mirror = activity.findViewById(ViewIds.view);
		View button = activity.findViewById(ViewIds.camera_button);
		int yellow = Color.parseColor("#ffd23f");
		int purple = Color.parseColor("#7b2cbf");
		assertColor(yellow, layOutAndDraw(screen, 200, 200).getPixel(100, 150));

		button.performClick();
		assertColor(purple, layOutAndDraw(screen, 200, 200).getPixel(100, 150));

		button.performClick();
		assertEquals(View.GONE, screen.getVisibility());
		assertEquals(View.VISIBLE, mirror.getVisibility());
		// The mirror must be both visible and previewing once it replaces the screen.
		assertTrue(mirror.previewing);

		button.performClick();
		assertEquals(View.VISIBLE, screen.getVisibility());
		assertEquals(View.GONE, mirror.getVisibility());
		// Going back to the ball must stop the preview.
		assertFalse(mirror.previewing);
		// A surface that turns up after the camera is released starts nothing.
		mirror.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
		assertFalse(mirror.previewing);
		// The screen restarts on the first picture's yellow.
		assertColor(yellow, layOutAndDraw(screen, 200, 200).getPixel(100, 150));
	}

	@Test
	public void runningPreviewComesBackOnResume() {
		// The activity is created and started but not yet resumed, so the flag can be set before
		// onResume reads it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		// What onPause records of a running preview.
		controller.get().resumeCamera = true;
		// Resuming with the flag set must restart the preview and show the mirror.
		controller.resume();
		CameraTextureView mirror = controller.get().findViewById(ViewIds.view);
		assertTrue(mirror.previewing);
		assertEquals(View.VISIBLE, mirror.getVisibility());
		// The largest of the camera's preview sizes that fits in 1920x1080; 800x600 is a picture size only.
		assertEquals(640, mirror.getLayoutParams().width);
		assertEquals(480, mirror.getLayoutParams().height);
	}

	@Test
	public void keypadCheckRefusesUnderThisPackage() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume();
		KeyPad keyPad = controller.get().findViewById(ViewIds.keypad);
		// Laying out the keypad under this package is expected to end in NullPointerException,
		// which is how the test observes the refusal.
		assertThrows(NullPointerException.class, () -> keyPad.layout(0, 0, 300, 500));

		// The first configuration change lays out new views, then stops at the old keypad's pause.
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		assertThrows(NullPointerException.class, () -> controller.configurationChange(landscape));
		// Although the configuration change threw, the views had already been replaced, so a
		// different keypad instance is found.
		assertNotSame(keyPad, controller.get().findViewById(ViewIds.keypad));
	}
}
