package com.cyladex.dranefen.controller.detailitem;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.VideoItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

/**
 * Implements the player listener so that the activity itself receives the result of the initialize
 * call made in setViewItemContent.
 */
public class BaseVideoDetail extends BaseActivityDetail implements YouTubePlayer.OnInitializedListener {
    private static String TAG = "videodetail";
    private TextView date, description;
    private LinearLayout video;
    private YouTubePlayerSupportFragment videoFragment;
    /**
     * Stays null on the favorite path until getDetailContent's request returns, and getItemId and
     * getLinkItem dereference it without a check.
     */
    private VideoItem videoItem;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return videoItem;
    }

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_video_detail);
        setActionBarTitleAndActionBarLine(" ");

    }

    @Override
    public void loadItemFromList() {
        Bundle intentBundle = getIntent().getExtras();

        // A favorite carries only a GeneralItem, which getDetailContent later uses to request the
        // full video item.
        if (fromFavorite) {
            searchFavoriteItem = (GeneralItem) intentBundle.getSerializable(INTENT_ITEM);
        } else {
            videoItem = (VideoItem) intentBundle
                    .getSerializable(INTENT_ITEM);
        }


    }

    @Override
    public boolean loadItem(JSONObject result, boolean withStat) {
        boolean isSuccess = true;

        // Any exception, including a failed cast when the loaded item is not a VideoItem, is
        // reported as false rather than thrown.
        try {
            videoItem = (VideoItem) ComponentType.loadTemplateItem(result, component.getType(),withStat);

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }


        return isSuccess;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Runs after super.onDestroy; nulling the field after recycling keeps a later check from
        // recycling the bitmap a second time.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }

    @Override
    public int getItemId() {
        return videoItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return videoItem.getLink();
    }


    @Override
    protected void getDetailStatistic() {
        // Skips the request while no item is loaded yet, as on the favorite path before its detail
        // fetch completes.
        if(videoItem != null) {
            getItemStatistic = new GetItemStatistic(this, videoItem.getTemplateStringType(), videoItem.getItem_id(), GlobalData.getSingleton(this).token);
            getItemStatistic.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    // A failed request changes nothing, so the counts already set from the item
                    // stay on screen.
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
        title = (TextView) findViewById(R.id.title);
        background = (ImageView) findViewById(R.id.background);
        date = (TextView) findViewById(R.id.date);
        description = (TextView) findViewById(R.id.description);
        video = (LinearLayout) findViewById(R.id.video);
        webView = (WebView) findViewById(R.id.webview);
        likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);


    }

    @Override
    protected void setViewTypeface() {
        Typeface TypeFaceRobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface TypeFaceRobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
        Typeface TypeFaceRobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", this);

        title.setTypeface(TypeFaceRobotoBold);
        date.setTypeface(TypeFaceRobotoLight);
        description.setTypeface(TypeFaceRobotoCondensed);
    }

    @Override
    protected void setViewItemDesign() {
        likeAndCommentItem.setAppearance(this);
        // The container's width is only known after layout, so the height is computed in a layout
        // callback.
        video.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because changing the layout params below causes
                // another layout pass, which would call it again.
                AppUtility.removeGlobalLayoutListener(video, this);
                // 16:9 aspect ratio, but never below the minimum height
                int videoheight = (int) (video.getWidth() * 9.0F / 16.0F);

                LinearLayout.LayoutParams videoLP = (LinearLayout.LayoutParams) video.getLayoutParams();

                int minheight = AppUtility.dpToPx(115, getSelfActivity());

                AppUtility.logD("video", "height calculate : "+videoheight + "  -- height min " + minheight);
                if(videoheight > minheight) {
                    videoLP.height = videoheight;
                }else{
                    videoLP.height = minheight;
                }

                video.setLayoutParams(videoLP);
                // Both views get the same params object, so whichever of them is left visible ends
                // up with the same height.
                webView.setLayoutParams(videoLP);


            }
        });

        title.setTextColor(appDesign.getPrimaryFontColor());
        date.setTextColor(appDesign.getSecondaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setViewItemContent() {
        // Counts stored with the item are shown at once, before any statistics request answers.
        detailStatistic = videoItem.getDetailStatistic();
        if(detailStatistic != null) {
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(),detailStatistic.getCommentCount());
            invalidateMenu();
        }
        // A false show_like_and_favorite resource hides the like and comment row regardless of the
        // item.
        if(getResources().getBoolean(R.bool.show_like_and_favorite) == false && likeAndCommentItem != null){
            likeAndCommentItem.setVisibility(View.GONE);
        }else{
            likeAndCommentItem.setVisibility(View.VISIBLE);
        }

        date.setText(videoItem.getDateString());
        description.setText(videoItem.getDescription());
        title.setText(videoItem.getTitle());
        String videoUrl = videoItem.getVideo();

        if (videoUrl.toLowerCase(Constant.Local).contains("www.youtube.com")) {
            videoFragment = YouTubePlayerSupportFragment.newInstance();
            // Initialization is asynchronous; the player arrives later through
            // onInitializationSuccess.
            videoFragment.initialize("YOUR_YOUTUBE_API_KEY", this);

            FragmentManager fm = getSupportFragmentManager();
            // The fragment is placed into the video container by its view id, and the WebView is
            // hidden so that only the player shows.
            fm.beginTransaction()
                    .add(video.getId(), videoFragment)
                    .commit();
            webView.setVisibility(View.GONE);
        } else {
            // JavaScript, pop-up windows and plugins are enabled so that players embedded in the
            // page can run, and the unused video container is hidden.
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setJavaScriptEnabled(true);
            setting.setBuiltInZoomControls(true);
            setting.setPluginState(WebSettings.PluginState.ON);
            video.setVisibility(View.GONE);
            webView.loadUrl(videoUrl);
        }

    }

    @Override
    protected void emptyViewItem() {
        likeAndCommentItem.setVisibility(View.GONE);

    }

    @Override
    protected void getDetailContent() {
        String token = GlobalData.getSingleton(this).token;
        // Relies on searchFavoriteItem, which loadItemFromList sets only when the screen was
        // opened from favorites.
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {

            @Override
            public void run() {
                // The loader is dismissed before the result is checked, so it also closes when the
                // request returns nothing; in that case the screen stays unfilled.
                loading.dismiss();
                if (getDetailItem.getResult() != null) {
                    // The item is loaded with its statistics and then rendered by the same method
                    // used for items from the list.
                    videoItem = (VideoItem) ComponentType.loadTemplateItem(getDetailItem.getResult(),component.getType(),true);
                    setViewItemContent();
                }
            }
        });

        getDetailItem.executeAjax();
        // The loader is shown after the request starts, and the finish handler above dismisses it.
        loading = AppUtility.showLoading(loading, getSelfActivity());


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // This flag tells the player that the app handles the layout change when the video goes
        // fullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        // A restored player already holds its earlier video, so a video is only cued on a fresh
        // start.
        if (!wasRestored) {
            try {
                String item_link = videoItem.getVideo();
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(item_link);
                // For example, a link ending in "watch?v=abc123&t=10" yields "abc123". Any
                // exception from this block is printed and swallowed, which leaves the player
                // empty.
                String videoId = sanitizer.getValue("v");

                player.cueVideo(videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class ValuePair {
        public String name;
        public Uri uri;

        public ValuePair(String pName, Uri pUri) {
            name = pName;
            uri = pUri;
        }
    }

}
