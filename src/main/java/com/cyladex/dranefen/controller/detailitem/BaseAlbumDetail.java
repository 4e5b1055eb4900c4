/*
 * Shows one album's title, release date, numbered track list and artwork, plus a buy button that
 * opens a store URL. When the screen is opened from favorites, only a general item is read from
 * the intent; getDetailContent then fetches the full album, parses it as an AlbumItem and renders
 * it through setViewItemContent. Otherwise the album comes straight from the intent extras or from
 * loadItem's JSON parsing. Like and comment counts come either from the album's embedded statistic
 * or from a separate GetItemStatistic request. Both paths push the counts into likeAndCommentItem
 * and rebuild the menu.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyladex.dranefen.data.component.AlbumItem;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseAlbumDetail extends BaseActivityDetail {

    private static String TAG = "albumdetail";


    private TextView trackList;
    private AlbumItem albumItem;
    private View line;
    private ImageView artwork;
    private TextView release_date;
    private TextView textReleaseDate;
    private Button buy;
    private LinearLayout menuContainer;
    private Bitmap bitmapArtwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TemplateItem getTemplateItem() {
        // Stays null on the favorites path until getDetailContent finishes, because
        // loadItemFromList then fills only searchFavoriteItem.
        return albumItem;
    }

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_album_detail);
        // A single space keeps the action bar title visually blank.
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        // The fromFavorite flag decides which field the serialized extra fills, and the cast
        // assumes the extra has that type.
        if (fromFavorite) {
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        } else {
            albumItem = (AlbumItem) bundle.getSerializable(INTENT_ITEM);
        }
    }

    @Override
    public boolean loadItem(JSONObject json, boolean loadStatistic) {
        boolean loaded;
        try {
            // Any failure, including a cast error when the loaded item is not an AlbumItem, is
            // caught and reported as false rather than thrown.
            albumItem = (AlbumItem) ComponentType.loadTemplateItem(json, component.getType(), loadStatistic);
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids are compared after super.onClick, so clicks the base class handles still reach it,
        // and buy must already be set by setViewItem.
        if (v.getId() == buy.getId()) {
            String storeUrl = albumItem.getAndroid_store_url();
            // The Android store URL wins, and a null or empty one falls back to the music store
            // URL, so "" plus a music URL opens the music URL. setViewItemContent applies the same
            // rule to decide whether the button is shown, so the two must stay in step.
            if (storeUrl == null || storeUrl.length() < 1)
                storeUrl = albumItem.getMusic_store_url();
            if (storeUrl != null) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Something went wrong. Our app cannot redirect to web " + storeUrl);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");
        if (bitmapArtwork != null) {
            // The view's bitmap is cleared before recycle so the ImageView never draws a recycled
            // bitmap.
            artwork.setImageBitmap(null);
            bitmapArtwork.recycle();
            bitmapArtwork = null;
        }
    }

    @Override
    public int getItemId() {
        // Requires a loaded album, since it dereferences albumItem directly.
        return albumItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return albumItem.getLink();
    }

    @Override
    protected void getDetailStatistic() {
        // Skipped when no album is loaded yet, such as on the favorites path before the detail
        // request returns.
        if (albumItem != null) {
            getItemStatistic = new GetItemStatistic(this, albumItem.getTemplateStringType(), albumItem.getItem_id(), GlobalData.getSingleton(this).token);
            getItemStatistic.setFinishHandler(new Runnable() {

                public void run() {
                    // Runs when the request finishes, and a failed request leaves the existing
                    // counts and menu untouched.
                    if (getItemStatistic.isDataRetrieved) {
                        detailStatistic = new DetailStatistic(getItemStatistic.result);
                        likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
                        invalidateMenu();
                    }
                }
            });
            getItemStatistic.executeAjax();
        }
    }

    @Override
    protected void setViewItem() {
        // The typeface, design and content methods dereference these views, so this lookup must
        // happen before them.
        title = (TextView) findViewById(R.id.title);
        trackList = (TextView) findViewById(R.id.track_list);
        line = findViewById(R.id.line);
        background = (ImageView) findViewById(R.id.background);
        release_date = (TextView) findViewById(R.id.release_date);
        textReleaseDate = (TextView) findViewById(R.id.textReleaseDate);
        buy = (Button) findViewById(R.id.buy);
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        artwork = (ImageView) findViewById(R.id.artwork);


        likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
    }

    @Override
    protected void setViewTypeface() {
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);

        title.setTypeface(RobotoBold);
        release_date.setTypeface(RobotoRegular);
        textReleaseDate.setTypeface(RobotoRegular);
        trackList.setTypeface(RobotoBold);
    }

    @Override
    protected void setViewItemDesign() {
        likeAndCommentItem.setAppearance(this);
        title.setTextColor(appDesign.getPrimaryFontColor());
        release_date.setTextColor(appDesign.getSecondaryFontColor());
        textReleaseDate.setTextColor(appDesign.getSecondaryFontColor());
        trackList.setTextColor(appDesign.getSecondaryFontColor());
        line.setBackgroundColor(appDesign.getSecondaryFontColor());

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buy);
    }


    @Override
    protected void setViewItemContent() {
        detailStatistic = albumItem.getDetailStatistic();
        if (detailStatistic != null) {
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
            invalidateMenu();
        }

        // The like and comment bar is hidden only when the show_like_and_favorite resource is
        // false, and is otherwise made visible again after emptyViewItem hid it.
        if (!getResources().getBoolean(R.bool.show_like_and_favorite) && likeAndCommentItem != null) {
            likeAndCommentItem.setVisibility(View.GONE);
        } else {
            likeAndCommentItem.setVisibility(View.VISIBLE);
        }

        buy.setOnClickListener(this);

        title.setText(albumItem.getTitle());
        release_date.setText(albumItem.getStringReleasedDate());

        String storeUrl = albumItem.getAndroid_store_url();
        if (storeUrl == null || storeUrl.length() < 1)
            storeUrl = albumItem.getMusic_store_url();

        // The button appears only for buyable albums with a non-empty resolved URL; for example,
        // buyable with an empty Android URL and the music URL "m" is visible.
        if (albumItem.isBuyable() && storeUrl != null && storeUrl.length() > 0)
            buy.setVisibility(View.VISIBLE);
        else
            buy.setVisibility(View.GONE);

        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);

        String[] listSongs = albumItem.getSong_list();
        // One LayoutParams instance with 5dp vertical and 10dp horizontal margins is shared by
        // every track row.
        LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTextView.topMargin = AppUtility.dpToPx(5, this);
        paramsTextView.bottomMargin = AppUtility.dpToPx(5, this);
        paramsTextView.leftMargin = AppUtility.dpToPx(10, this);
        paramsTextView.rightMargin = AppUtility.dpToPx(10, this);
        for (int i = 0; i < listSongs.length; i++) {
            TextView textView = new TextView(this);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            textView.setLayoutParams(paramsTextView);
            textView.setTextColor(appDesign.getPrimaryFontColor());
            // Numbering is 1-based, so index 0 with "Intro" shows "1. Intro".
            textView.setText((i + 1) + ". " + listSongs[i]);
            textView.setTypeface(RobotoRegular);
            menuContainer.addView(textView);
        }

        // loading artwork
        if (albumItem.getArtwork() != null && albumItem.getArtwork().length() != 0) {
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    // A null result leaves whatever image the view already had.
                    if (bitmap != null)
                        artwork.setImageBitmap(bitmap);

                }
            };

            Point screenSize = AppUtility.getScreenSize(getSelfActivity());
            int widthLoadImage = screenSize.x;
            // The cache file is keyed by component id, item id and the Artwork type, so each album
            // in each component gets its own file, and the image is requested at the screen's
            // width.
            File fileImage = CacheFileImage.getCacheItem(this, component.getComponentId(), albumItem.getItem_id(), ImageType.Artwork);
            CacheFileImage.loadAndDownloadFileImage(this, fileImage, albumItem.getArtwork(), widthLoadImage, 0, true, onFinish);
        } else {
            // Without an artwork URL, the app icon from GlobalData is shown instead.
            artwork.setImageBitmap(GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), 0));
        }
    }

    @Override
    protected void emptyViewItem() {
        title.setText("");
        release_date.setText("");
        buy.setVisibility(View.GONE);
        likeAndCommentItem.setVisibility(View.GONE);
    }

    @Override
    protected void getDetailContent() {
        final String token = GlobalData.getSingleton(this).token;
        // Depends on searchFavoriteItem from the favorites path of loadItemFromList, whose type
        // name and id select the item to fetch.
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed whether or not a result came back, and a null result
                // leaves the views as they were.
                loading.dismiss();
                if (getDetailItem.getResult() != null) {
                    albumItem = (AlbumItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
                    setViewItemContent();
                }
            }
        });
        getDetailItem.executeAjax();
        // The loading dialog is shown after the request starts, and the finish handler above
        // dismisses it.
        loading = AppUtility.showLoading(loading, getSelfActivity());
    }
}
