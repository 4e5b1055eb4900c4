/*
 * Loads Roboto typefaces from the app's assets folder and caches each one by its asset path. Both
 * lookups lock the shared static cache, so each path is created once and then reused for the life
 * of the process.
 */
package com.cyladex.dranefen.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Fonts {
	public static final String RobotoMedium = "fonts/Roboto-Medium.ttf";
	public static final String RobotoThin = "fonts/Roboto-Thin.ttf";
	public static final String RobotoLight = "fonts/Roboto-Light.ttf";
	public static final String RobotoRegular = "fonts/Roboto-Regular.ttf";
	public static final String RobotoBold = "fonts/Roboto-Bold.ttf";
	public static final String RobotoCondensedBold = "fonts/RobotoCondensed-Bold.ttf";
	public static final String RobotoCondensedRegular = "fonts/RobotoCondensed-Regular.ttf";

    /**
     * Keyed by asset path; entries are never removed, so a path is only read from assets on its
     * first request.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeFace(String path, Context act) {
    	// Holding the lock here and again inside get works because Java monitors are reentrant.
    	synchronized (cache) {
			return get(act.getAssets(), path);
		}
    }
    
    public static Typeface get(AssetManager assets, String path) {
        synchronized (cache) {
            // The check and the put run under one lock, so two callers cannot both create the same
            // typeface.
            if (!cache.containsKey(path)) {
                Typeface t = Typeface.createFromAsset(assets, String.format("%s", path));
                cache.put(path, t);
            }
            return cache.get(path);
        }
    }
}
