// Stand-in for the Facebook sign-in module's bootstrap, whose native library is not here.
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
