/*
 * Adapts CommentItem entries to CommentViewItem rows. A new row is created with click and
 * context-menu hookup; a recycled row is refilled instead. Each getView first shows a default
 * profile picture. When the comment has an avatar URL, it then asks CacheFileImage to load or
 * download the avatar into a per-user cache file. The load callback applies the bitmap only if the
 * row still shows a comment from the same user, and keeps it in the view tag so the previous
 * bitmap can be recycled when it is replaced.
 */
package com.cyladex.dranefen.viewadapter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.controller.other.BaseCommentListView;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.other.CommentItem;
import com.cyladex.dranefen.itemlist.CommentViewItem;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class CommentAdapter extends ArrayAdapter<CommentItem> {

    private BaseCommentListView baseActivity;
    private int paddingTopFirst;
    private int paddingSide;
    private int paddingBottom;
    private int widthThumbnail;
    /**
     * Shown in every row before its avatar loads, and kept when there is no avatar.
     */
    Drawable defaultDrawable;

    public CommentAdapter(BaseCommentListView context) {
        super(context, R.layout.adapter_list_item);
        baseActivity = context;

        // This 20 dp of extra top space is applied only to the row at position 0.
        paddingTopFirst = AppUtility.dpToPx(20, context);

        paddingSide = baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
        
        // no bottom padding on list items
        paddingBottom = 0;
        
        defaultDrawable 		= ContextCompat.getDrawable(context, R.drawable.default_profpic);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentItem commentItem = getItem(position);
        
        AppDesign appDesign = baseActivity.getAppDesign();

        final CommentViewItem comment;
        if (convertView == null) {
            comment = new CommentViewItem(baseActivity, commentItem, appDesign.getPrimaryFontColor(),
                    appDesign.getSecondaryFontColor());
            
            comment.setOnClickListener(baseActivity);
            
            // Registered once, when the row is created; recycled rows keep their registration.
            baseActivity.registerForContextMenu(comment);
            

			// set padding per item
			comment.setPadding(paddingSide, 0, paddingSide, paddingBottom);
        } else {
            comment = (CommentViewItem) convertView;
            
            // hide image view for new entry
            comment.setThumbnailInvisible();
            
            // Refills the reused row with the comment at this position.
            comment.setItem(commentItem);
            comment.recycleImage();
        }


        // Cached from the first row that returns a non-zero width; while rows return 0, the read
        // is retried on every call.
        if (widthThumbnail == 0) {
            widthThumbnail = comment.getThumbnailWidth();
        }
        
        // Padding is reset on every call because a recycled row can move between the first
        // position and the others.
        if (position == 0){
			// set padding per item
			comment.setPadding(paddingSide, paddingTopFirst, paddingSide, paddingBottom);

        } else {
			// set padding per item
			comment.setPadding(paddingSide, 0, paddingSide, paddingBottom);
        }
        

        // timestamp
        long timestamp = System.currentTimeMillis();
        // Stamped with the current time each time a row is bound.
        comment.setTimestamp(timestamp);

        comment.setImage(defaultDrawable);
        // A null or empty avatar leaves only the default drawable.
        if (commentItem.getAvatar() != null && commentItem.getAvatar().length() != 0) {

            final CommentViewItem viewFinal = comment;

            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if (bitmap != null) {

                        // User ids are compared because the row may have been recycled for another
                        // comment before the download finished. A bitmap that no longer matches is
                        // recycled instead of shown.
                        if (viewFinal.getCommentItem().getUser_id() == commentItem.getUser_id()) {
                            
                            // The tag holds the bitmap this callback last set, so it can be
                            // recycled once the new one is displayed.
                            Bitmap oldBitmap = (Bitmap)viewFinal.getTag();
                            
                            viewFinal.setImage(bitmap);
                            viewFinal.setTag(bitmap);

                            if (oldBitmap != null) {
                                oldBitmap.recycle();
                            }

                        } else {
                            bitmap.recycle();
                        }
                    }
                }
            };

            Point p = AppUtility.getScreenSize(baseActivity);
            // The requested width is twice the screen width, for example 2160 px on a screen 1080
            // px wide.
            int widthLoadImage = p.x * 2;
            // The cache file is keyed by user id, so comments from the same user share one avatar
            // file.
            final File fileImage = CacheFileImage.getCacheItemComment(baseActivity, commentItem.getUser_id());
            CacheFileImage.loadAndDownloadFileImage(baseActivity, fileImage, commentItem.getAvatar(),
            							widthLoadImage, 0, true, onFinish);
            
        }

        return comment;
        
    }
    

}
