// Stand-in for the Titanium runtime's TiApplication: the running app, its info and current activity.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import org.appcelerator.kroll.common.Log;

public abstract class TiApplication extends Application {
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TiApplication getInstance() {
		return instance;
	}

	public void postAppInfo() {
		Log.d(TAG, "app: " + appInfo.getName() + " " + appInfo.getVersion() + " (" + appInfo.getId() + ")");
	}

	public void postOnCreate() {
		Log.d(TAG, "application created");
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}
