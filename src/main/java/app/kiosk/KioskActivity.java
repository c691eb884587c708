package app.kiosk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;

import com.jallania.mybabyphone2.R;

/**
 * Base of a kiosk activity: it shows the app's layout and pins the app (lock task mode) whenever
 * it comes to the front.
 */
public class KioskActivity extends Activity {

	protected ActivityManager activityManager;
	protected AppHelper appHelper;
	/**
	 * Set by the subclass once it has rebuilt its views after the first configuration change.
	 */
	protected boolean setupDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views load their images while the layout is inflated.
		AssetLoader.init(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		appHelper = new AppHelper(this);
		setContentView(R.layout.main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This pins again on every return to the front, so leaving and coming back cannot unpin
		// the app.
		startLockTask();
	}

	/**
	 * Until the subclass has rebuilt its views, a configuration change lays out a new set for it
	 * to pick up.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!setupDone) {
			// This replaces the whole view tree, so views looked up before the change are no
			// longer shown.
			setContentView(R.layout.main);
		}
	}

	public void vibrate() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
	}

	public void exitActivity() {
		finish();
	}
}
