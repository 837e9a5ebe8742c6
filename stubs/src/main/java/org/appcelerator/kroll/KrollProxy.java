// Stand-in for the Titanium runtime's KrollProxy: keeps a proxy's properties and event listeners.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.appcelerator.titanium.TiApplication;

public class KrollProxy {
	private final KrollDict properties = new KrollDict();
	private final HashMap<String, ArrayList<KrollEventCallback>> listeners = new HashMap<String, ArrayList<KrollEventCallback>>();

	public void handleCreationDict(KrollDict dict) {
		properties.putAll(dict);
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void addEventListener(String type, KrollEventCallback callback) {
		ArrayList<KrollEventCallback> callbacks = listeners.computeIfAbsent(type, key -> new ArrayList<KrollEventCallback>());
		callbacks.add(callback);
		listenerAdded(type, callbacks.size(), this);
	}

	public void listenerAdded(String type, int count, KrollProxy proxy) {
	}

	public boolean hasListeners(String type) {
		return listeners.containsKey(type);
	}

	/**
	 * Listeners run at once on the calling thread here, where Titanium hands the event on to its
	 * JavaScript runtime thread.
	 */
	public boolean fireEvent(String type, Object data) {
		if (!hasListeners(type)) {
			return false;
		}
		for (KrollEventCallback callback : listeners.get(type)) {
			callback.call(data);
		}
		return true;
	}

	public Activity getActivity() {
		return TiApplication.getInstance().getCurrentActivity();
	}
}
