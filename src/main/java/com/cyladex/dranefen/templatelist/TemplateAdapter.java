/*
 * Base adapter for template rows that exposes the activity design's font colors and loads row
 * thumbnails from a per-component file cache, downloading them when needed. loadImage tags the row
 * view with a number from a static counter before starting the load. The completion callback
 * compares that number with the view's current tag, so a view reused for another row never shows a
 * late image.
 */
package com.cyladex.dranefen.templatelist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.data.GlobalData;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TemplateAdapter extends ArrayAdapter<TemplateItem> {

    protected int widthImageLoad;
    protected int heightImageLoad;
    protected BaseActivityComponent baseActivity;
    protected boolean useWidth;
    protected Drawable defaultDrawable;

    /**
     * Shared by every adapter instance; each loadImage call takes the next value, so request ids
     * never repeat within the process.
     */
    private static final AtomicLong requestCounter = new AtomicLong();

    public TemplateAdapter(BaseActivityComponent BaseActivity, int resource) {
        super(BaseActivity, resource);

        baseActivity = BaseActivity;
        useWidth = true;

        //default drawable
        Bitmap bitmapIcon = GlobalData.getSingleton(baseActivity).getIconBitmap(baseActivity, widthImageLoad);
        defaultDrawable = new BitmapDrawable(this.getContext().getResources(), bitmapIcon);
    }

    public int getPrimaryFontColor() {

        return baseActivity.getAppDesign().getPrimaryFontColor();
    }

    public int getSecondaryFontColor() {

        return baseActivity.getAppDesign().getSecondaryFontColor();
    }

    protected void loadImage(final TemplateItemView templateView, TemplateItem templateItem) {

        final long timestamp = requestCounter.incrementAndGet();
        templateView.setTimestamp(timestamp);

        // Apply the bitmap only if the view still waits for this request
        LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

            @Override
            public void onImageFinishLoad(Bitmap bitmap) {

                if (bitmap != null) {
                    // For example, a view tagged 7 is rebound and tagged 8; when image 7 arrives
                    // the tags differ, so that bitmap is recycled instead of shown.
                    if (templateView.getTimestamp() == timestamp) {

                        // Frees the previous bitmap before the new one replaces it.
                        templateView.recycleImage();
                        templateView.setImage(bitmap);
                        templateView.setThumbnailVisible();
                    }
                    else {
                        bitmap.recycle();
                    }
                }
            }
        };

        // Stays 0 when the activity has no component. The cache file is keyed by component id,
        // item id and the thumbnail type.
        int componentId = 0;
        if (baseActivity.getComponent() != null) {
            componentId = baseActivity.getComponent().getComponentId();
        }
        int itemId = templateItem.getTemplateItemId();

        File fileImage = CacheFileImage.getCacheItem(baseActivity, componentId, itemId, ImageType.Thumbnail);
        String url = templateItem.getTemplateThumbnail();

        CacheFileImage.loadAndDownloadFileImage(baseActivity, fileImage, url, widthImageLoad, heightImageLoad, useWidth, onFinish);
    }
}
