// Stand-in for the Titanium runtime's TiJSService: a service that would run a script; it reads
// the script and says whether it found it, and runs none.
package ti.modules.titanium.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiJSService extends Service {
	private static final String TAG = "TiJSService";
	protected String url;

	public TiJSService(String url) {
		super();
		this.url = url;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String source = KrollAssetHelper.readAsset(url);
		Log.d(TAG, getClass().getSimpleName() + " started with " + url + ": script " + (source == null ? "not found" : "found"));
		return START_NOT_STICKY;
	}
}
