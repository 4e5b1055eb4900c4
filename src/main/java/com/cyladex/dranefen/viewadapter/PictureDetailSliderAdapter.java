/*
 * Pages through a list of picture items held by the detail activity, inflating one layout per page
 * with a zoomable image, a caption block and a like-and-comment bar. For each page it starts an
 * asynchronous image load from a file cache. When no counts are cached in detailStatisticList, it
 * also sends a like and comment count request; the result is written back by position and pushed
 * into the bar found by its tag. One Handler and one runnable slide the caption and the shared
 * detail header out three seconds after they are shown, and tapping the caption or image brings
 * them back. destroyItem and the load callback work together to recycle bitmaps that no page
 * shows.
 */
package com.cyladex.dranefen.viewadapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.detailitem.BasePictureDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.customui.TouchImageView;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.PictureItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.util.ArrayList;

public class PictureDetailSliderAdapter extends PagerAdapter {
	private BasePictureDetail _activity;

    private LayoutInflater inflater;
    private Runnable runnable;
    
    /**
     * Both lists are indexed by page position and filled with nulls in the constructor, so
     * set(position, ...) needs a position below the item count at construction time.
     */
    protected ArrayList<DetailStatistic> detailStatisticList;
    protected ArrayList<LikeAndCommentItem> likeAndCommentList;
	private boolean downloadPictureItem;
	private int colorWhite;
	private Typeface RobotoBold;
	private Typeface RobotoCondensed;
	
	/**
	 * The image decode width is computed once from a page's container and reused for every later
	 * page. A value of 0 means it has not been computed yet.
	 */
	private int widthWindow;
	private View detailHeader;
	/**
	 * Dipasang ke image view; dijalankan saat drag mencapai tepi gambar
	 */
	private final Runnable onDragHitEdge = new Runnable() {
		public void run() {
			_activity.setCancelInFirstTimeTouch(true);

		}
	};
	/**
	 * Marks the position whose caption starts hiding on its first build. It is reset to -1 once
	 * used, so rebuilding that page later does not restart the timer.
	 */
	private int firstPosition;
	private Handler handler;
    // constructor
    public PictureDetailSliderAdapter(BasePictureDetail activity, ArrayList<PictureItem> arrayList, int primaryColor, int secondaryColor, int firstPosition, View detailHeader) {
        this._activity = activity;
        
        this.firstPosition = firstPosition;
        handler = new Handler();
        
        
        detailStatisticList = new ArrayList<DetailStatistic>(_activity.getArrayItem().size());
        likeAndCommentList = new ArrayList<LikeAndCommentItem>(_activity.getArrayItem().size());
        for (int i = 0; i < _activity.getArrayItem().size(); i++) {
        	detailStatisticList.add(null);
        	likeAndCommentList.add(null);
		}
        downloadPictureItem = false;
        colorWhite = _activity.getResources().getColor(R.color.white);
		RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf",activity);
		RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf",activity);
		
		widthWindow = 0;
		
		this.detailHeader = detailHeader;
        
    }
    
