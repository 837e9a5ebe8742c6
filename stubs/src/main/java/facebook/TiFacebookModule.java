// Stand-in for the Facebook sign-in module: it only says that the app was created.
package facebook;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TiFacebookModule {
	public static void onAppCreate(TiApplication app) {
		Log.d("TiFacebookModule", "onAppCreate");
	}
}
