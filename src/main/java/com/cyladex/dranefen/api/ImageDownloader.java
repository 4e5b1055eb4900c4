/*
 * Downloads an image as raw bytes, optionally decodes it to a Bitmap and writes the bytes to a
 * file, then reports through ImageDownloadFinish. execute starts the request. On success the bytes
 * are decoded first when isSaveToBitmap is set. When fileOutput is given, they then go to the
 * WriteImage task, which writes through CacheManager or straight to the file, off the main thread.
 * For each started request the callback receives bitmapResult and isSuccessSaveData once: from
 * onFailure, from onSuccess when nothing is written, or from WriteImage after the write.
 */
package com.cyladex.dranefen.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.irfan.util.CacheManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloader {
    private  static String TAG = "ImageDownloader";
    public String url;
    /**
     * Set true as soon as a successful reply arrives, before any decoding or writing.
     */
    public boolean isSuccessGetData;
    public boolean isSuccessToBitmap;
    public boolean isSuccessSaveData;
    public Bitmap bitmapResult;
    private boolean isSaveToBitmap;
    /**
     * Holds the downloaded bytes between onSuccess and WriteImage, which reads them on its
     * background thread.
     */
    private byte [] imageByte;
    private ImageDownloadFinish onFinish;
    private File fileOutput;
    private boolean isCache;
    private Context context;
    /**
     * Receives the decoded bitmap, which is null when decoding was off or failed, and whether the
     * file write succeeded.
     */
    public interface ImageDownloadFinish{
        public void onFinish(Bitmap bitmap, boolean isSaveSuccess);
    }

    public ImageDownloader(Context context, String url, boolean isSaveToBitmap, File fileOutput, boolean isCache, ImageDownloadFinish onFinish){
        this.url = url;
        isSuccessGetData = false;
        isSuccessToBitmap = false;
        isSuccessSaveData = false;
        bitmapResult = null;
        this.context = context;
        this.isSaveToBitmap = isSaveToBitmap;
        this.onFinish = onFinish;
        this.fileOutput = fileOutput;
        this.isCache = isCache;
    }

    public void execute()
    {
        // A null url only prints a stack trace; no request is sent and onFinish is never called.
        if(url != null) {
            AsyncHttpClient downloader = new AsyncHttpClient();
            downloader.setLoggingEnabled(false);

            AppUtility.logD(TAG, "begin");

            BinaryHttpResponseHandler responseBinary = new BinaryHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable e) {

                    AppUtility.logD(TAG, "failed : " + arg2);

                    if(onFinish != null)
                    {
                        onFinish.onFinish(bitmapResult, isSuccessSaveData);
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    AppUtility.logD(TAG, "success : " + arg2);

                    isSuccessGetData = true;

                    boolean isError = false;

                    if(isSaveToBitmap) {
                        AppUtility.logD(TAG, "save bitmap begin");
                        try {
                            // decodeByteArray returns null for bytes it cannot decode instead of
                            // throwing. isSuccessToBitmap is therefore true only when bitmapResult
                            // is not null.
                            bitmapResult = BitmapFactory.decodeByteArray(arg2, 0, arg2.length);
                            isSuccessToBitmap = bitmapResult != null;
                            AppUtility.logD(TAG, "save bitmap success");
                        } catch (Exception e) {
                            isError = true;
                            e.printStackTrace();
                            AppUtility.logD(TAG, "save bitmap failed");
                        }
                    }

                    // A decode exception skips the file write, so bytes are saved only when
                    // decoding was not requested or did not throw; a null decode result does not
                    // count as an error here.
                    if(fileOutput != null && !isError ) {
                        AppUtility.logD(TAG, "save data begin");
                        imageByte = arg2;
                        WriteImage save = new WriteImage();
                        save.execute();
                    }
                    else {
                        if(onFinish != null)
                        {
                            onFinish.onFinish(bitmapResult, isSuccessSaveData);
                        }
                    }
                }

            };

            downloader.get(url, responseBinary);
        }
        else
        {
            try {
                throw new Exception("Url cannot be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes imageByte on a background thread, then calls onFinish on the main thread from
     * onPostExecute, after isSuccessSaveData has been set.
     */
    private class WriteImage extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... urls) {
            // With isCache, only the output file's name, not its path, is passed to CacheManager.
            if(isCache) {
                try {
                    AppUtility.logD(TAG, "save data to cache");
                    CacheManager.cacheData(context, imageByte, fileOutput.getName());
                    isSuccessSaveData = true;
                    AppUtility.logD(TAG, "save data to cache success");
                } catch (IOException e1) {
                    e1.printStackTrace();
                    AppUtility.logD(TAG, "save data to cache failed");
                }
            }
            else
            {
                try {
                    AppUtility.logD(TAG, "save data to local");

                    FileOutputStream fos = new FileOutputStream(fileOutput);
                    try {
                        fos.write(imageByte);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    isSuccessSaveData = true;

                    AppUtility.logD(TAG, "save data to local success");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    AppUtility.logD(TAG, "save data to local failed");
                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(onFinish != null)
            {
                onFinish.onFinish(bitmapResult, isSuccessSaveData);
            }
        }
    }
}
