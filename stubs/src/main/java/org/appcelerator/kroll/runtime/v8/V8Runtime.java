// Stand-in for the Titanium runtime's V8Runtime: keeps the external modules by name and bootstraps
// none, as their native libraries are not here.
package org.appcelerator.kroll.runtime.v8;

import java.util.HashMap;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.Log;

public class V8Runtime extends KrollRuntime {
	private static final String TAG = "V8Runtime";
	private final HashMap<String, Class<? extends KrollExternalModule>> externalModules = new HashMap<String, Class<? extends KrollExternalModule>>();

	public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass) {
		Log.d(TAG, "external module: " + libName + " -> " + moduleClass.getName());
		externalModules.put(libName, moduleClass);
	}
}