	@Override
	public int getCount() {
        return _activity.getArrayItem().size();
	}
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
           
	}

	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	
		inflater = (LayoutInflater) _activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View viewLayout = inflater.inflate(R.layout.custom_picture_detail_slider, container,
                        false);
 

        // Adding the view to the ViewPager
        ViewPager pager = (ViewPager)container;
        // The page view is added to the pager here, before it is filled, and instantiateItem
        // returns the same view as its key.
        pager.addView(viewLayout);
        

		final TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.image);
		final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progress);
		
		final LinearLayout textWraper = (LinearLayout) viewLayout.findViewById(R.id.textWraper);
		
		TextView title = (TextView) viewLayout.findViewById(R.id.title);
		TextView description = (TextView) viewLayout.findViewById(R.id.description);
		
		LikeAndCommentItem likeAndCommentItem = (LikeAndCommentItem) viewLayout.findViewById(R.id.containerLikeAndComment);
		
		final PictureItem pictureItem = (PictureItem) _activity.getArrayItem().get(position);
		// Records the bar for this position, replacing any bar from an earlier build of the same
		// page.
		likeAndCommentList.set(position, likeAndCommentItem);
		imgDisplay.setListenerOnDragHitEdge(onDragHitEdge);
		
		// Counts are fetched only when none are cached for this position. Meanwhile the slot takes
		// the statistic already on the picture item, which may be null, and the request's finish
		// handler overwrites it on success.
		if(detailStatisticList.get(position)==null){
			updateStatistic(position);
			detailStatisticList.set(position, pictureItem.getDetailStatistic());
		}
		
		
		// The finish handler in updateStatistic uses this tag to find the bar after the network
		// reply, so both places must build the tag the same way.
		likeAndCommentItem.setTag("likeAndCommentItem"+position);
		likeAndCommentItem.setForceWhite(true);
		likeAndCommentItem.setAppearance(_activity);
		DetailStatistic detailStatistic = detailStatisticList.get(position);
		if(detailStatistic!=null){
			likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
			_activity.invalidateMenu();
		}
		
		title.setText(pictureItem.getTitle());
		title.setTextColor(colorWhite);
		title.setTypeface(RobotoBold);
		
		String textDescription = pictureItem.getDescription();
		// The caption is cut to 140 characters, so a 200-character description shows only its
		// first 140. A null description is passed through unchanged.
		if(textDescription!=null&&textDescription.length()>140){
			textDescription = textDescription.substring(0, 140);
		}
		description.setText(textDescription);
		description.setTextColor(colorWhite);
		description.setTypeface(RobotoCondensed);
		
		
		
		// Each build stamps the image view with its own time. The load callback applies the bitmap
		// only if the stamp still matches. Otherwise the page was rebuilt or destroyed
		// (destroyItem clears the tag), and the bitmap is recycled instead.
		final Long timestamp = System.currentTimeMillis();
		imgDisplay.setTag(timestamp);
		
		
		// The width is twice the pager width, so a 540 px wide pager gives 1080, which is passed
		// as the width to the image loader. If the container has not been laid out yet, its width
		// is 0 and the check runs again on the next page.
		if(widthWindow == 0){
			widthWindow = container.getWidth() * 2;
		}
		
		LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
			
			@Override
			public void onImageFinishLoad(Bitmap bitmap) {
				if(bitmap!=null){
					if(timestamp.equals(imgDisplay.getTag())){
						progress.setVisibility(View.GONE);
						imgDisplay.setImageBitmap(bitmap);
						// The root view keeps the bitmap so that destroyItem can recycle it.
						viewLayout.setTag(bitmap);
					}else{
						bitmap.recycle();
					}
				}
			}
		};
		File filePic = CacheFileImage.getCacheItem(_activity,_activity.getComponent().getComponentId(),pictureItem.getItem_id(), ImageType.Picture);
		CacheFileImage.loadAndDownloadFileImage(_activity, filePic, pictureItem.getPic(), widthWindow, 0, true, onFinish );
		

		if(position == _activity.getArrayItem().size()-1 && !downloadPictureItem){
		}
		
		Integer tag = 1;
		textWraper.setTag(tag);
		textWraper.setBackgroundColor(_activity.getResources().getColor(R.color.overlay_background_color_black));
		
		OnClickListener onClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCaption(textWraper,500);
				startTimerHide(textWraper);
			}
		};
		
		textWraper.setOnClickListener(onClick);
		imgDisplay.setOnClickListener(onClick);
		
		// Only the page first shown when the screen opens starts its hide timer here. Other pages
		// start it only on a tap or through changePage.
		if(position == firstPosition){
			firstPosition = -1;
			startTimerHide(textWraper);
		}
		
		// Replaces the earlier Integer tag, because changePage looks up the caption by this page
		// tag.
		textWraper.setTag("page"+position);
        return viewLayout;
	}
	
	/**
	 * Shows the given page's caption and header immediately (duration 0) and restarts the
	 * three-second hide. Nothing happens if that page's view has not been built.
	 */
	public void changePage(View viewPager,int position){
		View textWraper = viewPager.findViewWithTag("page"+position);
		
		AppUtility.logD("PictureDetail", "resetPosition");
		if(textWraper!=null){
			AppUtility.logD("PictureDetail", "view tag find");
			openCaption(textWraper,0);
			startTimerHide(textWraper);
		}
	}
	
	/**
	 * All pages share one runnable. Removing it first means only the most recent call's caption is
	 * hidden, 3000 ms later, and a tap on one page cancels the pending hide of another.
	 */
	private void startTimerHide(final View textWraper){
		handler.removeCallbacks(runnable);
		runnable = new Runnable() {
			
			@Override
			public void run() {
				closeCaption(textWraper, 500);
				
			}
		};
		handler.postDelayed(runnable, 3000);
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void openCaption(View textWraper, int duration){
		// translationY 0 returns both views to their laid-out place. Below API level 12 the
		// property animator is unavailable, so visibility is toggled instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			textWraper.animate().translationY(0).setDuration(duration);
			detailHeader.animate().translationY(0).setDuration(duration);
		}else{
			textWraper.setVisibility(View.VISIBLE);
			detailHeader.setVisibility(View.VISIBLE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void closeCaption(View textWraper, int duration){

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			// Slides the caption down by its own height and the header up by its own height,
			// moving each just outside its laid-out bounds.
			textWraper.animate().translationY(textWraper.getHeight()).setDuration(duration);
			detailHeader.animate().translationY(-detailHeader.getHeight()).setDuration(duration);
		}else{
			textWraper.setVisibility(View.GONE);
			detailHeader.setVisibility(View.GONE);
		}
	}
	
	
    /**
     * Update Statistic
     * @param position
     */
    private void updateStatistic(final int position){
    	final GetItemStatistic getItemStatistic = new GetItemStatistic(_activity,
    			((PictureItem)_activity.getArrayItem().get(position)).getTemplateStringType(),
    			((PictureItem)_activity.getArrayItem().get(position)).getItem_id(),
    			GlobalData.getSingleton(_activity).token);
    	getItemStatistic.setFinishHandler(new Runnable() {
			
			@Override
			public void run() {
				// On failure nothing is written, so the slot keeps its previous value and the bar
				// is not updated.
				if(getItemStatistic.isDataRetrieved){
					DetailStatistic detailStatistic = new DetailStatistic(getItemStatistic.result);
					detailStatisticList.set(position, detailStatistic);
	    			// The bar is looked up by tag in the activity's pager because the page may
	    			// have been rebuilt or destroyed since the request began. A missing pager or
	    			// bar only skips the display update.
	    			ViewPager pager = (ViewPager) _activity.findViewById(R.id.pager);
	    			
	    			if(pager!=null){
		    			LikeAndCommentItem likeAndCommentItem = (LikeAndCommentItem) pager.findViewWithTag("likeAndCommentItem"+position);
		    			if(likeAndCommentItem!=null){
		                	likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
		    			}
	    			}
	    			onDetailStatisticDownloaded(position);
	    			_activity.invalidateMenu();
				}
			}
		});
    	getItemStatistic.executeAjax();
    }
	
    /**
     * Di panggil setelah statistik item berhasil di download
     */
    public void onDetailStatisticDownloaded(int position){
    	
    }
    
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
    	((ViewPager)container).removeView((View)object);
    	// The cast requires the inflated layout's root to be a RelativeLayout, as isViewFromObject
    	// also does.
    	RelativeLayout view = ((RelativeLayout)object);
		ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageBitmap(null);
        // Clearing the tag makes any load still in flight for this page fail the timestamp check
        // and recycle its bitmap.
        image.setTag(null);
        Bitmap bitmap = (Bitmap)view.getTag();
        if(bitmap!=null){
        	// The isRecycled check keeps a bitmap from being recycled twice.
        	if(!bitmap.isRecycled()){
        		bitmap.recycle();
        	}
        	view.setTag(null);
        }
	}

	/**
     * Di panggil jika activity resume
     */
    public void onResume(int position) {

		// Clearing every cached statistic makes each page built afterwards request fresh counts,
		// while the given position is refetched at once.
		for(int i = 0 ; i < detailStatisticList.size() ; i++ ){
			detailStatisticList.set(i, null);
		}
		updateStatistic(position);
	}

	/**
	 * Returns the live list rather than a copy, so callers see and can change the adapter's cache.
	 */
	public ArrayList<DetailStatistic> getDetailStatisticList() {
		return detailStatisticList;
	}

	public ArrayList<LikeAndCommentItem> getLikeAndCommentList() {
		return likeAndCommentList;
	}
    
}
