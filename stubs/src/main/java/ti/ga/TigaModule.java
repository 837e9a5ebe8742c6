// Stand-in for the analytics module: it only says that the app was created.
package ti.ga;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TigaModule {
	public static void onAppCreate(TiApplication app) {
		Log.d("TigaModule", "onAppCreate");
	}
}
