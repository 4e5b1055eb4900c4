/*
 * Downloads a URL into a given file through a file response handler and reports completion through
 * the abstract onAjaxFinish, which subclasses implement. onAjaxFinish is called on success, on
 * failure, when starting the request throws, and when url is null. Callers therefore need to check
 * the file itself to tell whether the download worked.
 */
package com.cyladex.dranefen.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public abstract class ImageFileDownloader {
    private  static String TAG = "ImageDownloader";
    public String url;
    public boolean isSuccessGetData;
    public boolean isSuccessToBitmap;
    public boolean isSuccessSaveData;
    public Bitmap bitmapResult;
    private File fileOutput;

    public ImageFileDownloader(Context context, String url, File fileOutput){
        this.url = url;
        isSuccessGetData = false;
        isSuccessToBitmap = false;
        isSuccessSaveData = false;
        bitmapResult = null;

        this.fileOutput = fileOutput;
    }

    /**
     * Receives the handler's file on success or failure, and fileOutput itself when no request was
     * made.
     */
    public abstract void onAjaxFinish(File file);

    public void execute()
    {
        if(url != null) {
            AsyncHttpClient downloader = new AsyncHttpClient();

            AppUtility.logD(TAG, "begin");

            FileAsyncHttpResponseHandler response = new FileAsyncHttpResponseHandler(fileOutput){
                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    onAjaxFinish(file);
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                    onAjaxFinish(file);
                }
            };

            try{
                downloader.get(url, response);
            }catch(Exception e){
                e.printStackTrace();
                onAjaxFinish(fileOutput);
            }
        }
        else
        {
            onAjaxFinish(fileOutput);
        }
    }
}
