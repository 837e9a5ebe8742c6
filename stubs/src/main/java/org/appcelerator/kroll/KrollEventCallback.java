// Stand-in for the Titanium runtime's KrollEventCallback: a listener that fireEvent calls.
package org.appcelerator.kroll;

public interface KrollEventCallback {
	void call(Object data);
}
