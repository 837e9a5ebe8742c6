// Stand-in for the ads module's bootstrap, whose native library is not here.
package com.leephela.admobgp;

import org.appcelerator.kroll.KrollExternalModule;

public class AdmobgpsBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
