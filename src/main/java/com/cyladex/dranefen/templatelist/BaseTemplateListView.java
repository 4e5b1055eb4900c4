/*
 * Base activity for a pull-to-refresh list of template items that belong to one component, loaded
 * in pages. onCreate reads the component from the intent extras and posts an analytics event. It
 * then sets up the views, fills the subclass's adapter from the JSON cache and requests the first
 * page from the server. Paging state lives in sizeData, the count of raw items fetched so far. It
 * is both the next request offset and the flag that decides whether a response replaces the list
 * and rewrites the cache. Subclasses supply the layout and the adapter. Row views that implement
 * TemplateItemView have their bitmaps recycled when they are scrapped or when the activity is
 * destroyed.
 */
package com.cyladex.dranefen.templatelist;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.api.PostAnalyticComponent;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.util.AppsterizeUtil;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;

public abstract class BaseTemplateListView extends BaseActivityListHeader {

    protected static String TAG = "BaseTemplateListView";

    /**
     * Number of raw items received from the server so far, counting rows hidden by isShow. It is
     * the offset of the next request, and 0 means the next response replaces the list.
     */
    protected int sizeData;
    /**
     * Category filter read from the extras as category_id, or -1 when absent; it is passed to both
     * the cache and the server request.
     */
    protected int categoryId;
    protected GlobalData global;
    protected IrfanPTRLVISV mPullToRefreshScrollView;
    protected ListView listview;
    protected ColorTheme colorTheme;

    /**
     * Called once in onCreate; loadCache and loadComponentItem add rows to the returned adapter
     * through the adapter field.
     */
    public abstract ArrayAdapter<TemplateItem> getTemplateAdapter();

    /**
     * The layout must contain the ids background, scrollView1, listview and pull_to_refresh_text,
     * because onCreate looks them up.
     */
    public abstract int getLayoutView();

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        global = GlobalData.getSingleton(this);
        colorTheme = GlobalData.getSingleton(this).colorTheme;

        // load data
        Bundle bundle = getIntent().getExtras();
        // Must run before the analytics and title steps, which read component, and before any
        // loading, which needs both component and categoryId.
        loadComponent(bundle);
        categoryId = bundle.getInt("category_id", -1);

        // analytic
        if (component != null) {
            PostAnalyticComponent analytic =  new PostAnalyticComponent(this.getSelfActivity(), component.getComponentId(), global.handsetId, this.getChannelType(), global.getRegion(), global.token);
            analytic.executeAjax();
        }

        setContentView(this.getLayoutView());

        // Title Bar
        if (component != null) {
            String titleActionBar = component.getName();
            setActionBarTitleAndActionBarLine(titleActionBar);
        }


        // background
        background = (ImageView) findViewById(R.id.background);
        setBackground(appDesign);

