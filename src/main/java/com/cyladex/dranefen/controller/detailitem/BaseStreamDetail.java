/*
 * Shows one streaming item, with its title, thumbnail and like and comment counts, and plays its
 * audio stream through a MediaPlayer. The item comes either whole from the launching intent or,
 * when opened from favorites, from a detail request keyed by the favorite's type and id. Pressing
 * play first downloads the playlist at the item's streaming URL, takes the first line containing
 * "http" and prepares a player on it. The player is then kept for later pause and resume. The
 * shared loading dialog and the player field are cleared on every failure path, so the next play
 * press starts the whole download and prepare sequence again.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import com.cyladex.dranefen.data.component.StreamsItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.data.theme.BodyIconTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Scanner;

public class BaseStreamDetail extends BaseActivityDetail{
    private static String TAG = "streamssdetail";

    /**
     * Stays null on the favorites path until getDetailContent has parsed the server result, so
     * methods that read it need the item to be loaded first.
     */
    private StreamsItem streamsItem;
    private ImageView backgroundButton;
    private ImageView thumbnail;
    private Button play;
    private Button pause;
    /**
     * Holds only the first thumbnail bitmap delivered, so that onDestroy recycles exactly the
     * bitmap on screen.
     */
    private Bitmap bitmapThumbnail;
    /**
     * Null means no playlist has been resolved yet, or the last attempt failed; onClick uses that
     * to decide between fetching and resuming.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_streams_detail);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return streamsItem;
    }

    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        // On the favorites path only the lightweight GeneralItem is read here; the full
        // StreamsItem is fetched later by getDetailContent.
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        }else{
            streamsItem = (StreamsItem) bundle.getSerializable(INTENT_ITEM);
        }
    }

    @Override
    public boolean loadItem(JSONObject result, boolean dataFromServer){
        boolean retrieved = true;
        try {
            // If parsing throws, the assignment never happens, so streamsItem keeps its previous
            // value and false is returned.
            streamsItem = (StreamsItem) ComponentType.loadTemplateItem(result, component.getType(), dataFromServer);
        } catch (Exception e) {
            e.printStackTrace();
            retrieved = false;
        }
        return retrieved;
    }

    @Override
    protected void getDetailContent(){
        String token = GlobalData.getSingleton(this).token;
        // Relies on searchFavoriteItem set by loadItemFromList, so this runs only on the favorites
        // path.
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                // A null result leaves the views untouched; the dialog is already dismissed, so
                // the screen just stays empty.
                if(getDetailItem.getResult() != null){
                    streamsItem = (StreamsItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
                    setViewItemContent();
                }
            }
        });
        getDetailItem.executeAjax();
        // The dialog is shown after the request is queued; the finish handler later dismisses this
        // same shared field.
        loading = AppUtility.showLoading(loading, getSelfActivity());
    }

    @Override
    protected void getDetailStatistic() {
        // On the favorites path this is skipped until the item has been loaded.
        if(streamsItem != null){
            String token = GlobalData.getSingleton(BaseStreamDetail.this).token;
            getItemStatistic = new GetItemStatistic(BaseStreamDetail.this,  streamsItem.getTemplateStringType(), streamsItem.getItem_id(), token);
            getItemStatistic.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    // Counts and the menu are refreshed only when the request reports data, so a
                    // failed request keeps the previous counts.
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
    public void onDestroy(){
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");
        // Releasing frees the native player even mid-playback; nulling it keeps later onClick
        // calls from touching a released instance.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(bitmapThumbnail != null){
            // The view is detached from the bitmap before it is recycled, so it never draws a
            // recycled bitmap.
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    @Override
    public int getItemId() {
        // Needs streamsItem to be loaded; on the favorites path it is null until the detail
        // request completes.
        return streamsItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return streamsItem.getLink();
    }

    @Override
    public Intent getDetailIntent() {
        return new Intent(this, BaseNewsDetail.class);
    }

    @Override
    protected void setViewItem() {
        title = (TextView) findViewById(R.id.title);
        background = (ImageView)findViewById(R.id.background);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        likeAndCommentItem = (LikeAndCommentItem)findViewById(R.id.containerLikeAndComment);
        play = (Button) findViewById(R.id.play);
        pause = (Button) findViewById(R.id.pause);
        backgroundButton = (ImageView)findViewById(R.id.background_button);


        // Playback starts stopped, so only play is visible. Both buttons route to this activity's
        // onClick.
        pause.setVisibility(View.GONE);
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
    }

    @Override
    protected void setViewTypeface(){
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        title.setTypeface(RobotoBold);
    }

    @Override
    protected void setViewItemDesign() {
        GlobalData global = GlobalData.getSingleton(this);
        BodyIconTheme bodyTheme = global.bodyTheme;

        likeAndCommentItem.setAppearance(this);
        title.setTextColor(appDesign.getPrimaryFontColor());
        pause.setBackground(getResources().getDrawable(bodyTheme.icon_player_pause));
        play.setBackground(getResources().getDrawable(bodyTheme.icon_player_play));

        // The circle takes the width declared in the layout params, read before layout. The layout
        // therefore needs a fixed pixel width for background_button.
        final int width = backgroundButton.getLayoutParams().width;
        final ShapeDrawable biggerCircle = new ShapeDrawable(new OvalShape());
        biggerCircle.setIntrinsicHeight(width);
        biggerCircle.setIntrinsicWidth(width);
        biggerCircle.setBounds(new Rect(0, 0, width, width));
        // The fill uses the app's navigation background colour, drawn as a disc behind the play
        // and pause buttons.
        biggerCircle.getPaint().setColor(appDesign.getBackground_nav_style());

        backgroundButton.setImageDrawable(biggerCircle);
    }

    @Override
    protected void setViewItemContent(){
        // Counts carried inside the item are shown at once, without waiting for
        // getDetailStatistic.
        detailStatistic = streamsItem.getDetailStatistic();
        if(detailStatistic != null){
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
            invalidateMenu();
        }

        title.setText(streamsItem.getTitle());
        // A null or empty thumbnail URL skips the download and shows the fallback icon straight
        // away.
        if(streamsItem.getThumbnail() != null && streamsItem.getThumbnail().length() != 0){
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if(bitmap != null){
                        // If a bitmap is already shown, the newly delivered one is recycled at
                        // once, so at most one thumbnail bitmap stays referenced.
                        if(bitmapThumbnail == null){
                            bitmapThumbnail = bitmap;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                            thumbnail.setVisibility(View.VISIBLE);
                        }else{
                            bitmap.recycle();
                        }
                    }else{
                        // A failed load falls back to the shared icon bitmap, which is not kept in
                        // bitmapThumbnail and so is never recycled here.
                        Bitmap bitmap1 = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), 0);
                        thumbnail.setImageBitmap(bitmap1);
                    }
                }
            };
            Point p = AppUtility.getScreenSize(getSelfActivity());
            // The image is requested at one and a half times the screen width, for example 1080
            // pixels giving 1620.
            final int widthLoadImage = p.x * 3 / 2;

            // The cache file is keyed by component id and item id, so a reopened item can be
            // served from disk.
            File fileImage = CacheFileImage.getCacheItem(this, component.getComponentId(), streamsItem.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(this, fileImage, streamsItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
        }else{
            Bitmap bitmap = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), 0);
            thumbnail.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void emptyViewItem() {
        title.setText("");
        likeAndCommentItem.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A play press while streamsItem is still null falls through to super.onClick.
        if(view.equals(play) && streamsItem != null){
            // With no player yet, the playlist must be fetched first; the buttons are swapped
            // later in onPrepared, not here.
            if(mediaPlayer == null) {
                getPLSItem();
            }else{
                mediaPlayer.start();
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
            }
        }else if(view.equals(pause)){
            // The buttons swap even when there is no player, so the UI always returns to the
            // stopped state.
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            // the player is dropped after a playback error
            if(mediaPlayer != null){
                mediaPlayer.pause();
            }
        }else{
            super.onClick(view);
        }
    }

    private void initMediaPlayer(String url){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Preparation is asynchronous; this listener dismisses the loading dialog shown by
        // getPLSItem and starts playback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(loading != null){
                    loading.dismiss();
                    loading = null;
                }

                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener. Nulling the field makes the next play press fetch the playlist
        // again.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if(loading != null){
                    loading.dismiss();
                    loading = null;
                }

                mediaPlayer.release();
                BaseStreamDetail.this.mediaPlayer = null;
                showErrorConnection();
                return true;
            }
        });

        // setDataSource throws for a URL it cannot use; the catch then cleans up the same way as
        // the error listener.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if(loading != null){
                loading.dismiss();
                loading = null;
            }

            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
            showErrorConnection();
        }
    }

    private void showErrorConnection(){
        AppUtility.showAlertOneNeutral(getSelfActivity(), "Failed to connect to internet.");
    }

    // Downloads the playlist and plays the first URL found in it
    private void getPLSItem() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String strResponse = new String(bytes);
                    Scanner textScanner = new Scanner(strResponse);
                    String line, urlPlayer = null;

                    // The scan stops at the first line that yields a URL; any later entries in the
                    // playlist are ignored.
                    while (textScanner.hasNextLine() && urlPlayer == null) {
                        line = textScanner.nextLine();
                        urlPlayer = parseLine(line);
                    }
                    textScanner.close();

                    // Playlists with no "http" line end with the same connection alert as a
                    // network failure.
                    if(urlPlayer != null){
                        final String urlFinal = urlPlayer;
                        // Preparing the player and changing button visibility happen on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initMediaPlayer(urlFinal);
                            }
                        });
                    }else{
                        if(loading != null){
                            loading.dismiss();
                            loading = null;
                        }

                        showErrorConnection();
                    }
                }catch(Exception e){
                    if(loading != null){
                        loading.dismiss();
                        loading = null;
                    }

                    e.printStackTrace();
                    showErrorConnection();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if(loading != null){
                    loading.dismiss();
                    loading = null;
                }

                showErrorConnection();
            }
        };

        // The dialog is shown before the request starts; every success and failure branch
        // dismisses it and sets it back to null.
        loading = AppUtility.showLoading(loading, getSelfActivity());

        AsyncHttpClient ajax = new AsyncHttpClient();
        // The timeout is 20000 milliseconds, so an unreachable playlist host ends in onFailure
        // after about 20 seconds.
        ajax.setTimeout(20000);
        ajax.get(streamsItem.getUrl_streaming(), responseHandler);
    }

    private String parseLine(String line){
        String urlPlayer = null;
        if(line != null){
            line = line.trim();
            // Anything before the first "http" is dropped. For example, a line "File1=" followed
            // by a URL returns just the URL, while a line without "http" returns null.
            if(line.indexOf("http") >= 0){
                urlPlayer = line.substring(line.indexOf("http"));
            }
        }

        return urlPlayer;
    }


}
