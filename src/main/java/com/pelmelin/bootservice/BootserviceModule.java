/*
 * Kroll module with a startup hook and an example method and property that only log and return
 * fixed text.
 */
package com.pelmelin.bootservice;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

public class BootserviceModule extends KrollModule
{

	// Standard Debugging variables
	private static final String LCAT = "BootserviceModule";
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * TvfoodmapsApplication.onCreate calls this static hook after the runtime is initialised; here
	 * it only writes a debug log.
	 */
	public static void onAppCreate(TiApplication app)
	{
		Log.d(LCAT, "inside Bootservice onAppCreate");
	}

	public BootserviceModule()
	{
		super();
	}

	// Methods
	public String example()
	{
		Log.d(LCAT, "example called");
		return "hello world";
	}
	
	// Properties
	public String getExampleProp()
	{
		Log.d(LCAT, "get example property");
		return "hello world";
	}
	
	public void setExampleProp(String value)
	{
		Log.d(LCAT, "set example property: " + value);
	}
}
