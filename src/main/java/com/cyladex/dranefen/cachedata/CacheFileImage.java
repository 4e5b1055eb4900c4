/*
 * Manages an on-disk image cache in a private app directory, with one subdirectory per component,
 * and decides when cached files are stale. Callers get a target File from getCacheItem or
 * getCacheItemComment and pass it to loadAndDownloadFileImage. That method shows the cached copy
 * at once and refreshes it from the network when the file is older than a day or a download is
 * forced. deleteCacheComponentDir removes a component's subdirectory recursively.
 */
package com.cyladex.dranefen.cachedata;

import android.content.Context;

import com.cyladex.dranefen.api.ImageFileDownloader;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.util.Date;

public class CacheFileImage
{

    public static File getCacheDir(Context context)
    {
        // Mode 0 is MODE_PRIVATE, and getDir creates the directory if needed.
        return context.getDir("cache_image", 0);
    }

    public static File getCacheComponentDir(Context context, String compId)
    {
        File cacheDir = getCacheDir(context);

        // Component ids become directory names such as "component7". Comment images use the id
        // "comment" and so share the directory "componentcomment".
        File compDir = new File(cacheDir, "component"+compId);

        if(!compDir.exists())
        {
            compDir.mkdir();
        }

        return compDir;
    }

    public static void deleteCacheComponentDir(Context context, int compId )
    {
        // The lookup creates the directory if it is missing, and it is then deleted straight away.
        File compDir = getCacheComponentDir(context, ""+compId);
        deleteFolder(compDir);

    }

    private static boolean deleteFolder(File folder)
    {
        boolean success = false;
        if(folder.exists())
        {

            File[] filePath = folder.listFiles();
            // Subdirectories are emptied recursively before their own delete, because File.delete
            // fails on a non-empty directory.
            for (int i=0, len=filePath.length; i<len; i++) {
                if (filePath[i].isDirectory()) {
                    deleteFolder(filePath[i]);
                } else {
                    filePath[i].delete();
                }
            }

            success = folder.delete();
        }

        return success;
    }

    public static File getCacheItem(Context context, int compId, int itemId, ImageType type)
    {
        File compDir = getCacheComponentDir(context, ""+compId);

        // The file name is the type's value followed by the item id, which keeps different image
        // types of the same item apart.
        File fileItem = new File(compDir, type.getValue()+itemId);
        return fileItem;
    }

    public static File getCacheItemComment(Context context, int itemId)
    {
        File compDir = getCacheComponentDir(context,"comment");

        File fileItem = new File(compDir, ""+itemId);
        return fileItem;
    }

    public static void loadAndDownloadFileImage(Context context, final File fileSave, String link,
                                                final int width, final int height, final boolean useWidth,
                                                LoadImage.ImageFinishLoad onFinish)
    {
        loadAndDownloadFileImage(context,  fileSave, link,  width, height, useWidth,  onFinish, false);
    }

    public static void loadAndDownloadFileImage(final Context context, final File fileSave, String link,
                                                final int width, final int height, final boolean useWidth,
                                                final LoadImage.ImageFinishLoad onFinish, boolean forceDownload)
    {
        // The cached copy is shown first even if it is stale. When a download follows, onFinish is
        // called a second time with the fresh image.
        if(fileSave.exists())
        {
            LoadImage loadImage = new LoadImage(fileSave, context, onFinish, width, height, useWidth);
            loadImage.execute();

        }

        // With no cached file and no network, nothing here calls onFinish.
        if((forceDownload || isDownloadImage(fileSave)) && AppUtility.isNetworkAvailable(context))
        {
            ImageFileDownloader downloader = new ImageFileDownloader(context, link, fileSave)
            {
                @Override
                public void onAjaxFinish(File file)
                {
                    if(file!= null && file.exists())
                    {
                        LoadImage loadImage = new LoadImage(file, context, onFinish, width, height, useWidth);
                        loadImage.execute();
                    }
                    else
                    {
                        // A failed download still reports back with null, so the caller can stop
                        // waiting.
                        onFinish.onImageFinishLoad(null);
                    }
                }
            };

            AppUtility.logD("Download", fileSave.getName()+" : "+link);
            downloader.execute();
        }
    }

    public static boolean isDownloadImage(File fileImage)
    {
        boolean download = true;


        if(fileImage.exists())
        {
            Date dateNow = new Date();
            // 86,400,000 ms is 24 hours. A file modified 10 hours ago (36,000,000 ms) is kept,
            // while one modified 25 hours ago is downloaded again. A missing file always counts as
            // needing a download.
            if(dateNow.getTime() - fileImage.lastModified() <= 86400000)
            {
                download = false;
            }
        }

        return download;
    }
}
