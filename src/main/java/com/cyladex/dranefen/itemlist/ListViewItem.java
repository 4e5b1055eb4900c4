/*
 * Lets list code manage row thumbnails without knowing the row type; CommentViewItem implements
 * it, and each row also carries a timestamp.
 */
package com.cyladex.dranefen.itemlist;

import android.graphics.Bitmap;

public interface ListViewItem {
	public void setImage(Bitmap bm);
	public void setThumbnailInvisible();
	public void setThumbnailVisible();
	public void recycleImage();
	
	public Bitmap getImageBitmap();
	
	public int getThumbnailWidth();
	public int getThumbnailHeight();
	
	public long getTimestamp();
	public void setTimestamp(long timestamp);
}
