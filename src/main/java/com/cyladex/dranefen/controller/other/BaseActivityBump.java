/*
 * Shows the detail of one bump item. The GeneralItem passed in the intent supplies the item id;
 * the views are found, styled and cleared; and a GetBumpItem request runs behind a loading dialog.
 * When the request finishes, the title and message are filled and, if the item has an image URL,
 * the image is loaded from a cache file or downloaded at twice the screen width. The first loaded
 * bitmap becomes the thumbnail, scaled to the screen width with its aspect ratio kept, and it is
 * recycled when the activity is destroyed.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetBumpItem;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.BumpItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class BaseActivityBump extends BaseActivityNormalHeader {

    private static String TAG = "textdetail";

    // ======================================== field ===============================================================================
    private TextView title, description;
    private ImageView thumbnail;
    private ProgressBar progress;
    private Bitmap bitmapThumbnail; // loaded thumbnail, recycled on destroy
    private GeneralItem generalItem;
    private BumpItem bumpItem;

    // ======================================== activity basic ===============================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must carry a GeneralItem under INTENT_ITEM; without extras b is null and the
        // next line throws.
        Bundle b = getIntent().getExtras();
        generalItem = (GeneralItem) b.getSerializable(INTENT_ITEM);
        // setContentView has to run before setViewItem looks up the views, and those views must
        // exist before the design, typeface and clearing steps touch them.
        loadContentView();
        this.initHeader();
        this.setViewItem();
        this.setViewItemDesign();
        this.setViewTypeface();
        this.setBackground(appDesign);

        // clear all item
        this.emptyViewItem();

        this.loadItem();
    }

    private void loadItem() {
        final GetBumpItem getBumpItem = new GetBumpItem(getSelfActivity(), generalItem.getItem_id());
        getBumpItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog shown before the request; the null check skips this when it is
                // already gone.
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
                // With no bump returned, the views stay as emptyViewItem left them.
                if (getBumpItem.bump != null) {
                    bumpItem = getBumpItem.bump;

                    setViewItemContent();
                }
            }
        });
        // The dialog is shown before the request starts, so the finish handler has a dialog to
        // dismiss.
        loading = AppUtility.showLoading(loading, getSelfActivity());
        getBumpItem.executeAjax();
    }


    // ======================================== activity helper function ===============================================================================
    private void loadContentView() {
        setContentView(R.layout.activity_bump);
    }

    /**
     * Resizes the thumbnail once, after the next layout pass. Width becomes the screen width and
     * height keeps the bitmap's aspect ratio: a 540x360 bitmap on a 1080-pixel-wide screen gives
     * aspectRatio 2.0 and height 720. The listener removes itself so later layouts do not resize
     * again. It reads bitmapThumbnail, so it is only registered after that field is set.
     */
    private void setPictureSize() {
        this.thumbnail.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Point p = AppUtility.getScreenSize(getSelfActivity());
                    int width = p.x;
                    float aspectRatio = (float) width / (float) bitmapThumbnail.getWidth();
                    float newHeight = aspectRatio * bitmapThumbnail.getHeight();

                    ViewGroup.LayoutParams layout = thumbnail.getLayoutParams();
                    layout.width = width;
                    layout.height = (int) newHeight;

                    thumbnail.setLayoutParams(layout);

                    AppUtility.removeGlobalLayoutListener(thumbnail, this);
                }
            });
    }

    // ======================================== activity basic ===============================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");
        // The ImageView is cleared before recycling so it no longer draws a recycled bitmap.
        if (bitmapThumbnail != null) {
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    protected void setViewItem() {
        background = (ImageView) findViewById(R.id.background);
        description = (TextView) findViewById(R.id.description);
        title = (TextView) findViewById(R.id.title);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    protected void setViewTypeface() {
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoCondensedRegular = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf",
            this);
        title.setTypeface(RobotoBold);
        description.setTypeface(RobotoCondensedRegular);
    }

    protected void setViewItemDesign() {
        title.setTextColor(appDesign.getPrimaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
    }

    protected void setViewItemContent() {
        title.setText(bumpItem.getTitle());
        description.setText(bumpItem.getMessage());
        // A null image URL hides the progress bar and leaves the thumbnail hidden, as
        // emptyViewItem set it.
        if (bumpItem.getImage_url() != null) {
            progress.setVisibility(View.VISIBLE);
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Only the first bitmap becomes the thumbnail; if one is already held, the
                        // new bitmap is recycled instead of replacing it.
                        if (bitmapThumbnail == null) {
                            bitmapThumbnail = bitmap;
                            thumbnail.setImageBitmap(bitmapThumbnail);

                            progress.setVisibility(View.GONE);
                            thumbnail.setVisibility(View.VISIBLE);

                            setPictureSize();
                        } else {
                            progress.setVisibility(View.GONE);
                            bitmap.recycle();
                        }
                    } else {
                        // A failed load hides the progress bar and keeps the thumbnail hidden.
                        progress.setVisibility(View.GONE);
                    }
                }
            };

            // get current screen size and load 2 times the size
            Point p = AppUtility.getScreenSize(getSelfActivity());
            // For a 1080-pixel-wide screen this requests 2160 pixels.
            int widthLoadImage = p.x * 2;
            // The cache file is keyed by the bump id and the BumpImage type.
            File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), 0 , bumpItem.getBump_id(), ImageType.BumpImage);
            
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage,
                bumpItem.getImage_url(), widthLoadImage, 0, true, onFinish);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the views before loading so nothing shows until the request finishes; the thumbnail
     * stays gone until an image loads.
     */
    protected void emptyViewItem() {
        title.setText("");
        description.setText("");
        progress.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    /**
     * This screen offers no detail intent.
     */
    @Override
    public Intent getDetailIntent() {
        return null;
    }
}
