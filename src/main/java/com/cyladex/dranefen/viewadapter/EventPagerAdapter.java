/*
 * Supplies pages for an event's ViewPager from a single layout. Position 0 shows the event
 * description as text, and any other position shows the agenda image, loaded or downloaded through
 * CacheFileImage. Each page works out its content height. When that height is greater than the
 * largest seen so far, the page stores it and tells the activity to resize the pager, so the pager
 * only grows. setColorDesign and setTypeFace must be called before page 0 is built, because page 0
 * reads their values then.
 */
package com.cyladex.dranefen.viewadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class EventPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "EventPagerAdapter";
    private BaseEventDetail activity;
    private EventItem eventItem;
    private int secondaryColor;
    private Typeface RobotoCondensed;
    /**
     * The largest page height requested from the activity so far; it starts at 0 and is only ever
     * raised.
     */
    private int height;
    
    public EventPagerAdapter(BaseEventDetail a, EventItem item) {

        activity = a;
        eventItem = item;
        height = 0;

    }
    
    public void setColorDesign(int secondaryColor) {
    	this.secondaryColor = secondaryColor;
    }


    public void setTypeFace(Typeface RobotoCondensed) {
    	this.RobotoCondensed = RobotoCondensed;   	
    }
    
    @Override
    public int getCount() {
        // A count of 1 means the pager asks only for position 0, the description page.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are always the LinearLayout returned by instantiateItem, so comparing identity is
        // enough.
        return v == ((LinearLayout) obj);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	
    	AppUtility.logD(TAG, "position : " + position);
    	
        LinearLayout viewLayout;

        final ImageView agenda;
        final TextView description;
        if (position == 0) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the view is added to the container explicitly just
            // below.
            viewLayout = (LinearLayout) inflater.inflate(R.layout.custom_event_page1, container, false);
            
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Replaces the inflated params with match-width, wrap-height ones before the view is
            // added.
            viewLayout.setLayoutParams(params);


            ((ViewPager) container).addView(viewLayout);
            description 	= (TextView) viewLayout.findViewById(R.id.description);
            agenda 			= (ImageView) viewLayout.findViewById(R.id.agenda);

            description.setTextColor(secondaryColor);
            description.setTypeface(RobotoCondensed);
            description.setVisibility(View.VISIBLE);
            agenda.setVisibility(View.GONE);

            description.setText(eventItem.getDescription());
            
            // The height comes from measuring the text off-screen, plus a 15 dp margin. For
            // example, 200 px of text plus 45 px at 3x density gives 245.
            int heightMeasure = getHeight(eventItem.getDescription(), (int)description.getTextSize()) + AppUtility.dpToPx(15, activity);
            if (heightMeasure > height) {
            	height = heightMeasure;
            	activity.changeViewPagerHeight(height);
            }
            
        } else {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = (LinearLayout) inflater.inflate(R.layout.custom_event_page1, container, false);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewLayout.setLayoutParams(params);

            ((ViewPager) container).addView(viewLayout);
            description = (TextView) viewLayout.findViewById(R.id.description);
            agenda = (ImageView) viewLayout.findViewById(R.id.agenda);
            // The agenda page hides the text and shows only the image once it loads.
            description.setVisibility(View.GONE);
            
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
				
				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					// A null bitmap leaves the agenda's visibility unchanged and causes no resize.
					if (bitmap != null) {
						agenda.setVisibility(View.VISIBLE);
						// The listener is attached only once an image exists, so an agenda without
						// an image cannot be clicked.
						agenda.setOnClickListener(EventPagerAdapter.this);
						agenda.setImageBitmap(bitmap);
			            
						int widthImageView = agenda.getWidth();
						// The height follows the bitmap's aspect ratio at the view's current
						// width. For example, a 1000 x 1500 bitmap in a 600 px view gives 900 px.
						// The result is 0 if the view has not been laid out yet.
						int heightImageView = (widthImageView * bitmap.getHeight()) / bitmap.getWidth();

						int heightMeasure = heightImageView + AppUtility.dpToPx(15, activity);
						if (heightMeasure > height) {
							
							height = heightMeasure;
							activity.changeViewPagerHeight(height);
							
						}

					}
				}
			};
			
            Point p = AppUtility.getScreenSize(activity);
            // Loads at one and a half times the screen width, for example 1620 px on a screen 1080
            // px wide.
            int widthLoadImage = (p.x * 3) / 2;
			String url = eventItem.getAgenda();
			
			// The cache file is keyed by component id, item id and the Picture type.
			final File fileImage = CacheFileImage.getCacheItem(activity,
					activity.getComponent().getComponentId(), eventItem.getItem_id(), ImageType.Picture);
			CacheFileImage.loadAndDownloadFileImage(activity, fileImage,
					url, widthLoadImage, 0, true, onFinish);

        }

        return viewLayout;
        
    }

    /**
     * Removes the same view that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
    
    /**
     * Measures the height of text by laying out a throwaway TextView at most the full screen
     * width, with unbounded height, at the given pixel text size. Only the text and the size are
     * applied to it.
     */
    public int getHeight(String text, int textSize) {
    	int deviceWidth = AppUtility.getScreenSize(activity).x;

    	TextView textView = new TextView(activity);
    	textView.setText(text);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    	int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
    	int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    	textView.measure(widthMeasureSpec, heightMeasureSpec);
    	return textView.getMeasuredHeight();

    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.agenda) {
			// Clicks on any other view id are ignored.
			activity.animateFloorPlan();
		}
	}

}
