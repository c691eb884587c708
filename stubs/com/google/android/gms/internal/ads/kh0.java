// Stand-in for the ad SDK's internal logger, which no public registry serves; only g(String) is called.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class kh0 {

	public static void g(String message) {
		Log.w("Ads", message);
	}
}
