/*
 * Android service that runs the bootservice.js script through Titanium's JS service.
 */
package com.pelmelin.tvfoodmaps;

public final class BootserviceService extends ti.modules.titanium.android.TiJSService
{
    public BootserviceService()
    {
        super("bootservice.js");
    }
}
