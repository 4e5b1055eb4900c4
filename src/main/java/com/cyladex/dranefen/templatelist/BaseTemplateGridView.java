/*
 * Shows a component's items in a grid, first from a cached JSON copy and then from the server,
 * with pulling from the end loading the next page. onCreate reads the component from intent
 * extras, posts an analytics call, builds the views, fills the adapter from the cache and then
 * calls loadComponentItem. sizeData is the offset of the next server request: each response
 * advances it, refresh resets it to 0, and a response at offset 0 clears the grid and rewrites the
 * cache. Subclasses supply the layout, adapter and grid spacing, and the Roboto typefaces load
 * lazily.
 */
package com.cyladex.dranefen.templatelist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.api.PostAnalyticComponent;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.customui.IrfanScrollView;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.util.AppsterizeUtil;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;

public abstract class BaseTemplateGridView extends BaseActivityListHeader {

	protected static String TAG = "BaseTemplateGridView";

	protected GridView gridView;

	/**
	 * Wraps the grid; only pulling from its end is enabled, and that loads the next page.
	 */
	private IrfanPTRLVISV mPullToRefreshScrollView;

	/**
	 * Counts items received from the server, including hidden ones, and serves as the request
	 * offset. Cached items are not counted, so the first server response arrives at offset 0 and
	 * replaces them.
	 */
	protected int sizeData;

	protected ColorTheme colorTheme;
	protected GlobalData global;	

	/**
	 * Equals -1 when the extras lack category_id; it keys both the cache and the request.
	 */
	protected int categoryId;
	
	/* Roboto */
	private Typeface RobotoLight;
	private Typeface RobotoRegular;
	private Typeface RobotoBold;
	private Typeface RobotoMedium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras must be non-null, and loadComponent must run before component is used below.
		Bundle bundle = getIntent().getExtras();
		loadComponent(bundle);
		categoryId = bundle.getInt("category_id", -1);
		global = GlobalData.getSingleton(this.getSelfActivity());
		colorTheme = global.colorTheme;

		PostAnalyticComponent analytic = new PostAnalyticComponent(
				this.getSelfActivity(),
				component.getComponentId(),
				global.handsetId,
				getChannelType(),
				global.getRegion(),
				global.token);
		analytic.executeAjax();

		setContentView(getLayoutView());
		String titleActionBar = component.getName();
		setActionBarTitleAndActionBarLine(titleActionBar);

