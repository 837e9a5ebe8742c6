/*
 * Robolectric tests of the app's start, read mostly from the log. Robolectric creates the
 * application named in the manifest before each test, so the first test counts the lines its
 * start-up wrote before building the root activity. The second starts both services and checks
 * what each asked for. logged is shared with the module tests, which count lines the same way.
 */
package com.pelmelin.tvfoodmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TvfoodmapsApplicationTest
{
    /** Counts the log lines that contain the text. */
    public static int logged(String text)
    {
        // Matches by substring, so a text that starts many lines counts them all: "external
        // module: " is expected to match eight.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void appStartsFromTheManifestAndLaunchesItsRootActivity()
    {
        assertSame(RuntimeEnvironment.getApplication(), TiApplication.getInstance());
        assertTrue(TiApplication.getInstance() instanceof TvfoodmapsApplication);
        assertEquals(1, logged("app: TVFoodMaps 4.1.91 (com.pelmelin.tvfoodmaps)"));
        // Eight external modules and eight custom module infos are registered at start-up; one of
        // each is then checked by its full line.
        assertEquals(8, logged("external module: "));
        assertEquals(1, logged("external module: com.telvevia.inappproducts -> com.telvevia.inappproducts.InappproductsBootstrap"));
        assertEquals(8, logged("custom module info: "));
        assertEquals(1, logged("custom module info: bootservice 1.0.0 (com.pelmelin.bootservice)"));
        assertEquals(1, logged("inside Bootservice onAppCreate"));

        TvfoodmapsActivity activity = Robolectric.buildActivity(TvfoodmapsActivity.class).setup().get();
        // Building the activity must make it the runtime's current activity.
        assertSame(activity, TiApplication.getInstance().getCurrentActivity());
        assertEquals(1, logged("root activity TvfoodmapsActivity created, verifyCustomModules called"));
    }

    @Test
    public void servicesStartAndAskTheRuntimeForTheirScripts()
    {
        Robolectric.buildService(BootserviceService.class).create().startCommand(0, 1);
        Robolectric.buildService(LocationserviceService.class).create().startCommand(0, 1);
        // AssetCryptImpl answers null for every path, so each service logs that its script was not
        // found.
        assertEquals(1, logged("BootserviceService started with bootservice.js: script not found"));
        assertEquals(1, logged("LocationserviceService started with locationservice.js: script not found"));
    }
}
