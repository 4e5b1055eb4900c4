/*
 * Shows one news item on a detail screen, filling in hooks of BaseActivityDetail. The item comes
 * from one of two places. Either the intent carries the whole serialized list with a position, or,
 * when opened from favorites, the item is fetched over the network by the favorite's type name and
 * item id. setViewItem binds the views, setViewTypeface and setViewItemDesign style them, and
 * setViewItemContent fills in the text and starts thumbnail loads for the current item and the one
 * after it. It also wires a "next" panel that relaunches this activity at the following position
 * and finishes the current one. Both thumbnail bitmaps are held in fields and recycled in
 * onDestroy.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.NewsItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class BaseNewsDetail extends BaseActivityDetail {
    private static String TAG = "newsdetail";

    /**
     * Item on screen, returned by getTemplateItem, getItemId and getLinkItem. It is replaced by
     * loadItem or by the favorites fetch.
     */
    private NewsItem newsItem;
    /**
     * Item after the current one in the list. It is null when the current item is last, and it is
     * never assigned in the favorites path, so the next panel stays hidden there.
     */
    private NewsItem newsNext;
    /**
     * Full list from the launching intent, kept so the next-item intent can send the same list on.
     */
    private ArrayList<NewsItem> arrayNewsItem;
    private int position;
    /**
     * Always position + 1, and sent as "position" when the next panel is tapped.
     */
    private int positionNext;

    private TextView date, synopsis;
    private LinearLayout menuContainer;
    private ImageView thumbnail, thumbnailNext;
    private RelativeLayout containerNext;
    private TextView titleNext, dateNext, readNext;
    private ProgressBar progress;
    /**
     * Each bitmap is kept only from its first successful load; later results are recycled in the
     * callbacks, and whatever is held here is recycled in onDestroy.
     */
    private Bitmap bitmapThumbnail,bitmapThumbnailNext;

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_news_detail);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return newsItem;
    }

    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        // The favorites path only stores the GeneralItem. The list, newsItem and newsNext stay
        // unset until getDetailContent parses the fetched result.
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        } else {
            arrayNewsItem = new ArrayList<NewsItem>();
            // The defaults (size 1, position 0) let an intent that carries only INTENT_ITEM + "0"
            // open a single item. Items are read from keys INTENT_ITEM + i for i from 0 to size -
            // 1, and position must be below size or get throws.
            int size = bundle.getInt("size", 1);
            position = bundle.getInt("position", 0);

            for (int i = 0; i < size; i++) {
                arrayNewsItem.add((NewsItem) bundle.getSerializable(INTENT_ITEM+ i));
            }

            newsItem = arrayNewsItem.get(position);
            positionNext = position + 1;

            // Example: with size 5 and position 4, positionNext is 5, which is not below 5, so
            // newsNext is null and the next panel is hidden.
            if (positionNext < arrayNewsItem.size()) {
                newsNext = arrayNewsItem.get(positionNext);
            }
            else{
                newsNext = null;
            }

            // "from_next" is set only by the next-panel click, so a fade transition replaces the
            // default one when stepping to the next item.
            if (bundle.getBoolean("from_next", false)) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        }
    }

    @Override
    public boolean loadItem(JSONObject result, boolean isLoadStatistic) {
        boolean isSuccessLoad = true;

        try {
            newsItem = (NewsItem) ComponentType.loadTemplateItem(result, component.getType(), isLoadStatistic);
        } catch (Exception err) {
            err.printStackTrace();
            isSuccessLoad = false;
        }

        return isSuccessLoad;
    }

    @Override
    protected void getDetailContent() {
        // Relies on searchFavoriteItem, which only the favorites path sets. When the result is
        // non-null it is parsed with statistics and the content is refilled; a null result only
        // dismisses the loading dialog and leaves the views as they were.
        String token = GlobalData.getSingleton(this).token;
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(),
            searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();

                if (getDetailItem.getResult() != null) {
                    newsItem =(NewsItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
                    setViewItemContent();
                }
            }
        });

        getDetailItem.executeAjax();
        loading = AppUtility.showLoading(loading, getSelfActivity());
    }

    /**
     * Scales the thumbnail view to the screen width minus the container's horizontal padding,
     * keeping the bitmap's aspect ratio. Example: a 1080 screen with 32 + 32 padding gives width
     * 1016; an 800x600 bitmap gives ratio 1.27 and height 762. bitmapThumbnail must be non-null,
     * which holds because the method is called right after it is set.
     */
    public void setThumbnailSize(){
        Point displaySize = AppUtility.getScreenSize(getSelfActivity());
        int padding = menuContainer.getPaddingLeft() + menuContainer.getPaddingRight();
        int width = displaySize.x - padding;
        float ratio = (float)width / bitmapThumbnail.getWidth();
        float height = ratio * bitmapThumbnail.getHeight();

        ViewGroup.LayoutParams param = thumbnail.getLayoutParams();
        param.width = width;
        param.height = (int) height;
        thumbnail.setLayoutParams(param);
    }

    @Override
    protected void getDetailStatistic() {
        // Skipped when no item is loaded yet. On success the new statistic replaces
        // detailStatistic, and the counts and menu are refreshed.
        if(newsItem!=null){
            getItemStatistic = new GetItemStatistic(this,
                newsItem.getTemplateStringType(), newsItem.getItem_id(), GlobalData.getSingleton(this).token);
            getItemStatistic.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    if (getItemStatistic.isDataRetrieved){
                        detailStatistic = new DetailStatistic(getItemStatistic.result);
                        likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(),detailStatistic.getCommentCount());
                        invalidateMenu();
                    }
                }
            });
            getItemStatistic.executeAjax();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");

        // The ImageView is cleared before recycling so that it never draws a recycled bitmap, and
        // the field is nulled so the bitmap is not recycled twice.
        if (bitmapThumbnail != null) {
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }

        if (bitmapThumbnailNext != null) {
            thumbnailNext.setImageBitmap(null);
            bitmapThumbnailNext.recycle();
            bitmapThumbnailNext = null;
        }
    }

    @Override
    public int getItemId() {
        return newsItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return newsItem.getLink();
    }

    @Override
    public Intent getDetailIntent() {
        return new Intent(this,BaseNewsDetail.class);
    }

    @Override
    protected void setViewItem() {
        // title, background and likeAndCommentItem are inherited fields; the remaining views
        // belong to this class.
        title			= (TextView)  findViewById(R.id.title);
        background 		= (ImageView) findViewById(R.id.background);
        menuContainer	= (LinearLayout) findViewById(R.id.menu_container);
        date		 	= (TextView)  findViewById(R.id.date);
        synopsis	 	= (TextView)  findViewById(R.id.synopsis);
        thumbnail 		= (ImageView) findViewById(R.id.thumbnail);
        progress 		= (ProgressBar) findViewById(R.id.progress);
        likeAndCommentItem 	= (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
        containerNext	= (RelativeLayout) findViewById(R.id.container_next);
        thumbnailNext	= (ImageView) findViewById(R.id.thumbnail_next);
        titleNext		= (TextView) 	findViewById(R.id.title_next);
        dateNext		= (TextView) 	findViewById(R.id.date_next);
        readNext		= (TextView)	findViewById(R.id.read_next);
    }

    @Override
    protected void setViewTypeface() {
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
        Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", this);

        title.setTypeface(RobotoBold);
        date.setTypeface(RobotoLight);
        synopsis.setTypeface(RobotoCondensed);
        readNext.setTypeface(RobotoLight);
        titleNext.setTypeface(RobotoBold);
        dateNext.setTypeface(RobotoLight);
    }

    @Override
    protected void setViewItemDesign() {
        likeAndCommentItem.setAppearance(this);
        date.setTextColor(appDesign.getSecondaryFontColor());
        synopsis.setTextColor(appDesign.getSecondaryFontColor());
        title.setTextColor(appDesign.getPrimaryFontColor());
    }

    @Override
    protected void setViewItemContent() {
        // If the item already carries a statistic, the counts show at once; otherwise they are
        // left for getDetailStatistic to fill.
        detailStatistic = newsItem.getDetailStatistic();

        if(detailStatistic !=null){
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
            invalidateMenu();
        }

        likeAndCommentItem.setVisibility(View.VISIBLE);
        title.setText(newsItem.getTitle());
        date.setText(newsItem.getDateString());
        synopsis.setText(newsItem.getSynopsis());

        // A thumbnail is loaded only for a non-null, non-empty URL; otherwise only the spinner is
        // hidden.
        if(newsItem.getThumbnail()!=null
            && newsItem.getThumbnail().length()!=0){
            progress.setVisibility(View.VISIBLE);

            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap result) {
                    if (result != null) {
                        // Only the first delivered bitmap is kept. If setViewItemContent runs
                        // again (for example after the favorites fetch), a second result is
                        // recycled instead of replacing the one on screen.
                        if(bitmapThumbnail == null){
                            bitmapThumbnail = result;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                            progress.setVisibility(View.GONE);
                            thumbnail.setVisibility(View.VISIBLE);
                            setThumbnailSize();
                        }else{
                            result.recycle();
                        }
                    } else {
                        progress.setVisibility(View.GONE);
                    }
                }
            };

            Point displaySize = AppUtility.getScreenSize(getSelfActivity());

            // Requested width is 1.5 times the screen width in integer math, for example 1080 * 3
            // / 2 = 1620.
            int widthLoadImage = displaySize.x * 3 / 2 ;
            // The cache file is keyed by component id and item id, the same key used below for the
            // next item's thumbnail.
            File imageCacheFile = CacheFileImage.getCacheItem(this, component.getComponentId(),
                    newsItem.getItem_id(), ImageType.Thumbnail);

            CacheFileImage.loadAndDownloadFileImage(this, imageCacheFile,
                    newsItem.getThumbnail(), widthLoadImage,
                    0, true, onFinish);

        } else {
            progress.setVisibility(View.GONE);
        }

        if(newsNext==null){
            containerNext.setVisibility(View.GONE);
        }else{
            containerNext.setVisibility(View.VISIBLE);
            // The click re-sends the component, the whole list, the next position and "from_next",
            // then finishes this screen, so stepping through items replaces the screen instead of
            // stacking one per item.
            containerNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = getDetailIntent();
                    intent = component.saveToIntent(intent);
                    intent.putExtra("position", positionNext);

                    // Each item is sent under its own indexed key, matching the loop in
                    // loadItemFromList.
                    for (int i = 0; i < arrayNewsItem.size(); i++) {
                        intent.putExtra(INTENT_ITEM + i, (Serializable) arrayNewsItem.get(i));
                    }

                    intent.putExtra("from_next", true);
                    intent.putExtra("size", arrayNewsItem.size());

                    startActivity(intent);
                    finish();
                }
            });

            titleNext.setText(newsNext.getTitle());
            dateNext.setText(newsNext.getDateString());

            if (newsNext.getThumbnail() != null
                    && newsNext.getThumbnail().length() != 0) {

                LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                    @Override
                    public void onImageFinishLoad(Bitmap result) {
                        if (result != null) {
                            if(bitmapThumbnailNext == null){
                                bitmapThumbnailNext = result;
                                thumbnailNext.setImageBitmap(bitmapThumbnailNext);
                            }else{
                                result.recycle();
                            }
                        }
                    }
                };

                File imageCacheFile = CacheFileImage.getCacheItem(this, component.getComponentId(),
                        newsNext.getItem_id(), ImageType.Thumbnail);
                // Unlike the main thumbnail, the width argument here is 0.
                CacheFileImage.loadAndDownloadFileImage(this, imageCacheFile,
                        newsNext.getThumbnail(), 0,
                        0, true, onFinish);
            }
            else{
                // With no URL for the next item, GlobalData's icon bitmap is shown and stored in
                // bitmapThumbnailNext, so onDestroy handles it like a loaded bitmap.
                bitmapThumbnailNext = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), 0);
                thumbnailNext.setImageBitmap(bitmapThumbnailNext);
            }
        }
    }

    @Override
    protected void emptyViewItem() {
        title.setText("");
        date.setText("");
        synopsis.setText("");
        progress.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        containerNext.setVisibility(View.GONE);
        likeAndCommentItem.setVisibility(View.GONE);
    }
}
