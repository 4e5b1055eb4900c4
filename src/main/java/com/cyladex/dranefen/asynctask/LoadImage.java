package com.cyladex.dranefen.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cyladex.dranefen.util.LoadImageRuntime;

import java.io.File;
import java.io.FileInputStream;

/**
 * Decodes an image file off the UI thread, scaled down by LoadImageRuntime to the given width (or
 * height), and hands the Bitmap to onFinish on the UI thread. A missing or unreadable file gives
 * null.
 */
public class LoadImage extends AsyncTask<Void, Void, Bitmap>
{
    private Context context;
    private File file;
    private ImageFinishLoad onFinish;
    private int width;
    private int height;
    private boolean useWidth;

    public LoadImage(File file, Context context, ImageFinishLoad onFinish, int width, int height, boolean useWidth)
    {
        this.file = file;
        this.context = context;
        this.onFinish = onFinish;
        this.width = width;
        this.height = height;
        this.useWidth = useWidth;
    }

    /**
     * Reads the named file from the app's files directory at full size.
     */
    public LoadImage(String name, Context context, ImageFinishLoad onFinish)
    {
        this(new File(context.getFilesDir(), name), context, onFinish, 0, 0, true);
    }

    public LoadImage(String name, Context context, ImageFinishLoad onFinish, int maxLoad, int maxSize, boolean usemaxLoad)
    {
        this(new File(context.getFilesDir(), name), context, onFinish, maxLoad, maxSize, usemaxLoad);
    }

    @Override
    protected Bitmap doInBackground(Void... params)
    {
        try
        {
            FileInputStream input = new FileInputStream(file);
            BitmapFactory.Options option = LoadImageRuntime.loadImage(context, input, width, height, useWidth);
            input.close();

            // The first stream was read to measure the bounds, so the decode opens a fresh one.
            input = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, option);
            input.close();

            return bitmap;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        onFinish.onImageFinishLoad(bitmap);
    }

    public interface ImageFinishLoad
    {
        public void onImageFinishLoad(Bitmap bitmap);
    }
}
