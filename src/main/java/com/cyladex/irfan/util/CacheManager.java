package com.cyladex.irfan.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded bytes as a private file of the app's files directory, where the cache readers
 * open them again by the same name.
 */
public class CacheManager {

    public static void cacheData(Context context, byte[] data, String name) throws IOException {
        FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            fos.write(data);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
