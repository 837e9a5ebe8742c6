package com.pelmelin.tvfoodmaps;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's hidden assets are not part of this project: this holds none of them, so no asset is found.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
    @Override
    public String readAsset(String path)
    {
        return null;
    }
}
