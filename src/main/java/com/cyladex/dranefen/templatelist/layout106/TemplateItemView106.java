/*
 * A list row view that inflates custom_template_item106 into itself and shows the template title
 * beside a circular thumbnail. It keeps the bitmap currently shown so that recycleImage can detach
 * and release it. Position and timestamp are plain values that callers set and read back.
 */
package com.cyladex.dranefen.templatelist.layout106;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.CircularImageView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemView106 extends RelativeLayout implements TemplateItemView {

	private TextView title;
	private CircularImageView thumbnail;

	/**
	 * The bitmap last passed to setImage; it is null until then and again after recycleImage, and
	 * setDefauldDrawable does not touch it.
	 */
	private Bitmap bitmap;
	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private long timestamp;
	private int position;

	public TemplateItemView106(BaseActivityComponent activity,
			TemplateItem item, int primaryTextColor, int secondaryTextColor,
			Typeface RobotoLight, Typeface RobotoMedium, int positon,int paddingTopBottom, Drawable feedbackView, Drawable border) {
		super(activity);

		LayoutInflater li = (LayoutInflater) activity.getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.custom_template_item106, null);
		addView(v);

		// The constructor parameter is spelled positon; it is the adapter position at creation and
		// is later updated through setPosition.
		position = positon;

		title = (TextView) v.findViewById(R.id.title);
		thumbnail = (CircularImageView) v.findViewById(R.id.thumbnail);

		//set feedback background
		AppUtility.setBackground(this, feedbackView);


		title.setTextColor(primaryTextColor);

		// set typeface
		title.setTypeface(RobotoMedium);

		// The title is the only item data bound here, and setItem repeats just this step for
		// reused rows.
		title.setText(item.getTemplateTitle());
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setItem(TemplateItem item) {
		title.setText(item.getTemplateTitle());
	}

	public int getPosition() {
		return position;
	}

	public void setImage(Bitmap bm) {
		bitmap = bm;
		thumbnail.setImageBitmap(bm);
	}

	public void setDefauldDrawable(Drawable drawable) {
		thumbnail.setImageDrawable(drawable);
	}

	/**
	 * The image is cleared from the view before the bitmap is recycled, so the view no longer
	 * refers to it. The null check makes a repeated call do nothing.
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
	 * Returns the measured size, which is 0 until the view has gone through layout.
	 */
	public int getThumbnailWidth() {
		return thumbnail.getWidth();
	}

	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}

}
