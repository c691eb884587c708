package app.kiosk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the camera permission, which the camera mirror needs, when it is not granted yet.
 */
public class PermissionHelper {

	public PermissionHelper(Activity activity) {
		// Below API 23, permissions are granted at install, so no request is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The result arrives in the activity's onRequestPermissionsResult with request code 1.
			activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}
}
