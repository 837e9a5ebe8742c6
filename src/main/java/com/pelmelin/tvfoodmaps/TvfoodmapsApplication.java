/*
 * Startup for the application. onCreate installs app info and an asset decryptor, then registers
 * eight external native modules on a new V8 runtime and hands that runtime to KrollRuntime.init.
 * After postOnCreate it records metadata for eight custom modules. Just before the entries of the
 * four modules that have a static onAppCreate hook, it calls that hook.
 */
package com.pelmelin.tvfoodmaps;

import com.pelmelin.bootservice.BootserviceModule;
import com.leephela.admobgp.AdmobgpsModule;

import facebook.TiFacebookModule;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

import ti.ga.TigaModule;

public final class TvfoodmapsApplication extends TiApplication
{
    private static final String TAG = "TvfoodmapsApplication";

    @Override
    public void onCreate()
    {
        super.onCreate();

        // appInfo is set before postAppInfo runs, so postAppInfo sees this app's metadata rather
        // than an unset field.
        appInfo = new TvfoodmapsAppInfo(this);
        postAppInfo();

    // The asset-crypt implementation is installed before the runtime exists, so it is in place
    // before the runtime reads any script asset.
    KrollAssetHelper.setAssetCrypt(new com.pelmelin.tvfoodmaps.AssetCryptImpl());
    // Each addExternalModule maps a module id, as required from JavaScript, to its bootstrap
    // class; all of them are added before KrollRuntime.init receives this runtime.
    V8Runtime runtime = new V8Runtime();
    runtime.addExternalModule("ti.cloudpush", ti.cloudpush.CloudpushBootstrap.class);
    runtime.addExternalModule("ti.ga", ti.ga.TigaBootstrap.class);
    runtime.addExternalModule("com.telvevia.inappproducts", com.telvevia.inappproducts.InappproductsBootstrap.class);
    runtime.addExternalModule("ti.map", ti.map.MapBootstrap.class);
    runtime.addExternalModule("facebook", facebook.FacebookBootstrap.class);
    runtime.addExternalModule("com.pelmelin.bootservice", com.pelmelin.bootservice.BootserviceBootstrap.class);
    runtime.addExternalModule("bencoding.alarmmanager", bencoding.alarmmanager.AlarmmanagerBootstrap.class);
    runtime.addExternalModule("com.leephela.admobgp", com.leephela.admobgp.AdmobgpsBootstrap.class);
    KrollRuntime.init(this, runtime);
    this.stylesheet = new ApplicationStylesheet();
        postOnCreate();
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("cloudpush", "ti.cloudpush", "2d542783-c83c-4597-bd61-1073aa16ece2", "3.3.8", "ACS Push notifications for Android", "Dana Example, Jordan Example, Pat Example and Jamie Example", "Appcelerator Commercial License", "Copyright (c) 2012-2014 by Appcelerator, Inc."));
        // TigaModule, TiFacebookModule, BootserviceModule and AdmobgpsModule get their onAppCreate
        // hook called before their info is recorded, and after postOnCreate.
        TigaModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("tiga", "ti.ga", "e0babc76-21f5-4fbf-8581-ae0b00235068", "1.0.1", "tiga", "Robin Sample (rsample)", "Apache 2", "Copyright (c) 2014 by Robin Sample (rsample)"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("inappproducts", "com.telvevia.inappproducts", "73aa27db-3ac1-4a22-a24f-9fb47c4262f4", "1.0.3", "Logical Labs Android In-App Products Module", "Casey Sample", "Logical Labs commercial license", "Logical Labs (c) 2013-2014"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("map", "ti.map", "f0d8fd44-86d2-4730-b67d-bd454577aeee", "2.3.0", "External version of Map module to support new Google Map v2 sdk", "Morgan Sample", "Apache Public License v2", "Copyright (c) 2013 by Appcelerator, Inc."));
        TiFacebookModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "4.0.3", "facebook", "Taylor Sample and Avery Sample (Appcelerator)", "Apache License Version 2.0", "Copyright (c) 2014 by Taylor Sample, Copyright (c) 2009-2015 by Appcelerator"));
        BootserviceModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("bootservice", "com.pelmelin.bootservice", "d8b588d9-3a9e-4b42-b099-093946770ecb", "1.0.0", "bootservice", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("alarmmanager", "bencoding.alarmmanager", "40b8ff43-40b3-4491-b718-968b88ee0fbb", "0.9", "This module provides Titanium access to Androids Alarm Manager functionality", "Robin Sample", "See include license file", "Copyright (c) 2013 by Robin Sample"));
        AdmobgpsModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("admobgps", "com.leephela.admobgp", "86a5c2b3-49c0-49a0-9c5d-f92a38b4d0d4", "1.0.0", "admobgps", "Your Name", "Specify your license", "Copyright (c) 2014 by Your Company"));
    }
    
    @Override
    public void verifyCustomModules(TiRootActivity rootActivity)
    {
    }
}
