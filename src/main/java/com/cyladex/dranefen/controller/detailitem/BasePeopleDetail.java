/*
 * Shows one person on a detail screen, filling in hooks of BaseActivityDetail. The item comes
 * either from a single serialized intent extra or, when opened from favorites, from a network
 * fetch by the favorite's type name and item id. setViewItemContent shows the name in upper case
 * and the description; when the alumni_app flag is on, newline markers and twitter tags in the
 * description are turned into HTML with clickable links. It also loads a thumbnail and scales it
 * to the screen width. The like and comment row follows a resource flag, and the one thumbnail
 * bitmap is recycled in onDestroy.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.cyladex.dranefen.data.component.PeopleItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.util.Locale;

public class BasePeopleDetail extends BaseActivityDetail{
    private static String TAG = "peopledetail";

    private PeopleItem peopleItem;
    private TextView description, name;
    private LinearLayout menuContainer;
    private ImageView thumbnail;
    private ProgressBar progress;
    private Bitmap bitmapThumbnail;

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return peopleItem;
    }

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_people_detail);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        } else {
            // Unlike the news screen there is no list: a single item is read from INTENT_ITEM.
            peopleItem = (PeopleItem) bundle.getSerializable(INTENT_ITEM);
        }
    }

    @Override
    public boolean loadItem(JSONObject result, boolean isLoadStatistic) {
        boolean isSuccessLoad = true;

        try {
            peopleItem = (PeopleItem) ComponentType.loadTemplateItem(result, component.getType(), isLoadStatistic);
        } catch (Exception err) {
            err.printStackTrace();
            isSuccessLoad = false;
        }

        return isSuccessLoad;
    }

    /**
     * Same scaling as the news thumbnail. Example: a 720 screen with 16 + 16 padding gives width
     * 688; a 400x500 bitmap gives ratio 1.72 and height 860. Called only after bitmapThumbnail is
     * set.
     */
    private void setPictureSize() {
        Point displaySize = AppUtility.getScreenSize(getSelfActivity());
        int padding = menuContainer.getPaddingLeft() + menuContainer.getPaddingRight();
        int width = displaySize.x - padding;
        float ratio = (float) width / bitmapThumbnail.getWidth();
        float height = ratio * bitmapThumbnail.getHeight();

        ViewGroup.LayoutParams param = thumbnail.getLayoutParams();
        param.width = width;
        param.height = (int) height;
        thumbnail.setLayoutParams(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");

        // The view is cleared before recycling so it never draws a recycled bitmap.
        if (bitmapThumbnail != null) {
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    @Override
    public int getItemId() {
        return peopleItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return peopleItem.getLink();
    }

    @Override
    protected void getDetailStatistic() {
        // Does nothing until an item is loaded. On success the fetched statistic replaces the
        // current one.
        if(peopleItem!=null){
            getItemStatistic = new GetItemStatistic(this,
                    peopleItem.getTemplateStringType(), peopleItem.getItem_id(), GlobalData.getSingleton(this).token);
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
    protected void setViewItem() {
        background		= (ImageView)  findViewById(R.id.background);
        description 	= (TextView) findViewById(R.id.description);
        name		 	= (TextView)  findViewById(R.id.name);
        thumbnail 		= (ImageView) findViewById(R.id.thumbnail);
        progress 		= (ProgressBar) findViewById(R.id.progress);
        likeAndCommentItem 	= (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
        menuContainer	= (LinearLayout) findViewById(R.id.menu_container);
    }

    @Override
    protected void setViewTypeface() {
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoCondensedRegular = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", this);

        name.setTypeface(RobotoBold);
        description.setTypeface(RobotoCondensedRegular);
    }

    @Override
    protected void setViewItemDesign() {
        likeAndCommentItem.setAppearance(this);
        name.setTextColor(appDesign.getPrimaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
    }

    @Override
    protected void setViewItemContent() {
        detailStatistic = peopleItem.getDetailStatistic();

        if(detailStatistic !=null){
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
            invalidateMenu();
        }

        // The row is hidden when show_like_and_favorite is false and shown otherwise.
        if (!getResources().getBoolean(R.bool.show_like_and_favorite)
                && likeAndCommentItem != null) {
            likeAndCommentItem.setVisibility(View.GONE);
        } else {
            likeAndCommentItem.setVisibility(View.VISIBLE);
        }

        // Upper-cased with the default locale, so getFull_name must not be null here.
        name.setText(peopleItem.getFull_name().toUpperCase(Locale.getDefault()));

        String textDescription = peopleItem.getDescription();
        // In alumni builds, "<#newline>" becomes "<br/>", twitter tags become anchors, and the
        // text is rendered through Html.fromHtml with LinkMovementMethod so the links respond to
        // taps. Other builds show the raw text, markers included.
        if (getResources().getBoolean(R.bool.alumni_app)) {
            if(textDescription != null) {
                textDescription = textDescription.replace("<#newline>", "<br/>");
                textDescription = processTwitter(textDescription);
            }

            description.setText(textDescription != null ? Html.fromHtml(textDescription) : null);
            description.setMovementMethod(LinkMovementMethod.getInstance());
            AppUtility.logD("", "people " + peopleItem.getDescription());
        }else{
            description.setText(textDescription);
        }

        if(peopleItem.getThumbnail()!=null && peopleItem.getThumbnail().length() >0){
            progress.setVisibility(View.VISIBLE);
            File imageCacheFile = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(),
                    peopleItem.getItem_id(), ImageType.Thumbnail);
            // Captured as a final local so the callback can open the cached file for its EXIF
            // read.
            final String filePath = imageCacheFile.getAbsolutePath();

            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap result) {
                    if (result != null) {
                        if(bitmapThumbnail == null){
                            try{
                                // The orientation is only read and logged; no rotation is applied.
                                // Any failure is caught so the image is still shown.
                                ExifInterface exif = new ExifInterface(filePath);
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                AppUtility.logD("people", "image orientation " + orientation);

                            }catch (Exception err){
                                err.printStackTrace();
                            }

                            // Only the first bitmap is kept; a later result is recycled, as on the
                            // news screen.
                            bitmapThumbnail = result;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                            progress.setVisibility(View.GONE);
                            thumbnail.setVisibility(View.VISIBLE);
                            setPictureSize();
                        }else{
                            result.recycle();
                        }
                    } else {
                        progress.setVisibility(View.GONE);
                    }
                }
            };

            Point displaySize = AppUtility.getScreenSize(getSelfActivity());

            // Requested width is twice the screen width, for example 720 gives 1440.
            int widthLoadImage = displaySize.x * 2;
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), imageCacheFile,
                    peopleItem.getThumbnail(), widthLoadImage,
                    0, true, onFinish);

        } else {
            progress.setVisibility(View.GONE);
        }

    }

    @Override
    protected void emptyViewItem() {
        name.setText("");
        progress.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        likeAndCommentItem.setVisibility(View.GONE);
    }

    @Override
    protected void getDetailContent() {
        String token = GlobalData.getSingleton(this).token;
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(),
                searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();

                if (getDetailItem.getResult() != null) {
                    peopleItem =(PeopleItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(),true);
                    setViewItemContent();
                }
            }
        });

        getDetailItem.executeAjax();
        loading = AppUtility.showLoading(loading, getSelfActivity());
    }

    private String processTwitter(String text){
        boolean loop = true;
        while (loop){
            String turtleOpen = "<twitter>";
            String turtleClose = "</twitter>";

            int posTurtleOpen = text.indexOf(turtleOpen);
            // The close tag is searched from the open tag's index, so a close tag that appears
            // only before the open tag is not matched.
            int posTurtleClose = text.indexOf(turtleClose,posTurtleOpen);

            boolean stop = false;

            // Stops when there is no open tag or no close tag after it. Example: "</twitter>
            // <twitter>x" finds the open tag at 11 and no close tag after it, so the text is
            // returned unchanged.
            if(posTurtleOpen<0 || (posTurtleClose<=posTurtleOpen)){
                stop = true;
                loop = false;
            }

            if(!stop){
                AppUtility.logD("people","start "+text);
                // Index just past the close tag, which splits the text into the part before the
                // tag pair, the tag pair itself, and the rest.
                int initClose = posTurtleClose + turtleClose.length();
                String twitter = text.substring(posTurtleOpen,initClose);
                twitter = twitter.replace("<twitter>","");
                twitter = twitter.replace("</twitter>","");

                String firstText = text.substring(0,posTurtleOpen);
                String lastText = text.substring(initClose);

                AppUtility.logD("people","firstText "+firstText);
                AppUtility.logD("people","lastText "+lastText);

                String html = "<a href='https://twitter.com/"+ twitter.replace("@","") +"'>"+ twitter +"</a>";
                text = firstText + html + lastText;
                AppUtility.logD("people","after change "+text);

            }
        }

        return text;
    }
}
