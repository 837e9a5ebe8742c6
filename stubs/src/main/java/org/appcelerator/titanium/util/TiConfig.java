// Stand-in for the Titanium runtime's older TiConfig.
package org.appcelerator.titanium.util;

public class TiConfig {
	public static final boolean LOGD = true;
}
