// Stand-in for the analytics module's bootstrap, whose native library is not here.
package ti.ga;

import org.appcelerator.kroll.KrollExternalModule;

public class TigaBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
