/*
 * Hands the module's bootstrap straight to its native code through nativeBootstrap.
 */
package com.telvevia.inappproducts;

import org.appcelerator.kroll.KrollExternalModule;

public class InappproductsBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap() {
 		nativeBootstrap();
	}

	private native void nativeBootstrap();

}
