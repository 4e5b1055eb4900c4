/*
 * List row view for template list 101. It inflates its own layout as a single child and shows an
 * item's secondary title as a date line, its title and its content next to a rounded thumbnail.
 * The adapter builds it once with colors, fonts and a feedback background, then refreshes the
 * texts, position and colors through setters when reusing it. It keeps the last bitmap passed to
 * setImage so that recycleImage can release it.
 */
package com.cyladex.dranefen.templatelist.layout101;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemView101 extends RelativeLayout implements TemplateItemView {
	
	private TextView date;
	private TextView title;
	private TextView description;
	
	private RoundImageView thumbnail;
	/**
	 * Second rounded image view from the layout; it is hidden in the constructor and not touched
	 * afterwards.
	 */
	private RoundImageView thumbnailRoundBorder;
	
	/**
	 * Only set and read through its accessors; nothing else in this class changes it.
	 */
	private long timestamp;
	private int position;
	/**
	 * Last bitmap given to setImage, cleared only by recycleImage; setDefauldDrawable does not
	 * reset it.
	 */
	private Bitmap bitmap;

	@SuppressLint("InflateParams")
	public TemplateItemView101(BaseActivityComponent baseActivity, TemplateItem item, int primary, int secondary, Typeface robotoLight, Typeface robotoMedium, int position, int paddingTopBottom, Drawable feedback, Drawable border) {
		super(baseActivity);

		LayoutInflater vi = (LayoutInflater) baseActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's own layout params are dropped and the root
		// becomes this view's only child. The findViewById calls below search from this view into
		// that child.
		View view = vi.inflate(R.layout.custom_template_item101, null);
		addView(view);

		this.position = position;

		date = (TextView) findViewById(R.id.date);
		title = (TextView) findViewById(R.id.title);

		description = (TextView) findViewById(R.id.description);

		thumbnail = (RoundImageView) findViewById(R.id.thumbnail);
		thumbnailRoundBorder = (RoundImageView) findViewById(R.id.thumbnailRoundBorder);

		// The corner radius comes from a dimension resource in pixels.
		thumbnail.setRadius(baseActivity.getResources().getDimensionPixelSize(R.dimen.thumbnail_round));
		thumbnailRoundBorder.setVisibility(View.GONE);

        AppUtility.setBackground(this, feedback);

		// Title and description share the primary color and the date takes the secondary one,
		// matching setColor.
		title.setTextColor(primary);
		title.setTypeface(robotoMedium);

		description.setTextColor(primary);
		description.setTypeface(robotoLight);

		date.setTextColor(secondary);
		date.setTypeface(robotoLight);

		date.setText(item.getTemplateTitle2());
		title.setText(item.getTemplateTitle());
		description.setText(item.getTemplateContent());
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Only the three texts change; colors and position are set by separate calls that the adapter
	 * makes next.
	 */
	public void setItem(TemplateItem item) {
		date.setText(item.getTemplateTitle2());
		title.setText(item.getTemplateTitle());
		description.setText(item.getTemplateContent());
	}

	public void setColor(int primary, int secondary) {
		title.setTextColor(primary);
		description.setTextColor(primary);
		date.setTextColor(secondary);
	}

	public int getPosition() {
		return this.position;
	}

	public void setImage(Bitmap bm) {
		this.bitmap = bm;
		thumbnail.setImageBitmap(bm);
	}

	public void setDefauldDrawable(Drawable drawable) {
		thumbnail.setImageDrawable(drawable);
	}

	/**
	 * The image view is cleared before recycling so it never draws a recycled bitmap. A second
	 * call does nothing because the field is then null.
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
	 * Both sizes are 0 until the view has been laid out.
	 */
	public int getThumbnailWidth() {
		return thumbnail.getWidth();
	}

	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}
}
