/*
 * Shows a swipeable series of picture items in a pager over a black background. The pictures
 * arrive in one of three ways: as numbered intent extras from a list, as one item parsed from
 * JSON, or, when opened from favorites, as one item fetched from the server. setViewItemContent
 * builds the slider adapter, which also holds each page's statistics and like/comment views.
 * Selecting a page updates selectedItem, detailStatistic, the "n / total" title and the menu, and
 * posts an analytic event. Most accessors index arrayItem by the pager's current page, so
 * setViewItem must run and the list must be filled before they are called.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.PostAnalyticItem;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.IrfanViewPager;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.PictureItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.viewadapter.PictureDetailSliderAdapter;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.util.ArrayList;

public class BasePictureDetail extends BaseActivityDetail{
    private IrfanViewPager viewPager;
    private PictureDetailSliderAdapter adapter;
    protected ArrayList<PictureItem> arrayItem;
    private int selectedItem;


    @Override
    protected TemplateItem getTemplateItem(){
        // The current page index is also the index into arrayItem, because the adapter is built
        // from this same list.
        return  arrayItem.get(viewPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setBackground(AppDesign design){
        // The background is always black, whatever colours the design supplies.
        background.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
    }

    @Override
    public void loadContentView(){
        setContentView(R.layout.activity_picture_detail);
        // A single space stands in as the title until setPictureTitle writes the page counter.
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    public void loadItemFromList(){
        Bundle bundle = getIntent().getExtras();
        // The favorites path stores only the lookup item, so arrayItem stays unset until
        // getDetailContent fills it.
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        }else{
            // The extras hold a count and a starting page. For example, size=3 and position=1 read
            // the keys INTENT_ITEM+"0" through INTENT_ITEM+"2" and open the second picture. A
            // missing count reads as one item and a missing position as page 0.
            int countItem = bundle.getInt("size",1);
            selectedItem = bundle.getInt("position",0);
            arrayItem = new ArrayList<PictureItem>();
            for(int i=0;i<countItem;i++) {
                PictureItem item = (PictureItem) bundle.getSerializable(INTENT_ITEM+i);
                arrayItem.add(item);
            }

        }
    }

    @Override
    public boolean loadItem(JSONObject json,boolean loadStatistic){
        boolean loaded = false;
        try{
            // The list is reset to a single item at page 0. If parsing throws, the method returns
            // false and arrayItem is left as an empty list.
            selectedItem=0;
            arrayItem = new ArrayList<PictureItem> ();
            PictureItem item = (PictureItem) ComponentType.loadTemplateItem(json, component.getType(),loadStatistic);
            arrayItem.add(item);
            loaded = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return loaded;
    }


    @Override
    protected void doAnalytic(int itemId){

    }

    public void setPictureTitle(){
        // The page index is zero-based, so the third of five pictures shows "3 / 5".
        setActionBarTitleAndActionBarLine((viewPager.getCurrentItem()+1) +" / "+arrayItem.size());
    }


    @Override
    public int getItemId(){
        return arrayItem.get(viewPager.getCurrentItem()).getItem_id();
    }

    @Override
    public String getLinkItem(){
        return arrayItem.get(viewPager.getCurrentItem()).getLink();
    }

    @Override
    protected void getDetailStatistic(){
        // Statistics are loaded per page by the adapter, so nothing is requested before
        // setViewItemContent has created it.
        if(adapter!=null) adapter.onResume(viewPager.getCurrentItem());
    }

    public void setCancelInFirstTimeTouch(boolean cancel){
        viewPager.setCancelInFirstTimeTouch(cancel);
    }

    public void stopInterceptEvent(){
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    public void startInterceptEvent(){
        viewPager.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    protected void setViewItem(){
        viewPager = (IrfanViewPager) findViewById(R.id.pager);
        background = (ImageView) findViewById(R.id.background);
    }

    @Override
    protected void setViewTypeface(){

    }

    @Override
    protected void setViewItemDesign(){
    }


    @Override
    protected void setViewItemContent(){
        // A download finishing for a page the user has already swiped away from is ignored here.
        // Only the visible page's statistics become detailStatistic.
        adapter = new PictureDetailSliderAdapter(this,arrayItem, appDesign.getPrimaryFontColor(), appDesign.getSecondaryFontColor(),selectedItem,containerHeader){
            @Override
            public void onDetailStatisticDownloaded(int position) {
                if (position==viewPager.getCurrentItem()) {
                    detailStatistic = (DetailStatistic) adapter.getDetailStatisticList().get(viewPager.getCurrentItem());
                }
            }
        };
        viewPager.setPageMargin(AppUtility.dpToPx(5,getSelfActivity()));
        viewPager.setAdapter(adapter);


        // Each step in onPageSelected reads the newly selected page. getItemId therefore sends the
        // analytic event for that page, and the adapter is told about the change last.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                detailStatistic = (DetailStatistic) adapter.getDetailStatisticList().get(position);
                setPictureTitle();
                invalidateMenu();
                GlobalData global = GlobalData.getSingleton(getSelfActivity());
                PostAnalyticItem analytic = new PostAnalyticItem(getSelfActivity(),getItemId(),global.handsetId, getChannelType(), global.getRegion(), global.token);
                analytic.executeAjax();
                adapter.changePage(viewPager,position);
            }
        });

        // The title and analytic event are set explicitly below for the opening page, since those
        // steps otherwise run only in onPageSelected.
        viewPager.setCurrentItem(selectedItem);

        setPictureTitle();

        GlobalData global = GlobalData.getSingleton(this);
        PostAnalyticItem analytic = new PostAnalyticItem(getSelfActivity(),getItemId(),global.handsetId, getChannelType(), global.getRegion(), global.token);
        analytic.executeAjax();

    }


    @Override
    protected void emptyViewItem(){

    }

    public ArrayList<PictureItem> getArrayItem(){
        return arrayItem;
    }


    @Override
    protected void getDetailContent(){
        final String token = GlobalData.getSingleton(this).token;
        // The request uses the type name and id saved by loadItemFromList on the favorites path.
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(),searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is dismissed whether or not a result arrived. With no result
                // the screen stays unchanged.
                loading.dismiss();
                if (getDetailItem.getResult()!= null){
                    PictureItem pic = (PictureItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(),true);
                    // The fetched picture becomes a one-item list at page 0, and the pager is
                    // rebuilt through setViewItemContent.
                    arrayItem = new ArrayList<PictureItem> ();
                    arrayItem.add(pic);
                    selectedItem = 0;
                    setViewItemContent();
                }

            }
        });
        getDetailItem.executeAjax();
        loading = AppUtility.showLoading(loading,getSelfActivity());
    }

    @Override
    protected void onLikeIconClick(){
        // The base like handling acts on detailStatistic and likeAndCommentItem, so both are first
        // pointed at the current page's entries.
        detailStatistic = (DetailStatistic) adapter.getDetailStatisticList().get(viewPager.getCurrentItem());
        likeAndCommentItem = (LikeAndCommentItem) adapter.getLikeAndCommentList().get(viewPager.getCurrentItem());

        super.onLikeIconClick();

    }

}
