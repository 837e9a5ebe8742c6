// Stand-in for the Titanium runtime's TiStylesheet: the app's styles, of which it holds none.
package org.appcelerator.titanium;

public class TiStylesheet {
}
