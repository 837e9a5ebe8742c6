/*
 * Android service that runs locationservice.js through Titanium's interval-based JS service.
 */
package com.pelmelin.tvfoodmaps;

public final class LocationserviceService extends ti.modules.titanium.android.TiJSIntervalService
{
    public LocationserviceService()
    {
        super("locationservice.js");
    }
}
