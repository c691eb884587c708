/*
 * Kiosk activity that hosts a keypad, a bouncing-ball Screen and a front-camera preview that takes
 * the Screen's place. The camera button cycles the Screen's modes; when a cycle reaches camera
 * mode, it opens the front camera, sizes the preview and hides the Screen. Pressing the button
 * again stops the preview and restarts the animation. onPause records whether the preview was
 * running, and onResume reopens the camera or resumes the Screen to match.
 */
package com.jallania.mybabyphone2;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jallania.widget.CameraTextureView;

import java.util.List;

import resources.ViewIds;
import resources.StringIds;

import app.kiosk.KioskActivity;
import app.kiosk.PermissionHelper;

public class MainActivity extends KioskActivity implements KeyPad.VibeCallback, Screen.VibeCallback {
	private static final String TAG = "MainActivity";

	private KeyPad keyPad = null;
	private Screen screen = null;
	private CameraTextureView cameraView = null;
	boolean resumeCamera;
	private PermissionHelper helper;
	private com.jallania.widget.ImageButton cameraButton;
	private com.jallania.widget.ImageButton helpButton;

	private FrameLayout previewContainer;
	private Camera camera = null;

	/**
	 * Returns null instead of throwing when Camera.open fails, so callers can test for a missing
	 * or busy front camera.
	 */
	private Camera openCamera() {
		Camera camera = null;
		try {
			camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		} catch (Exception ignored) {
		}
		return camera;
	}

	private void configurePreview() {
		Camera.Parameters params = camera.getParameters();

		// choose the largest size that fits in 1920x1080
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		// If no supported size fits, this first entry stays selected.
		Camera.Size selectedSize = sizes.get(0);
		int bestHeight = 0;
		int bestWidth = 0;
		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size size = sizes.get(i);
			Log.d(TAG, selectedSize.width + "," + selectedSize.height);
			if ((1080 >= size.height && 1920 >= size.width)) {
				// A size must beat the best so far in both width and height. For sizes 1280x720,
				// 1920x1080 and 2560x1440, the last is skipped for exceeding 1920x1080 and
				// 1920x1080 wins.
				if(bestHeight<size.height && bestWidth<size.width) {
					selectedSize = size;
					bestHeight = size.height;
					bestWidth = size.width;
				}
			}
		}

		// The preview view is sized to the chosen preview pixels and centred in its parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(selectedSize.width, selectedSize.height, Gravity.CENTER);

		cameraView.setLayoutParams(layoutParams);

		// setParameters failures are swallowed, so a rejected size leaves the previous parameters
		// in place.
		params.setPreviewSize(selectedSize.width, selectedSize.height);

		try {
			camera.setParameters(params);
		} catch (Exception e) {
		}
	}

	private void setupUi() {
		Log.d(TAG, "init");
		helper = new PermissionHelper(this);

		previewContainer = findViewById(ViewIds.previewContainer);

		// setupUi can run more than once (from onCreate and onConfigurationChanged), so views
		// bound earlier are paused and released before the lookups replace them.
		if (keyPad != null) {
			keyPad.pause();
			keyPad.release();
		}
		keyPad = findViewById(ViewIds.keypad);
		keyPad.setVibeCallback(this);
		if (screen != null) {
			screen.pause();
			screen.recycleBitmaps();
		}
		screen = findViewById(ViewIds.screen);
		screen.setVibeCallback(this);

		cameraButton = findViewById(ViewIds.camera_button);

		if (cameraView != null) {
			cameraView.onSurfaceTextureDestroyed(null);
			cameraView.release();
			cameraView = null;
		}
		cameraView = findViewById(ViewIds.view);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (screen.getVisibility() == View.VISIBLE) {
					// cycleMode returns true only on reaching mode 2. If the camera then fails to
					// open, a further cycle wraps the Screen back to mode 0.
					if (screen.cycleMode()) {
						camera = openCamera();
						if (camera == null)
							screen.cycleMode();
						else {
							configurePreview();

							screen.setVisibility(View.GONE);
							screen.pause();
							cameraView.setCamera(camera);
						}
					}
				} else {
					// With the Screen hidden, camera mode is active: the preview is stopped, and
					// cycleMode wraps mode 2 back to 0 before the animation restarts.
					cameraView.onSurfaceTextureDestroyed(null);

					screen.setVisibility(View.VISIBLE);
					screen.cycleMode();

					screen.resume();

					camera = null;
				}

			}
		});

		helpButton = findViewById(ViewIds.help_button);

		appHelper.attachHelpButton(helpButton);
		appHelper.logEvent("state", "life", "onCreate");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Lock task mode needs API 21. API 23 and later query the lock state, while 21 and 22 use
		// isInLockTaskMode and show a toast.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
				showLockTaskEscapeMessage();
			}
		} else {
			if (activityManager.isInLockTaskMode()) {
				Toast.makeText(this, getString(StringIds.top), Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged2");
		// setupDone is inherited; this path builds the UI and resumes only while it is still
		// false.
		if (!setupDone) {
			setupDone = true;
			setupUi();
			onResume();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate2 " + getResources().getConfiguration().orientation);
		super.onCreate(savedInstanceState);
		// Small, normal and undefined screens are forced to portrait. Large and extra-large
		// screens are forced to landscape once the orientation is defined.
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Log.d(TAG, "SCREEN_ORIENTATION_PORTRAIT2");
				}
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:

				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					Log.d(TAG, "SCREEN_ORIENTATION_LANDSCAPE2");
				}
				break;
		}

		setupUi();
		Log.d(TAG, "onCreate2");

	}

	@Override
	protected void onDestroy() {
		keyPad.release();
		screen.recycleBitmaps();
		cameraView.onSurfaceTextureDestroyed(null);

		keyPad = null;
		screen = null;
		cameraView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause2");

		// This is read before the preview is stopped, because stopping clears the state that
		// onResume needs to restore camera mode.
		resumeCamera = cameraView.previewing;

		cameraView.onSurfaceTextureDestroyed(null);

		keyPad.pause();
		screen.pause();
		camera = null;

		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume2");
		super.onResume();
		// Returns early while no views are bound yet.
		if (keyPad == null) {
			return;
		}

		keyPad.resume();

		if (resumeCamera) {
			camera = openCamera();
			if (camera != null) {
				configurePreview();

				cameraView.setCamera(camera);
				return;
			} else {
				// The Screen is still in mode 2 here; cycling wraps it to mode 0 so the animation
				// can show again.
				screen.cycleMode();
			}
		}
		screen.setVisibility(View.VISIBLE);
		screen.resume();
	}
}
