/*
 * Contract for a row view that shows a thumbnail bitmap, tracks its position and item, and carries
 * TemplateAdapter's image request id.
 */
package com.cyladex.dranefen.templatelist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface TemplateItemView {

    int getThumbnailWidth();
    int getThumbnailHeight();

    Bitmap getImageBitmap();
    /**
     * Holds the id of the latest image request; a finished load whose id no longer matches is
     * discarded.
     */
    long getTimestamp();
    void setImage(Bitmap bitmap);
    void setTimestamp(long time);
    /**
     * Called when the row is scrapped, before a new image is set, and when the activity is
     * destroyed.
     */
    void recycleImage();
    void setThumbnailVisible();
    void setThumbnailInvisible();

    void setPosition(int position);
    int getPosition();
    void setDefauldDrawable(Drawable drawable);
    void setItem(TemplateItem item);
}
