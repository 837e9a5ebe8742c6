package com.pelmelin.tvfoodmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as Android would make it: the application that the manifest names is created
 * before this runs, then the launcher activity and both services. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start()
    {
        Robolectric.buildActivity(TvfoodmapsActivity.class).setup();
        Robolectric.buildService(BootserviceService.class).create().startCommand(0, 1);
        Robolectric.buildService(LocationserviceService.class).create().startCommand(0, 1);
    }
}
