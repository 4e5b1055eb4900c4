/*
 * Builds BitmapFactory.Options that decode a stream at a power-of-two inSampleSize, so the decoded
 * width (or height) is at most the given limit. It returns null when the context is a BaseActivity
 * that reports low memory. It returns default options when the limit being checked is not
 * positive.
 */
package com.cyladex.dranefen.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.cyladex.dranefen.controller.BaseActivity;

import java.io.InputStream;

public class LoadImageRuntime {

    public static BitmapFactory.Options loadImage(Context context, InputStream source, int maxWidth,
    		int maxHeight, boolean isImageMinWidth) {
    	
        BitmapFactory.Options option = null;

        if (context instanceof BaseActivity 
        		&& ((BaseActivity)context).isOnLowMemory()) {
            option = null;
        } else {
        	option = new BitmapFactory.Options();
            if (((maxWidth > 0) && isImageMinWidth) ||
                    ((maxHeight > 0) && !isImageMinWidth)) {
                option.inJustDecodeBounds = true;
                // The bounds-only decode reads the image size without allocating pixels, but it
                // advances the stream, so the real decode needs a fresh or reset stream.
                BitmapFactory.decodeStream(source, null, option);

                int height = option.outHeight;
                int width = option.outWidth;
                int inSampleSize = 1;

                if (isImageMinWidth) {
                    if (width > maxWidth) {
                        // Doubles until the width fits. For example, a width of 1000 with maxWidth
                        // 300 steps through 1, 2 and 4, giving 250 px.
                        while ((width / inSampleSize) > maxWidth) {
                            inSampleSize *= 2;
                        }
                    }
                } else {
                    if (height > maxHeight) {
                        while ((height / inSampleSize) > maxHeight) {
                            inSampleSize *= 2;
                        }
                    }
                }
                
                // Switched back so the returned options decode real pixels at the chosen sample
                // size.
                option.inJustDecodeBounds = false;
                option.inSampleSize = inSampleSize;
                
            }
        }
        
        return option;
        
    }
	
}
