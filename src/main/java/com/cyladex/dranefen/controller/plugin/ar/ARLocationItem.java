/*
 * Mutable per-item record shared by the map and the camera overlay: position, labels, bearing,
 * distance, screen offsets and random jitter.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import android.location.Location;

public class ARLocationItem {
    public Location location;
    public String thumbnail;
    public int itemId;

    public String text1;
    public String text2;
    public String text3;

    public float currBearing;

    public double distance;
    public Float dx;
    public Float dy;

    public int randomX;
    public int randomY;
}
