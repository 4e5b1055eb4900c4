/*
 * Shows one poll item with its title, dates, question, optional description, options as radio
 * buttons, a thumbnail and a vote button. onCreate rewrites an intent that carries a PollingItem
 * into the favorites form, a GeneralItem plus from_favorite=true, before the base onCreate runs,
 * so such launches load the poll through getDetailContent. setViewItemContent sends the user to
 * BasePollingResultDetail and closes this screen when the user has already responded or the
 * deadline has passed; otherwise it fills the views and builds one RadioButtonPolling per option,
 * each tagged with its OptionPolling. A vote needs a login token and a checked option. After a
 * successful PostPolling the screen is replaced by the result screen. The thumbnail bitmap belongs
 * to this activity and is recycled in onDestroy.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.api.PostPolling;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.RadioButtonPolling;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.PollingItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class BasePollingDetail extends BaseActivityDetail {
    private static String TAG = "pollingdetail";
    /**
     * Holds either the first downloaded thumbnail or the fallback icon bitmap. It is recycled when
     * the activity is destroyed.
     */
    private Bitmap bitmapThumbnail;


    private PollingItem item;

    private TextView question,description,title,dateRelease,deadline;
    private RadioGroup containerPolling;
    private ImageView thumbnail;
    private Button buttonVote;
    private View line;
    /**
     * Filled in option order by setViewItemContent and scanned by onClick to find the checked
     * option.
     */
    private ArrayList<RadioButtonPolling> radioButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        Serializable serial = bundle.getSerializable(INTENT_ITEM);
        // Only a PollingItem extra is converted. The GeneralItem built from it replaces the extra
        // and marks the launch as coming from favorites, which the base onCreate then reads.
        if (serial!=null&&serial instanceof PollingItem){
            PollingItem polling = (PollingItem) bundle.getSerializable(INTENT_ITEM);
            try {
                component = new Component(bundle);
            }catch (Exception e){
                component = null;
            }
            GeneralItem item = new GeneralItem(polling,component.getComponentId(), component.getType().getId());
            getIntent().putExtra(INTENT_ITEM,item);
            getIntent().putExtra("from_favorite",true);
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public void loadContentView(){
        setContentView(R.layout.activity_polling_detail);
        setActionBarTitleAndActionBarLine(" ");
    }


    @Override
    protected TemplateItem getTemplateItem(){
        return  item;
    }

    @Override
    public void loadItemFromList(){
        Bundle bundle = getIntent().getExtras();
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        }else{
            // The non-favorites path uses the serialized poll as is, without a fetch.
            item = (PollingItem) bundle.getSerializable(INTENT_ITEM);
        }
    }

    @Override
    public boolean loadItem(JSONObject json,boolean loadStatistic){
        boolean loaded = false;
        try{
            // Returns false when parsing or the cast to PollingItem throws, leaving item
            // unchanged.
            item = (PollingItem) ComponentType.loadTemplateItem(json, component.getType(),loadStatistic);
            loaded = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return loaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");
        // The ImageView is cleared before recycling so that it no longer refers to the recycled
        // bitmap.
        if(bitmapThumbnail!=null){
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail=null;
        }
    }

    @Override
    public int getItemId(){
        return item.getItem_id();
    }

    @Override
    public String getLinkItem(){
        return item.getLink();
    }

    @Override
    protected void getDetailStatistic(){
        // Statistics are requested only once a poll is loaded. On a successful fetch the like and
        // comment counts and the menu are refreshed; otherwise nothing changes.
        if(item!=null){
            getItemStatistic = new GetItemStatistic(this,item.getTemplateStringType(), item.getItem_id(),GlobalData.getSingleton(this).token);
            getItemStatistic.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    if (getItemStatistic.isDataRetrieved){
                       detailStatistic = new DetailStatistic(getItemStatistic.result);
                       if (likeAndCommentItem!=null){
                        likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(),detailStatistic.getCommentCount());
                       }
                       invalidateMenu();
                    }
                }
            });
            getItemStatistic.executeAjax();
        }
    }

    @Override
    protected void setViewItem(){
        background = (ImageView) findViewById(R.id.background);
        dateRelease = (TextView) findViewById(R.id.date_release);
        title = (TextView) findViewById(R.id.title);
        thumbnail=(ImageView) findViewById(R.id.thumbnail);
        deadline = (TextView) findViewById(R.id.deadline);
        line = findViewById(R.id.line);
        question = (TextView) findViewById(R.id.question);
        description = (TextView) findViewById(R.id.description);
        containerPolling = (RadioGroup) findViewById(R.id.container_polling);
        buttonVote = (Button) findViewById(R.id.button_vote);
        buttonVote.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // The base class handles its own views first; only the vote button is handled here.
        super.onClick(view);
        if (view.equals(buttonVote)){
            // Without a token the login screen opens and no vote is sent.
            if (GlobalData.getSingleton(getSelfActivity()).token==null){
                Intent intent = getLoginIntent();
                startActivity(intent);
                return;
            }

            PollingItem.OptionPolling selectedOption= null;
            // The first checked button supplies the option, read back from the tag set when the
            // buttons were built.
            for (RadioButton radioButton:radioButtons){
                if (radioButton.isChecked()){
                    selectedOption = (PollingItem.OptionPolling) radioButton.getTag();
                    break;
                }
            }

            if (selectedOption==null){
                AppUtility.showAlertOneNeutral(getSelfActivity(),"Select option to vote.");
                return;
            }
            final int itemId = item.getItem_id();
            final long optionId = selectedOption.getId();
            final String token = GlobalData.getSingleton(getSelfActivity()).token;
            final PostPolling postPolling = new PostPolling(getSelfActivity(),null,itemId,  token, optionId);
            postPolling.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    if (loading!=null){
                        loading.dismiss();
                        loading = null;
                    }
                    // On success this screen closes and the result screen opens. On failure the
                    // server's message is shown and the user can vote again.
                    if (postPolling.success){
                        AppUtility.doToast(getSelfActivity(), "Vote success");
                        finish();
                        goToResult(true);
                    }else{
                        AppUtility.showAlertOneNeutral(getSelfActivity(),postPolling.message);
                    }
                }});
            loading = AppUtility.showLoading(loading,this);
            postPolling.executeAjax();

        }
    }

    /**
     * With from_favorite true, the result screen receives a GeneralItem wrapper and the favorites
     * flag. Otherwise it receives the PollingItem directly. Voting uses the wrapper, and the
     * already-answered and expired paths pass the item.
     */
    private void goToResult(boolean from_favorite){
        if(from_favorite){
            Intent intent = new Intent(getSelfActivity(),BasePollingResultDetail.class);
            intent = component.saveToIntent(intent);
            GeneralItem generalItem = new GeneralItem(item, component.getComponentId(), component.getType().getId());
            intent.putExtra(INTENT_ITEM, generalItem);
            intent.putExtra("from_favorite",true);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getSelfActivity(),BasePollingResultDetail.class);
            intent = component.saveToIntent(intent);
            intent.putExtra(INTENT_ITEM, item);
            startActivity(intent);
        }
    }

    @Override
    protected void setViewTypeface(){
        // Titles and the question use the bold font; the other text uses the regular font.
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf",this);
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf",this);
        title.setTypeface(RobotoBold);
        dateRelease.setTypeface(RobotoRegular);
        deadline.setTypeface(RobotoRegular);
        question.setTypeface(RobotoBold);
        description.setTypeface(RobotoRegular);

    }

    @Override
    protected void setViewItemDesign(){
        title.setTextColor(appDesign.getPrimaryFontColor());
        question.setTextColor(appDesign.getPrimaryFontColor());
        dateRelease.setTextColor(appDesign.getSecondaryFontColor());
        deadline.setTextColor(appDesign.getSecondaryFontColor());
        line.setBackgroundColor(appDesign.getPrimaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
        // The vote button takes the shared app-wide button style.
        GlobalData.getSingleton(this.getSelfActivity()).applyButtonStyle(buttonVote);
    }


    @Override
    protected void setViewItemContent(){

        // Any recorded response from the user skips the form and shows the results.
        if (!(item.getResponse_user() == null)) {
            finish();
            goToResult(false);
        }else{
            long currentTime = System.currentTimeMillis();

            Date dateDeadline =  item.getDateDeadline();
            // A null deadline keeps the poll open. A deadline earlier than the current time
            // forwards to the results, just like an existing response.
            if(dateDeadline != null && currentTime > dateDeadline.getTime()){
                finish();
                goToResult(false);
            }else {

                // The template content field is shown as the release date and the second template
                // title as the deadline.
                title.setText(item.getTemplateTitle());
                dateRelease.setText(item.getTemplateContent());
                deadline.setText(item.getTemplateTitle2());

                question.setText(item.getQuestion());
                // The description is hidden when it is null or empty, so no blank gap is left.
                if (item.getDescription()==null||item.getDescription().length()==0){
                    description.setVisibility(View.GONE);
                }else{
                    description.setVisibility(View.VISIBLE);
                    description.setText(item.getDescription());
                }
                PollingItem.OptionPolling[] options = item.getOptions();
                RadioButton radioButton;
                radioButtons = new ArrayList<RadioButtonPolling>();
                if (options != null) {
                    // The options copy the question's current colour and typeface, so they follow
                    // whatever setViewTypeface and setViewItemDesign applied to it.
                    int fontColor = question.getCurrentTextColor();
                    Typeface typeface = question.getTypeface();

                    // One LayoutParams instance is shared by every option, giving each a 10dp
                    // left, right and bottom margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.leftMargin = AppUtility.dpToPx(10, getSelfActivity());
                    layoutParams.rightMargin = AppUtility.dpToPx(10, getSelfActivity());
                    layoutParams.bottomMargin = AppUtility.dpToPx(10, getSelfActivity());

                    for (int i = 0; i < options.length; i++) {
                        PollingItem.OptionPolling option = options[i];
                        radioButton = new RadioButtonPolling(this.getSelfActivity());
                        radioButton.setText(option.getOption_text());
                        radioButtons.add((RadioButtonPolling) radioButton);
                        radioButton.setTag(option);
                        // The buttons are added to the RadioGroup, which keeps a single option
                        // checked at a time.
                        containerPolling.addView(radioButton);

                        radioButton.setTextColor(fontColor);
                        radioButton.setTypeface(typeface);

                        radioButton.setLayoutParams(layoutParams);
                        // When the button has a polling drawable, it is tinted with the primary
                        // font colour.
                        if (((RadioButtonPolling) radioButton).getButtonPollingDrawable() != null)
                            ((RadioButtonPolling) radioButton).getButtonPollingDrawable().setColorFilter(appDesign.getPrimaryFontColor(), PorterDuff.Mode.SRC_ATOP);
                    }
                }

                if (item.getThumbnail() != null) {
                    LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                        @Override
                        public void onImageFinishLoad(final Bitmap imageDownloaded) {
                            // Only the first bitmap delivered is kept. Any later one is recycled
                            // at once rather than replacing the shown thumbnail.
                            if (imageDownloaded != null) {
                                if (bitmapThumbnail != null) {
                                    imageDownloaded.recycle();
                                } else {
                                    bitmapThumbnail = imageDownloaded;
                                    thumbnail.setImageBitmap(bitmapThumbnail);
                                    thumbnail.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    };

                    // The thumbnail is loaded at the screen width, with 0 passed as the height.
                    Point p = AppUtility.getScreenSize(getSelfActivity());
                    int widthLoadImage = p.x;
                    AppUtility.logD(TAG,"thumbnail "+item.getThumbnail());
                    // The cache file is keyed by component id, item id and the thumbnail image
                    // type.
                    File fileThumbnail = CacheFileImage.getCacheItem(this.getSelfActivity(),component.getComponentId(),item.getItem_id(), ImageType.Thumbnail);
                    CacheFileImage.loadAndDownloadFileImage(this.getSelfActivity(),fileThumbnail,item.getThumbnail(),widthLoadImage,0,true,onFinish);
                }else{
                    Point p = AppUtility.getScreenSize(getSelfActivity());
                    int widthLoadImage = p.x;

                    // With no thumbnail URL, the app icon bitmap sized to the screen width is
                    // shown instead. It is also recycled in onDestroy.
                    bitmapThumbnail = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), widthLoadImage);
                    thumbnail.setImageBitmap(bitmapThumbnail);
                }
            }
        }
    }


    @Override
    protected void emptyViewItem(){
        // Only the text fields are cleared; the option buttons and the thumbnail are left as they
        // are.
        title.setText("");
        dateRelease.setText("");
        description.setText("");
        deadline.setText("");

        question.setText("");
    }

    @Override
    protected void getDetailContent(){
        final String token = GlobalData.getSingleton(this).token;
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(),searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed on every completion. Only a non-null result replaces
                // item and redraws the screen.
                loading.dismiss();
                if (getDetailItem.getResult()!= null){
                    item = (PollingItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(),true);
                    setViewItemContent();
                }

            }
        });
        getDetailItem.executeAjax();
        loading = AppUtility.showLoading(loading,getSelfActivity());
    }
}
