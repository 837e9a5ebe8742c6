// Stand-in for the Titanium runtime's TiJSIntervalService, which would run its script at intervals.
package ti.modules.titanium.android;

public class TiJSIntervalService extends TiJSService {
	public TiJSIntervalService(String url) {
		super(url);
	}
}
