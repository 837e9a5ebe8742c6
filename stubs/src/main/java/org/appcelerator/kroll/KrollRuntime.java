// Stand-in for the Titanium runtime's KrollRuntime, which would run the app's JavaScript; it runs none.
package org.appcelerator.kroll;

import android.content.Context;

import org.appcelerator.kroll.common.Log;

public class KrollRuntime {
	private static final String TAG = "KrollRuntime";

	public static void init(Context context, KrollRuntime runtime) {
		Log.d(TAG, "runtime initialized: " + runtime.getClass().getSimpleName());
	}
}
