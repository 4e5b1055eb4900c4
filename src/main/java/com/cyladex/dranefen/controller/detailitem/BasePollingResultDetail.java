/*
 * Shows the results of a poll: it gets a PollingItem from the launching intent, or fetches it when
 * the screen is opened from a favorite, and fills the title, date, deadline, question and
 * description views. It adds up the option responses into a voter count, turns each option's count
 * into a percentage, and adds one bar row per option to the container. Each bar gets its width
 * only after layout, once its shell has a measured width. The thumbnail comes from a cached or
 * downloaded file, or from the app icon, and the held bitmap is released in onDestroy. setViewItem
 * has to run before the typeface, design and content methods, because they dereference the views
 * it finds.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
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
import java.util.ArrayList;

public class BasePollingResultDetail extends BaseActivityDetail{
	private static String TAG="pollingdetail";
	/**
	 * Stays null on the favorite path until getDetailContent parses the fetched result; getItemId
	 * and getLinkItem dereference it without a check.
	 */
	private PollingItem item;
	/**
	 * Recreated on each setViewItemContent call, with one holder per option.
	 */
	private ArrayList<BarViewHolder> pollingBars;
	private View line,line2;
	private TextView dateRelease,title,description,deadline,question,voter;
	private ImageView thumbnail;
	/**
	 * Kept so onDestroy can recycle it; the load callback keeps only the first bitmap delivered.
	 */
	private Bitmap bitmapThumbnail;
	private LinearLayout containerPolling;
	/**
	 * Sum of total_response over all options, used as the denominator for every option's
	 * percentage.
	 */
	private int totalVoter;
	
	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_polling_result_detail);
		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	protected TemplateItem getTemplateItem() {
		return item;
	}

	@Override
	public void loadItemFromList() {
		Bundle bundle = this.getIntent().getExtras();
		// On the favorite path the extra is only a GeneralItem, used later for its type name and
		// id.
		if(fromFavorite)searchFavoriteItem = (GeneralItem) bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
		else item = (PollingItem) bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
	}

	@Override
	public boolean loadItem(JSONObject object, boolean isFromHeader) {
		boolean result = false;
		try
		{
			// Any exception, including a failed cast to PollingItem, is printed and reported to
			// the caller as false.
			item = (PollingItem) ComponentType.loadTemplateItem(object, component.getType(), isFromHeader);
			result = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtility.logD(TAG, "ondestroy");
		// The image view is cleared before recycling so it is not left holding a recycled bitmap.
		if (bitmapThumbnail != null) {
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
	}
	
	@Override
	public int getItemId() {
		return this.item.getItem_id();
	}

	@Override
	public String getLinkItem() {
		return this.item.getLink();
	}
	
	@Override
    protected void getDetailStatistic()
    {
		// Skipped when item is still null, as on the favorite path before the detail fetch
		// finishes.
		if(item!=null)
		{
			getItemStatistic = new GetItemStatistic(this, this.item.getTemplateStringType(),this.item.getItem_id(),
	        		GlobalData.getSingleton(this).token);
	        getItemStatistic.setFinishHandler(new Runnable() {
	            @Override
	            public void run() {
	                // detailStatistic is replaced only when data came back; likeAndCommentItem may
	                // not exist yet, so it is checked for null first.
	                if (getItemStatistic.isDataRetrieved) {
	                    detailStatistic = new DetailStatistic(getItemStatistic.result);
	                    if (likeAndCommentItem != null) {
	                        likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
	                    }
	                    // Rebuilds the options menu so it can reflect the new statistics.
	                    invalidateMenu();
	                }
	                
	            }
	        });
	        getItemStatistic.executeAjax();
		}
        
    }

	@Override
	protected void setViewItem() {
		background = (ImageView)findViewById(R.id.background);
		dateRelease = (TextView)findViewById(R.id.date_release); // item content
		title = (TextView)findViewById(R.id.title); // item title
		thumbnail = (ImageView)findViewById(R.id.thumbnail);
		deadline = (TextView)findViewById(R.id.deadline);
		description = (TextView)findViewById(R.id.description); // template description
		line = findViewById(R.id.line);
		line2 = findViewById(R.id.line2);
		question = (TextView)findViewById(R.id.question);
		voter = (TextView)findViewById(R.id.voter);
		containerPolling = (LinearLayout)findViewById(R.id.container_polling);
		
		// Clicks on the voter count go to onClick, which only passes them on to the base class.
		voter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void setViewTypeface() {
		Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
        
        title.setTypeface(RobotoBold);
        dateRelease.setTypeface(RobotoRegular);
        deadline.setTypeface(RobotoRegular);
        description.setTypeface(RobotoRegular);
        question.setTypeface(RobotoBold);
        voter.setTypeface(RobotoRegular);
	}

	@Override
	protected void setViewItemDesign() {
		title.setTextColor(appDesign.getPrimaryFontColor());
        question.setTextColor(appDesign.getPrimaryFontColor());
        dateRelease.setTextColor(appDesign.getSecondaryFontColor());
        deadline.setTextColor(appDesign.getSecondaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
        voter.setTextColor(appDesign.getPrimaryFontColor());
        line.setBackgroundColor(appDesign.getPrimaryFontColor());
        line2.setBackgroundColor(appDesign.getPrimaryFontColor());
	}

	@Override
	protected void setViewItemContent() {
		title.setText(item.getTemplateTitle());
        dateRelease.setText(item.getTemplateContent());
        deadline.setText(item.getTemplateTitle2());
        question.setText(item.getQuestion());
        // A null or empty description hides the view, so it takes no space.
        if(item.getDescription()!=null && item.getDescription().length()!=0)
        {
        	description.setVisibility(View.VISIBLE);
        	description.setText(item.getDescription());
        }
        else
        {
        	description.setVisibility(View.GONE);
        }
        
        PollingItem.OptionPolling options[] = item.getOptions();
        totalVoter = 0;
        if(options!=null)
        {
        	// For example, options with 3 and 1 responses give totalVoter 4 and the text "4
        	// voter".
        	for(int i=0;i<options.length;i++) totalVoter += options[i].getTotal_response();
        }
        voter.setText(totalVoter+" voter");
        
        pollingBars = new ArrayList<BarViewHolder>();
        if(options!=null)
        {
        	LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        	int color = appDesign.getPrimaryFontColor();
    		Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        	for(int i=0;i<options.length;i++)
        	{
        		PollingItem.OptionPolling option = options[i];
        		// For example, 3 of 4 responses gives 75.0. When nobody has voted, every option
        		// gets 0, which avoids dividing by zero.
        		if(totalVoter>0)
        		{
        			float percent = (float)option.getTotal_response()*100/totalVoter;
        			option.setPercent(percent);
        		}
        		else option.setPercent(0);
        		// The holder inflates its own row and appends it to containerPolling.
        		BarViewHolder barViewHolder = new BarViewHolder(option, containerPolling, inflater, color, RobotoBold);
        		pollingBars.add(barViewHolder);
        	}
        }
        
        if(item.getThumbnail()!=null)
        {
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if (bitmap != null) {
                        // If a bitmap is already held, the newly delivered one is recycled, so
                        // only one thumbnail bitmap is kept.
                        if (bitmapThumbnail == null) { // cek 2x
                            bitmapThumbnail = bitmap;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                            thumbnail.setVisibility(View.VISIBLE);
                        } else
                            bitmap.recycle();
                    }
                }
            };
            // The image is requested at screen width; the 0 is passed for the other size argument.
            Point p = AppUtility.getScreenSize(getSelfActivity());
            int widthLoadImage = p.x;
            AppUtility.logD(TAG, "thumbnail "+item.getThumbnail());
            // The cache file is keyed by component id, item id and the Thumbnail type; the helper
            // loads it or downloads it from the URL, then calls onFinish.
            File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), item.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, item.getThumbnail(), widthLoadImage, 0, true, onFinish);
        }
        else
        {
        	Point p = AppUtility.getScreenSize(getSelfActivity());
            int widthLoadImage = p.x;
        	// The icon bitmap is stored in bitmapThumbnail, so onDestroy recycles it as well.
        	bitmapThumbnail = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(),widthLoadImage);
        	thumbnail.setImageBitmap(bitmapThumbnail);
        }
		
	}

	protected void setViewBar() {

	}

	@Override
	protected void emptyViewItem() {
		// Only these five text views are cleared; the voter count and the bar rows are left as
		// they are.
		title.setText("");
        dateRelease.setText("");
        description.setText("");
        deadline.setText("");
        question.setText("");
	}

	@Override
	protected void getDetailContent() {
		// Relies on searchFavoriteItem, which loadItemFromList sets only when fromFavorite is
		// true.
		String token = GlobalData.getSingleton(this).token;
		GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), 
				token);
		getDetailItem.setFinishHandler(new Runnable() {
			
			@Override
			public void run() {
				// The loading dialog is dismissed whatever the outcome; on a null result the views
				// are not filled.
				loading.dismiss();
				if(getDetailItem.getResult()!=null)
				{
					// The fetched item is parsed as a header item and then drawn through the same
					// setViewItemContent path.
					item = (PollingItem)ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
					setViewItemContent();
				}
			}
		});
		getDetailItem.executeAjax();
		// The dialog is shown after the request starts; the finish handler dismisses it.
		loading = AppUtility.showLoading(loading, getSelfActivity());
	}
	
	/**
	 * Holds one inflated result row: a label, a percentage text, and a bar drawn inside a tinted
	 * shell.
	 */
	class BarViewHolder 
	{
		View root;
		PollingItem.OptionPolling option;
		TextView percent,questionTitle;
		RelativeLayout shell,bar;
		RelativeLayout.LayoutParams layoutParams;
		
		public BarViewHolder(final PollingItem.OptionPolling option, LinearLayout parent, LayoutInflater inflater, int color, Typeface font) {
			this.option = option;
			this.root = inflater.inflate(R.layout.item_polling_result, parent, false);
			parent.addView(root);
			
			percent = (TextView)root.findViewById(R.id.percent);
			questionTitle = (TextView)root.findViewById(R.id.question_title);
			shell = (RelativeLayout)root.findViewById(R.id.shell);
			bar = (RelativeLayout)root.findViewById(R.id.bar);
			
			// Percentage shown with one decimal, for example 75.0%.
			percent.setText(String.format("%.1f", option.getPercent())+"%");
			percent.setTypeface(font);
			percent.setTextColor(color);
			questionTitle.setText(option.getOption_text());
			questionTitle.setTypeface(font);
			questionTitle.setTextColor(color);
			layoutParams = (RelativeLayout.LayoutParams)bar.getLayoutParams();
			// The bar starts at zero width because the shell has no measured width yet.
			layoutParams.width = 0;
			bar.setLayoutParams(layoutParams);
			bar.setBackgroundColor(color);
			// SRC_ATOP tints the shell's existing background with the design colour and keeps its
			// shape.
			shell.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			
			// Waits for a layout pass, since shell.getWidth() is 0 before the shell is measured.
			bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so the width is set only once, not on
					// every later layout.
					AppUtility.removeGlobalLayoutListener(bar, this);
					// Width is percent times shell width over 100, cut to an int; for example, 75%
					// of a 400 px shell gives 300 px.
					layoutParams.width = (int) (option.getPercent()*shell.getWidth()/100);
					bar.setLayoutParams(layoutParams);
					AppUtility.logD(TAG, option.getOption_text()+", percent : "+option.getPercent()+", width :"+layoutParams.width);
				}
			});
		}
		
	}
}
