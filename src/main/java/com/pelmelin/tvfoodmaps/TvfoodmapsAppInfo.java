/*
 * Supplies fixed application metadata to Titanium through ITiAppInfo. Every getter returns a
 * literal, and the constructor ignores the application it is given. TvfoodmapsApplication.onCreate
 * creates this object and then calls postAppInfo.
 */
package com.pelmelin.tvfoodmaps;

public final class TvfoodmapsAppInfo implements org.appcelerator.titanium.ITiAppInfo
{
    private static final String LCAT = "AppInfo";

    public TvfoodmapsAppInfo(org.appcelerator.titanium.TiApplication app) {
    }
        @Override
        public String getDeployType()
    {
        // Reports the production deploy type on every run, whatever the build, because the value
        // is a literal.
        return "production";
    }

    @Override
    public String getId()
    {
        return "com.pelmelin.tvfoodmaps";
    }

    @Override
    public String getName()
    {
        return "TVFoodMaps";
    }

    @Override
    public String getVersion()
    {
        return "4.1.91";
    }

    @Override
    public String getPublisher()
    {
        return "appmaker";
    }

    @Override
    public String getUrl()
    {
        return "http://www.app-home.example";
    }

    @Override
    public String getCopyright()
    {
        return "2015 by Appmaker";
    }

    @Override
    public String getDescription()
    {
        return "undefined";
    }

    @Override
    public String getIcon()
    {
        return "appicon.png";
    }

    @Override
    public boolean isAnalyticsEnabled()
    {
        return true;
    }

    @Override
    public String getGUID()
    {
        return "00000000-0000-0000-0000-000000000000";
    }

    @Override
    public boolean isFullscreen()
    {
        // False tells the framework that the app does not ask for a fullscreen window.
        return false;
    }

    @Override
    public String getBuildType() { return ""; }
}
