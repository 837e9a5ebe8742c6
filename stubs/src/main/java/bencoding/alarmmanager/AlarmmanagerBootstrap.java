// Stand-in for the alarm manager module's bootstrap, whose native library is not here.
package bencoding.alarmmanager;

import org.appcelerator.kroll.KrollExternalModule;

public class AlarmmanagerBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
