/*
 * Hands the runtime's bootstrap call for this module straight to a native implementation.
 */
package com.pelmelin.bootservice;

import org.appcelerator.kroll.KrollExternalModule;

public class BootserviceBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap() {
 		nativeBootstrap();
	}

	private native void nativeBootstrap();

}
