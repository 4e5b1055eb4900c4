package com.cyladex.dranefen.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

public class AppsterizeUtil {

    private static final double EARTH_RADIUS_KM = 6371;

    /**
     * The same color at half its alpha, for faded text: opaque red 0xFFFF0000 gives 0x7FFF0000.
     */
    public static int getHalfColor(int color) {
        return Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Great-circle (haversine) distance in kilometres between two points given in degrees.
     */
    public static double getJarak(Double latitude1, Double longitude1, Double latitude2, Double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
