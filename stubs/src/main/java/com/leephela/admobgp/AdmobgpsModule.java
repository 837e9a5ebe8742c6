// Stand-in for the ads module: it only says that the app was created.
package com.leephela.admobgp;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AdmobgpsModule {
	public static void onAppCreate(TiApplication app) {
		Log.d("AdmobgpsModule", "onAppCreate");
	}
}
