// Stand-in for the Titanium runtime's KrollDict: a plain map of names to values.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object> {
}