		background = (ImageView) findViewById(R.id.background);
		mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
		mPullToRefreshScrollView.getIrfanRefreshableView()
				.setOnListenerScrollChange(new IrfanScrollView.ListenerScrollChange() {

					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
					}

					@Override
					public void onOverScrolled(int scrollX, int scrollY,
							boolean clampedX, boolean clampedY) {
					}
				});
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		TextView pullText = (TextView) mPullToRefreshScrollView
				.findViewById(R.id.pull_to_refresh_text);
		pullText.setTextColor(this.appDesign.getSecondaryFontColor());
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull asks for LIMIT_DEFAULT more items starting at the current
						// sizeData offset, with no loading dialog.
						loadComponentItem(Constant.LIMIT_DEFAULT, false);
					}
				});

		setBackground(appDesign);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		gridView.setVerticalSpacing(getGridVerticalSpacing());
		gridView.setHorizontalSpacing(getGridHorizontalSpacing());		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) BaseTemplateGridView.this
						.findViewById(R.id.scrollView1);
				// Sets the pull view's flag to true only when the last visible item is the last
				// item. For example, first 8 plus 4 visible equals 12 of 12 total.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					mPullToRefreshScrollView.setListVIewReadyToPullEnd(true);
				} else {
					mPullToRefreshScrollView.setListVIewReadyToPullEnd(false);
				}				
			}
		});
		// Casts each scrapped view to TemplateItemView, so the adapter must produce those views;
		// their images are released on recycle.
		gridView.setRecyclerListener(new MyRecycleListener());
		adapter = getTemplateAdapter();
		gridView.setAdapter(adapter);

		sizeData = 0;
		// The loading dialog is shown only when the cache yields no items.
		boolean isLoading = true;
		
		/* load temporary */
		JSONArray items = CacheJsonItem.loadItems(this.component, categoryId, this);
		if (items != null) {
			AppUtility.logD(TAG, "load from cache");
			if (items.length() > 0) {
				isLoading = false;
			}
			for (int i = 0; i < items.length(); i++) {
				TemplateItem item = ComponentType.getTemplateItemFromJson(items
						.getJSONObject(i), component.getType(), this, true);
				// Hidden items are skipped, and sizeData is left at 0 for cache items.
				if (item.isShow()) {
					adapter.add(item);
				}
			}
		}

		/* load actual from server */
		loadComponentItem(Constant.LIMIT_DEFAULT, isLoading);

		// After the first layout, the grid takes the scroll view's height; the listener then
		// removes itself so this runs once.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						ViewGroup.LayoutParams params = gridView.getLayoutParams();
						IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) BaseTemplateGridView.this
								.findViewById(R.id.scrollView1);
						params.height = mPullToRefreshScrollView.getHeight();
						gridView.setLayoutParams(params);
						gridView.requestLayout();

						AppsterizeUtil.removeGlobalLayoutListener(gridView, this);
					}
				});
	}

	private final class MyRecycleListener implements AbsListView.RecyclerListener {
		@Override
		public void onMovedToScrapHeap(View view) {
			TemplateItemView itemView = (TemplateItemView) view;
			itemView.recycleImage();
		}
	}

	/**
	 * Subclasses may override this to build the component differently from the extras.
	 */
	protected void loadComponent(Bundle extras) {
		component = new Component(extras);
	}

	protected GetComponentItems getGetComponentItems(int limit) {
		// The request starts at offset sizeData and asks for limit items.
		return new GetComponentItems(this,
				component.getEndpointApi(), sizeData, limit, categoryId,
				access_token);
	}

	/**
	 * Without network, stops the refresh spinner and alerts, leaving sizeData unchanged. Otherwise
	 * the finish handler stops the spinner and dismisses the dialog. On a successful response at
	 * offset 0, it clears the grid and caches that page, then adds the count to sizeData: from 20,
	 * a response of 10 makes 30. An unsuccessful response leaves the items and offset as they
	 * were.
	 */
	public void loadComponentItem(int limit,
			final boolean isLoading) {
		AppUtility.logD(TAG,
				"load component offset : " + sizeData + ", limit : " + limit);
		if (AppUtility.isNetworkAvailable(this.getSelfActivity())) {
			final GetComponentItems getComponentItem = getGetComponentItems(limit);
			getComponentItem.setFinishHandler(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
					if (loading != null) {
						loading.dismiss();
						loading = null;
					}
					if (getComponentItem.isDataRetrieved) {
						/* delete adapter */
						if (sizeData == 0) {
							adapter.clear();
							adapter.notifyDataSetChanged();

							CacheJsonItem.saveItems(component, categoryId,
									BaseTemplateGridView.this,
									getComponentItem.listItem);
						}
						sizeData += getComponentItem.listItem.length();
						for (int i = 0; i < getComponentItem.listItem.length(); i++) {
							TemplateItem item = ComponentType
									.getTemplateItemFromJson(
											getComponentItem.listItem
													.getJSONObject(i),
											component.getType(),
											BaseTemplateGridView.this.getSelfActivity(), false);
							if (item.isShow()) {
								adapter.add(item);
							}
						}
					}
				}
			});
			getComponentItem.executeAjax();

			// The dialog is created after the request starts and is dismissed by the finish
			// handler if still present.
			if (isLoading) {
				loading = AppUtility.showLoading(loading, this);
			}
		} else {
			mPullToRefreshScrollView.onRefreshComplete();
			AppUtility.showAlertOneNeutral(this.getSelfActivity(),
					getString(R.string.no_connection));
		}

	}

	@Override
	protected void onRefreshClick() {
		super.onRefreshClick();
		CacheFileImage.deleteCacheComponentDir(this.getSelfActivity(),
				component.getComponentId());
		// Reloads as many items as are now loaded in one request from offset 0: 45 loaded gives
		// limit 45, and none loaded gives LIMIT_DEFAULT. The component's image cache is deleted
		// first.
		int limit = sizeData > 0 ? sizeData : Constant.LIMIT_DEFAULT;
		sizeData = 0;
		loadComponentItem(limit, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.clear();

		AppUtility.logD(TAG, "onDestroy");
	}

	// layout grid
	protected abstract int getGridHorizontalSpacing();
	protected abstract int getGridVerticalSpacing();
	public abstract ArrayAdapter<TemplateItem> getTemplateAdapter();
	public abstract int getLayoutView();
	
	/* Roboto */
	public Typeface getRobotoLight()
	{
		// Each typeface is loaded from assets on first request and then reused from its field.
		if (RobotoLight == null) {
			RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
		}
		
		return RobotoLight;
	}
	
	public Typeface getRobotoMedium()
	{
		if (RobotoMedium == null) {
			RobotoMedium = Fonts.getTypeFace("fonts/Roboto-Medium.ttf", this);
		}
		
		return RobotoMedium;
	}
	
	public Typeface getRobotoBold()
	{
		if (RobotoBold == null) {
			RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
		}
		
		return RobotoBold;
	}
	
	public Typeface getRobotoRegular()
	{
		if (RobotoRegular == null) {
			RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
		}
		
		return RobotoRegular;
	}
}
