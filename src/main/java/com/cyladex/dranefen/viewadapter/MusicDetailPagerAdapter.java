/*
 * Builds the three pages of a music item's detail pager in code: page 0 shows the item's bitmap,
 * page 1 its description, and page 2 its title above its lyrics. Each page is a full-size
 * RelativeLayout that instantiateItem adds to the ViewPager and returns as the page key, and
 * destroyItem removes it again. The bitmap can arrive before or after page 0 is built. setBitmap
 * stores it in a field that instantiateItem reads, and also pushes it into the current image view
 * if one exists. The two colors passed to the constructor tint the text pages.
 */
package com.cyladex.dranefen.viewadapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.component.MusicItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

public class MusicDetailPagerAdapter extends  PagerAdapter{
	private Activity activity;
	private MusicItem musicItem;
	private int secondaryColor;
	private int primaryColor;
	private static final String TAG = "MusicDetailPagerAdapter";
	/**
	 * Holds only the most recently built page-0 image view. setBitmap writes to it, and
	 * instantiateItem replaces it whenever page 0 is recreated.
	 */
	private ImageView imageView;
	/**
	 * Holds the last bitmap given to setBitmap, so a page 0 built later still shows it. It stays
	 * null until then, which leaves the image empty.
	 */
	private Bitmap bitmapView;
	
	public MusicDetailPagerAdapter(Activity activity, MusicItem item, int primaryColor, int secondaryColor) {
		this.activity = activity;
		this.musicItem = item;
		this.secondaryColor = secondaryColor;
		this.primaryColor = primaryColor;
	}

	@Override
	public int getCount() {
		// The page count is fixed and matches the three position branches in instantiateItem. Any
		// other position would produce an empty layout.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This is a reference comparison, because the key returned by instantiateItem is the
		// page's root layout itself.
		return view==((RelativeLayout)object);
	}

	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(params);
		
		if(position == 0){	//image
			AppUtility.logD(TAG, "create image view");
			// Detaches the bitmap from the previous page-0 view before the field is overwritten,
			// so the old, possibly offscreen view no longer holds the shared bitmap.
			if(imageView!=null){
				imageView.setImageBitmap(null);
			}
			imageView = new ImageView(activity);
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// getDimension returns pixels as a float, and the cast truncates, so 16.5 px becomes a
			// 16 px margin on each side.
			int paddingSideList = (int) activity.getResources().getDimension(R.dimen.padding_side_list);
			paramsImage.setMargins(paddingSideList, paddingSideList, paddingSideList, paddingSideList);
			imageView.setLayoutParams(paramsImage);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        if(bitmapView!=null){
	        	imageView.setImageBitmap(bitmapView);
	        }
			relativeLayout.addView(imageView);
		}else if(position == 1){ //description
			// A ScrollView takes a single child, so the text goes into one vertical LinearLayout
			// that grows with its content and scrolls when it is taller than the page.
			ScrollView scrollView = new ScrollView(activity);
			LayoutParams paramsScroll = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(paramsScroll);
			relativeLayout.addView(scrollView);
			
			
			LinearLayout linearLayout = new LinearLayout(activity);
			LayoutParams paramsLinear = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(paramsLinear);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			int paddingSideList = (int) activity.getResources().getDimension(R.dimen.padding_side_list);
			linearLayout.setPadding(paddingSideList, paddingSideList, paddingSideList, paddingSideList);
			scrollView.addView(linearLayout);
			
			TextView textView = new TextView(activity);
			LayoutParams paramsText = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(paramsText);
			textView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
			Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", activity);
			textView.setTypeface(RobotoCondensed);
			// The secondary color is used for body text, while the primary color is used only for
			// the title on the lyrics page.
			textView.setTextColor(secondaryColor);
			textView.setText(musicItem.getDescription());
			
			linearLayout.addView(textView);
		}else if(position == 2){	//lyric
			
			ScrollView scrollView = new ScrollView(activity);
			LayoutParams paramsScroll = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(paramsScroll);
			relativeLayout.addView(scrollView);
			
			
			LinearLayout linearLayout = new LinearLayout(activity);
			LayoutParams paramsLinear = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(paramsLinear);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			int paddingSideList = (int) activity.getResources().getDimension(R.dimen.padding_side_list);
			linearLayout.setPadding(paddingSideList, paddingSideList, paddingSideList, paddingSideList);
			scrollView.addView(linearLayout);
			
			Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", activity);
			Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf",activity);
			
			/*Title*/
			TextView title = new TextView(activity);
			LayoutParams paramsTitle = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(paramsTitle);
			title.setTextAppearance(activity, android.R.style.TextAppearance_Large);
			title.setTypeface(RobotoBold);
			title.setTextColor(primaryColor);
			// 15 dp of bottom padding, converted to pixels for the current screen density,
			// separates the title from the lyrics.
			title.setPadding(0, 0, 0, AppUtility.dpToPx(15, activity));
			title.setText(musicItem.getTitle());
			linearLayout.addView(title);
			
			/*Lyric*/
			TextView lyric = new TextView(activity);
			LayoutParams paramsLyric = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lyric.setLayoutParams(paramsLyric);
			lyric.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
			lyric.setTypeface(RobotoCondensed);
			lyric.setTextColor(secondaryColor);
			lyric.setText(musicItem.getLyrics());
			linearLayout.addView(lyric);
			
			
		}
		
		((ViewPager)container).addView(relativeLayout);
		return relativeLayout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout)object);
	}


	/**
	 * This can be called before or after page 0 exists. The field covers a later instantiateItem,
	 * and the null check updates a page that is already built.
	 */
	public void setBitmap(Bitmap bm) {
		this.bitmapView = bm;
		if(imageView!=null){
			imageView.setImageBitmap(bitmapView);
		}
		
	}
}
