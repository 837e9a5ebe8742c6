/*
 * Holds the app-specific permission name strings for C2D messaging and map receiving, as constants
 * code can refer to.
 */
package com.pelmelin.tvfoodmaps;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE="com.pelmelin.tvfoodmaps.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.pelmelin.tvfoodmaps.permission.MAPS_RECEIVE";
  }
}