        // pull to refresh
        mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
        // Only pulling from the bottom is enabled, and its listener fetches the next page, so the
        // gesture works as load-more.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        TextView pullText = (TextView) mPullToRefreshScrollView.findViewById(R.id.pull_to_refresh_text);
        pullText.setTextColor(appDesign.getSecondaryFontColor());
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Uses the current sizeData as the offset, so the result is appended; false keeps
                // the loading dialog hidden because the pull indicator already shows progress.
                loadComponentItem(Constant.LIMIT_DEFAULT, false);
            }
        });

        // List View
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview.setDivider(null);
        listview.setDividerHeight(0);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                // The last row is visible when first plus visible reaches the total, for example
                // 10 + 5 with 15 rows; only then may the pull-from-end gesture start.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount){
                    mPullToRefreshScrollView.setListVIewReadyToPullEnd(true);
                }
                else {
                    mPullToRefreshScrollView.setListVIewReadyToPullEnd(false);
                }
            }
        });

        listview.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {

                // Frees the bitmap of a row that leaves the screen so scrapped views hold no
                // images.
                if (view instanceof TemplateItemView) {
                    ((TemplateItemView) view).recycleImage();
                }

            }
        });

        // adapter
        adapter = getTemplateAdapter();
        // The adapter must be set before loadCache, which adds cached rows to it.
        listview.setAdapter(adapter);

        // Load items
        sizeData = 0;
        // True only when the cache yielded nothing, so the loading dialog appears only over an
        // empty list.
        boolean isLoading = this.loadCache();
        this.loadComponentItem(Constant.LIMIT_DEFAULT, isLoading);

        listview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Sizes the list to the pull-to-refresh container's height after the first
                        // layout, then removes the listener so later layouts don't repeat it.
                        ViewGroup.LayoutParams params = listview.getLayoutParams();

                        IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                        params.height = mPullToRefreshScrollView.getHeight();
                        listview.setLayoutParams(params);
                        listview.requestLayout();

                        AppsterizeUtil.removeGlobalLayoutListener(listview, this);
                    }
                }

        );
    }

    /**
     * Builds the component from the intent extras; it is protected so subclasses can build it
     * another way.
     */
    protected void loadComponent(Bundle extras) {
        component = new Component(extras);
    }

    /**
     * Adds cached items that pass isShow and returns whether a loading dialog is still needed. It
     * returns true when there is no component, when the cache is empty, or when an exception is
     * thrown, even if some rows were added before the exception.
     */
    protected boolean loadCache() {

        boolean isLoading = true;
        if (component != null) {

            try {

                JSONArray jsonarray = CacheJsonItem.loadItems(component, categoryId, this);
                if (jsonarray != null && jsonarray.length() > 0) {

                    for (int i = 0; i < jsonarray.length(); i++) {
                        TemplateItem item = ComponentType.getTemplateItemFromJson(jsonarray.getJSONObject(i), component.getType(), this, true);

                        if (item != null && item.isShow()) {
                            adapter.add(item);
                        }
                    }
                    isLoading = false;
                }

            }
            catch (Exception e) {

                e.printStackTrace();
            }
        }

        return isLoading;
    }

    /**
     * The request starts at offset sizeData; subclasses may override this to build a different
     * request.
     */
    protected GetComponentItems getGetComponentItems(int limit) {

        return new GetComponentItems(this, component.getEndpointApi(), sizeData, limit, categoryId, access_token);
    }

    /**
     * Without a network connection this only ends the refresh animation and shows an alert,
     * leaving sizeData unchanged. Otherwise the dialog is shown just after the request starts, and
     * only when isLoading is true.
     */
    public void loadComponentItem(int limit, final boolean isLoading) {

        AppUtility.logD(TAG, "load component offset : " +  sizeData + ", limit : " + limit);
        if (AppUtility.isNetworkAvailable(getSelfActivity())) {
            final GetComponentItems getComponentItem = getGetComponentItems(limit);

            getComponentItem.setFinishHandler(new Runnable() {

                @Override
                public void run() {

                    // Runs when the request finishes, whether or not data came back: first the
                    // pull animation is stopped and any dialog is dismissed.
                    IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                    mPullToRefreshScrollView.onRefreshComplete();

                    if (loading != null) {
                        loading.dismiss();
                        loading = null;
                    }

                    if (getComponentItem.isDataRetrieved) {

                        // A zero offset means a first load or a refresh. The existing rows,
                        // including cached ones, are replaced, and the raw response becomes the
                        // new cache.
                        if (sizeData == 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            CacheJsonItem.saveItems(component, categoryId, getSelfActivity(), getComponentItem.listItem);
                        }

                        // Counts raw items, not added rows. A page of 20 with 3 hidden adds 17
                        // rows but moves the offset to 20, matching the server's position.
                        sizeData += getComponentItem.listItem.length();

                        for (int i = 0; i < getComponentItem.listItem.length(); i++) {

                            TemplateItem item = ComponentType.getTemplateItemFromJson(getComponentItem.listItem.getJSONObject(i), component.getType(), getSelfActivity(), false);
                            if (item != null && item.isShow()) {
                                adapter.add(item);
                            }
                        }
                    }
                }
            });

            getComponentItem.executeAjax();

            if (isLoading) {
                loading = AppUtility.showLoading(loading, this);
            }
        }
        else {
            mPullToRefreshScrollView.onRefreshComplete();
            AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
        }
    }

    @Override
    protected void onRefreshClick() {
        super.onRefreshClick();

        // clear cached images of the component
        if (component != null) {
            // Deletes the component's cached images so thumbnails are downloaded again.
            CacheFileImage.deleteCacheComponentDir(this.getSelfActivity(), component.getComponentId());
        }

        // Reloads as many items as are loaded now, from offset 0. For example, 60 loaded rows
        // become one request with offset 0 and limit 60; with nothing loaded a page of 20 is requested.
        int limit = sizeData > 0 ? sizeData : Constant.LIMIT_DEFAULT;
        sizeData = 0;
        loadComponentItem(limit, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtility.logD(TAG, "onDestroy");

        // Only attached children are handled here; scrapped rows were already recycled by the
        // recycler listener.
        int childCount = listview.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = listview.getChildAt(i);

            if (v instanceof TemplateItemView) {
                ((TemplateItemView) v).recycleImage();
            }
        }
    }


    private Typeface RobotoLight;
    private Typeface RobotoMedium;
    private Typeface RobotoBold;
    private Typeface RobotoRegular;

    /**
     * Each typeface is loaded through Fonts on its first request and then reused for the life of
     * the activity.
     */
    public Typeface getRobotoLight() {

        if (RobotoLight == null) RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
        return RobotoLight;
    }

    public Typeface getRobotoMedium() {

        if (RobotoMedium == null) RobotoMedium = Fonts.getTypeFace("fonts/Roboto-Medium.ttf", this);
        return RobotoMedium;
    }

    public Typeface getRobotoBold() {

        if (RobotoBold == null) RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        return RobotoBold;
    }

    public Typeface getRobotoRegular() {

        if (RobotoRegular == null) RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
        return RobotoRegular;
    }
}
