// Stand-in for the Titanium runtime's TiActivitySupport: an activity that launches for a result.
package org.appcelerator.titanium.util;

import android.content.Intent;

public interface TiActivitySupport {
	void launchActivityForResult(Intent intent, int code, TiActivityResultHandler handler);
}
