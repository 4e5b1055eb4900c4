/*
 * Caches images as flat files in the app's files directory, named from a fixed prefix, the
 * component id, the item id and the image type. The loadAndDownload methods start loading the
 * cached file and, when it is missing or older than a day, also start a download whose result goes
 * to the caller's onImageDownload callback. checkNeedDownloadIfNoUseCache does only one of the
 * two. saveImage writes a bitmap under the same naming scheme so later loads and staleness checks
 * find it, and deleteImageComponentCache removes a component's files by name prefix.
 */
package com.cyladex.dranefen.cachedata;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyladex.dranefen.api.ImageDownloader;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.asynctask.SaveImage;

import java.io.File;
import java.util.Date;

public class CopyOfCacheImage
{
    public static final String ComponentCacheFolderName = "ComponentImageCache";

    private static String getFileFirstName(int componentId)
    {
        // The trailing underscore keeps prefixes distinct: component 1 gives "..._1_", which does
        // not match files of component 12 ("..._12_").
        return "image_cache_item_component_"+componentId+"_";
    }

    private static String getFileName(int ID, ImageType itemType, int componentId)
    {
        // For component 5 and item 17, the name is "image_cache_item_component_5_" plus "17_" plus
        // the type's value.
        return getFileFirstName(componentId)+ID+"_"+itemType.getValue();
    }

    public static void loadAndDownloadImage(Context contextUse, int ID, int componentId, ImageType itemType,
                                            LoadImage.ImageFinishLoad onFinish, String linkToDowload,
                                            ImageDownloader.ImageDownloadFinish onImageDownload)
    {
        // The cached load starts even when a download follows, so the caller may get the cached
        // image through onFinish and the new one through onImageDownload.
        loadImageCache(contextUse, ID, componentId, itemType, onFinish);
        if(isDownloadImage(contextUse, ID, componentId, itemType))
        {
            //Try to download
            ImageDownloader downloader = new ImageDownloader(contextUse,
                    linkToDowload, true, null,
                    false, onImageDownload);

            downloader.execute();


        }
    }

    public static void loadAndDownloadImage(Context contextUse, int ID, int componentId, ImageType itemType,
                                            LoadImage.ImageFinishLoad onFinish, String linkToDowload,
                                            ImageDownloader.ImageDownloadFinish onImageDownload,
                                            int maxLoad, int maxSize, boolean usemaxLoad)
    {
        // Same as the overload above, except that maxLoad, maxSize and usemaxLoad are passed
        // through to LoadImage.
        loadImageCache(contextUse, ID, componentId, itemType, onFinish, maxLoad, maxSize, usemaxLoad);
        if(isDownloadImage(contextUse, ID, componentId, itemType))
        {
            //Try to download
            ImageDownloader downloader = new ImageDownloader(contextUse,
                    linkToDowload, true, null,
                    false, onImageDownload);

            downloader.execute();


        }
    }

    public static void checkNeedDownloadIfNoUseCache(Context contextUse, int ID, int componentId, ImageType itemType,
                                                     LoadImage.ImageFinishLoad onFinish, String linkToDowload,
                                                     ImageDownloader.ImageDownloadFinish onImageDownload,
                                                     int maxLoad, int maxSize, boolean usemaxLoad)
    {
        // Unlike loadAndDownloadImage, the cache is read only when no download is needed. A stale
        // or missing file is therefore reported only through onImageDownload, never through
        // onFinish.
        if(isDownloadImage(contextUse, ID, componentId, itemType))
        {
            //Try to download
            ImageDownloader downloader = new ImageDownloader(contextUse,
                    linkToDowload, true, null,
                    false, onImageDownload);

            downloader.execute();
        }
        else
        {
            loadImageCache(contextUse, ID, componentId, itemType, onFinish, maxLoad, maxSize, usemaxLoad);
        }
    }

    /**
     * Reads the cache with no staleness check and no network access.
     */
    public static void loadImageCacheOnly(Context contextUse, int ID, int componentId, ImageType itemType,
                                          LoadImage.ImageFinishLoad onFinish)
    {
        loadImageCache(contextUse, ID, componentId, itemType, onFinish);
    }

    private static void loadImageCache(Context contextUse, int ID, int componentId, ImageType itemType,
                                       LoadImage.ImageFinishLoad onFinish)
    {
        String name = getFileName(ID, itemType, componentId);


        LoadImage loadImage = new LoadImage(name, contextUse, onFinish);
        loadImage.execute();
    }

    private static void loadImageCache(Context contextUse, int ID, int componentId, ImageType itemType,
                                       LoadImage.ImageFinishLoad onFinish, int maxLoad, int maxSize,
                                       boolean usemaxLoad)
    {
        String name = getFileName(ID, itemType, componentId);


        LoadImage loadImage = new LoadImage(name, contextUse, onFinish, maxLoad, maxSize, usemaxLoad);
        loadImage.execute();
    }

    private static void saveImage(Context contextUse, Bitmap bitmap, int ID, int componentId,
                                  ImageType itemType, boolean recycle)
    {
        String fileName = getFileName(ID, itemType, componentId);

        // Writing happens asynchronously and no completion handler is passed, so callers cannot
        // tell when the file exists.
        SaveImage save = new SaveImage(contextUse, fileName, bitmap, null, recycle);
        save.execute();
    }

    public static void saveImage(Context contextUse, Bitmap bitmap, int ID, int componentId,
                                 ImageType itemType)
    {
        // Always passes false for recycle; only the private overload can pass true.
        saveImage(contextUse, bitmap, ID, componentId, itemType, false);
    }

    public static void deleteImageComponentCache(Context context, int compId)
    {
        String nameStart = getFileFirstName(compId);

        // Scans every file in the files directory, not just this cache's, and deletes those whose
        // names begin with the component prefix.
        File[] files = context.getFilesDir().listFiles();

        for(int x=0; x < files.length; x++)
        {
            if(files[x].getName().startsWith(nameStart))
            {
                files[x].delete();
            }
        }
    }

    public static boolean isDownloadImage(Context contextSave, int id, int componentId,
                                          ImageType itemType)
    {
        boolean download = true;

        String fileName = getFileName(id, itemType, componentId);

        File fileImage = new File(contextSave.getFilesDir(), fileName);
        if(fileImage.exists())
        {
            Date dateNow = new Date();
            // Same 24-hour rule as the folder-based cache: a file written within the last
            // 86,400,000 ms is reused, while older or missing files are downloaded.
            if(dateNow.getTime() - fileImage.lastModified() <= 86400000)
            {
                download = false;
            }


        }

        return download;
    }
}
