package com.cyladex.dranefen.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

/**
 * Writes a Bitmap as PNG under fileName in the app's private files directory off the UI thread,
 * where LoadImage and the file caches read it back. With recycle set, the bitmap is recycled once
 * written.
 */
public class SaveImage extends AsyncTask<Void, Void, Void>
{
    private Context context;
    private String fileName;
    private Bitmap bitmap;
    private Runnable onSaved;
    private boolean recycle;
    private boolean saved;

    public SaveImage(Context context, String fileName, Bitmap bitmap, Runnable onSaved, boolean recycle)
    {
        this.context = context;
        this.fileName = fileName;
        this.bitmap = bitmap;
        this.onSaved = onSaved;
        this.recycle = recycle;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            saved = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(recycle)
        {
            bitmap.recycle();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // The callback is optional and only runs once the file was written.
        if(onSaved != null && saved)
        {
            onSaved.run();
        }
    }
}
