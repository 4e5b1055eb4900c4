/*
 * Deletes a list of files from the app's private files area on a background thread, then notifies
 * an optional handler on the main thread. Each name is passed to Context.deleteFile, so names must
 * be plain file names, not paths, and a file that does not exist is skipped without error.
 */
package com.cyladex.dranefen.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class DeleteImage extends AsyncTask<Void, Void, Void>
{
    private Context context;
    private ArrayList<String> fileNames;
    private HandlerDeleteImage handler;

    public DeleteImage(Context context, ArrayList<String> fileNames, HandlerDeleteImage handler)
    {
        this.context = context;
        this.fileNames = fileNames;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        for(String name : fileNames)
        {
            context.deleteFile(name);
        }

        return  null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // The handler is optional; with null the task only deletes.
        if(handler != null)
        {
            handler.afterDelete();
        }
    }

    public interface HandlerDeleteImage
    {
        public void afterDelete();
    }
}
