/*
 * List row view for template list 102: a large background image with the item's title and, as a
 * date line, its secondary title. The constructor inflates its layout as a single child, sets the
 * fonts and texts, and puts the feedback drawable on the inner container. setImage and
 * recycleImage share the held bitmap field, so setting a new image releases the one before it.
 */
package com.cyladex.dranefen.templatelist.layout102;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemView102 extends RelativeLayout implements TemplateItemView {

	private ImageView image;

	private TextView date;
	private TextView title;

	private RelativeLayout container;

	private long timestamp;
	private int position;
	/**
	 * Bitmap currently shown through setImage; it is null before any image is set and after
	 * recycleImage.
	 */
	private Bitmap bitmap;

	@SuppressLint("InflateParams")
	public TemplateItemView102(BaseActivityComponent baseActivity, TemplateItem item, Typeface robotoBold, Typeface robotoLight, int position, Drawable feedback) {
		super(baseActivity);

		this.position = position;

		LayoutInflater vi = (LayoutInflater) baseActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.custom_template_item102, null);
		addView(view);

		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);

		image = (ImageView) findViewById(R.id.background);
		container = (RelativeLayout) findViewById(R.id.container);

        // The feedback goes on the inner container rather than on this view, so the container's
        // background shows the pressed state.
        AppUtility.setBackground(container, feedback);

		// No text colors are set anywhere in this class, only fonts and texts.
		title.setTypeface(robotoBold);
		date.setTypeface(robotoLight);

		title.setText(item.getTemplateTitle());
		date.setText(item.getTemplateTitle2());
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setItem(TemplateItem item) {
		
		title.setText(item.getTemplateTitle());
		date.setText(item.getTemplateTitle2());
	}

	public void setImage(Bitmap bm) {

		// The previous bitmap is recycled before the new one is stored, so a reused row that loads
		// a second image frees the first.
		recycleImage();

		bitmap = bm;
		image.setImageBitmap(bitmap);
	}

	/**
	 * This replaces the shown image but leaves the bitmap field as it was, so getImageBitmap can
	 * still return the bitmap set before.
	 */
	public void setDefauldDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	public void recycleImage() {
		if (bitmap != null) {
			// Clearing the view first keeps it from drawing a recycled bitmap.
			image.setImageBitmap(null);

			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setThumbnailInvisible() {
		image.setVisibility(View.INVISIBLE);
	}

	public void setThumbnailVisible() {
		image.setVisibility(View.VISIBLE);
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	/**
	 * This is the size of the background image view, 0 until it has been laid out.
	 */
	public int getThumbnailWidth() {
		return image.getWidth();
	}

	public int getThumbnailHeight() {
		return image.getHeight();
	}
}
