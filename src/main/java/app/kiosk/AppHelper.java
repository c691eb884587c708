/*
 * Gives the kiosk activity a help button that opens an alert with the help string and one OK
 * button, and writes each event as a single info-level log line.
 */
package app.kiosk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.jallania.mybabyphone2.R;

import common.BaseHelper;

/**
 * The kiosk activity's help dialog and event log.
 */
public class AppHelper extends BaseHelper {
	private static final String TAG = "AppHelper";

	/**
	 * Context for AlertDialog.Builder, so the dialog opens in this activity's window.
	 */
	private final Activity activity;

	public AppHelper(Activity activity) {
		this.activity = activity;
	}

	public void attachHelpButton(View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.help)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}

	public void logEvent(String category, String action, String label) {
		// The three parts are joined with single spaces, and a null part prints as "null".
		Log.i(TAG, category + " " + action + " " + label);
	}
}
