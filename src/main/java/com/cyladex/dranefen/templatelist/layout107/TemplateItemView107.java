/*
 * A grid cell view that inflates custom_template_item107 into itself and shows a thumbnail with
 * the template's title and second title line. The thumbnail is made square, with a side equal to
 * the width passed in. The bitmap from setImage is kept so that recycleImage can detach and
 * release it. Position and timestamp are plain values that the caller stores and reads back.
 */
package com.cyladex.dranefen.templatelist.layout107;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

public class TemplateItemView107 extends RelativeLayout implements TemplateItemView {

	private TextView title;
	private TextView date;
	
	private RelativeLayout container;
	private ImageView thumbnail;

	protected Bitmap bitmap; // reference to the image bitmap
	private long timestamp;
	private int position;

	@SuppressLint("InflateParams")
	public TemplateItemView107(BaseActivityComponent activity, TemplateItem item, int widthHalf, int primaryTextColor,
			int secondaryTextColor, Typeface RobotoBold, Typeface RobotoLight, int position) {
		super(activity);

		this.position = position;
		LayoutInflater li = (LayoutInflater) activity.getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.custom_template_item107, null);
		addView(v);

		date = (TextView) v.findViewById(R.id.date);
		title = (TextView) v.findViewById(R.id.title);
		thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
		container = (RelativeLayout) v.findViewById(R.id.container);

		//set lebar item
		int widthPicture = widthHalf;
		// Reuses the inflated layout params and sets width and height to the same value, so a 540
		// input gives a 540 by 540 thumbnail.
		ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
		params.width = widthPicture;
		params.height = widthPicture;
		thumbnail.setLayoutParams(params);
		
		//set typeface
		title.setTypeface(RobotoBold);
		date.setTypeface(RobotoLight);

		//set warna
		title.setTextColor(primaryTextColor);
		date.setTextColor(secondaryTextColor);

		//set text kedalam item
		title.setText(item.getTemplateTitle());
		// The second title line goes into the view named date, and setItem rebinds both texts so a
		// reused cell does not show the previous item's.
		date.setText(item.getTemplateTitle2());

	}

	public void setItem(TemplateItem item) {
		title.setText(item.getTemplateTitle());
		date.setText(item.getTemplateTitle2());
	}

	/**
	 * Unlike setDefauldDrawable, this also forces the thumbnail visible, so a cell hidden through
	 * setThumbnailInvisible shows again once its bitmap arrives.
	 */
	public void setImage(Bitmap bm) {
		bitmap = bm;
		thumbnail.setImageBitmap(bm);
		thumbnail.setVisibility(View.VISIBLE);
	}

	public void setDefauldDrawable(Drawable drawable) {
		thumbnail.setImageDrawable(drawable);
	}

	/**
	 * The view is detached from the bitmap before it is recycled, and a null bitmap makes this a
	 * no-op, so repeated calls do nothing.
	 */
	public void recycleImage() {
		if (bitmap != null) {
			thumbnail.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	public void setThumbnailInvisible() {
		thumbnail.setVisibility(View.INVISIBLE);
	}

	public void setThumbnailVisible() {
		thumbnail.setVisibility(View.VISIBLE);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the measured size, which is 0 until the cell has gone through layout, even though
	 * its layout params are set in the constructor.
	 */
	public int getThumbnailWidth() {
		return thumbnail.getWidth();
	}

	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
