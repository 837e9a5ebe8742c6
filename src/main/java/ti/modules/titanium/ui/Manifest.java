/*
 * Holds permission name strings as constants, grouped under a nested permission class.
 */
package ti.modules.titanium.ui;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.example.app.permission.MAPS_RECEIVE";
	}	
}
