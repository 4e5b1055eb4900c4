/*
 * Builds one list row by inflating a template that holds a title text and a background image, and
 * applies the given typeface to the title. setItem then fills the row with an uppercased title and
 * a bitmap and records the row position.
 */
package com.cyladex.dranefen.controller.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;

public class ItemHome3 extends RelativeLayout {

	private TextView title;
	private ImageView image;
	private Bitmap bitmap;
	private long timestamp;
	private int position;

	@SuppressLint("InflateParams")
	public ItemHome3(Context context, Typeface roboto) {
		super(context);

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and then added to this layout, so the template's views become
		// children that findViewById finds below.
		final View mainContainer = inflater.inflate(
				R.layout.custom_template_home3, null);
		this.addView(mainContainer);

		title = (TextView) findViewById(R.id.title);
		image = (ImageView) findViewById(R.id.background);
		
		title.setTypeface(roboto);

	}

	public void setItem(int position, String title, Bitmap bitmap) {
		this.position = position;
		// title must not be null, since it is uppercased before display.
		this.title.setText(title.toUpperCase());
		this.image.setImageBitmap(bitmap);
	}    
}
