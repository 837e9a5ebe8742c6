/*
 * Root launch activity whose behaviour all comes from TiRootActivity.
 */
package com.pelmelin.tvfoodmaps;

public final class TvfoodmapsActivity extends org.appcelerator.titanium.TiRootActivity
{
}
