package com.cyladex.irfan.util;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies what a file descriptor reads into the file at path, off the main thread. The descriptor
 * is closed when done; onPostExecute runs after the copy, whether or not it succeeded.
 */
public class CopyFile extends AsyncTask<Void, Void, Void> {
    private ParcelFileDescriptor source;
    private String path;

    public CopyFile(ParcelFileDescriptor source, String path) {
        this.source = source;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FileInputStream in = new FileInputStream(source.getFileDescriptor());
            FileOutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            source.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
