// Stand-in for the push notification module's bootstrap, whose native library is not here.
package ti.cloudpush;

import org.appcelerator.kroll.KrollExternalModule;

public class CloudpushBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
