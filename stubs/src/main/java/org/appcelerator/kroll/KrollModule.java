// Stand-in for the Titanium runtime's KrollModule: a module proxy and the list of custom module infos.
package org.appcelerator.kroll;

import java.util.ArrayList;

import org.appcelerator.kroll.common.Log;

public class KrollModule extends KrollProxy {
	private static final String TAG = "KrollModule";
	protected static final ArrayList<KrollModuleInfo> customModuleInfoList = new ArrayList<KrollModuleInfo>();

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		Log.d(TAG, "custom module info: " + info.name + " " + info.version + " (" + info.id + ")");
		customModuleInfoList.add(info);
	}
}
