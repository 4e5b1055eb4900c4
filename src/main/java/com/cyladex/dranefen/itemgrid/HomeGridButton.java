/*
 * Builds one home grid cell from the custom_grid_home layout: a square image over an upper-cased
 * component name. The caller sets the bitmap later through setImage and must call recycleImage to
 * free it, since this class only keeps the reference.
 */
package com.cyladex.dranefen.itemgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.Component;

import java.util.Locale;

public class HomeGridButton extends LinearLayout {
	private Component component;
	private ImageView imageButton;
	private TextView textButton;
	private Bitmap bitmap;

	@SuppressLint("InflateParams")
	public HomeGridButton(Context context, Component component,
			int menuTextColor, int widthHomeButton, int imagePadding) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null parent drops the layout's root params, so they are set by hand
		// before addView.
		View view = inflater.inflate(R.layout.custom_grid_home, null);
		LinearLayout.LayoutParams rootParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(rootParams);
		addView(view);

		this.component = component;
		bitmap = null;

		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		imageButton = (ImageView) findViewById(R.id.imageButton);
		textButton = (TextView) findViewById(R.id.textButton);

		// Upper-cases with the default locale, so the label can vary with the device language.
		textButton.setText(component.getName().toUpperCase(Locale.getDefault()));
		textButton.setTextColor(menuTextColor);

		LinearLayout.LayoutParams layoutImage = new LayoutParams(
				widthHomeButton, widthHomeButton);
		imageButton.setLayoutParams(layoutImage);
		// The top padding is twice the side padding, for example imagePadding 5 gives 5, 10, 5, 0.
		imageButton.setPadding(imagePadding, imagePadding * 2, imagePadding, 0);
	}

	/**
	 * Replaces the square params from the constructor, so the image no longer matches
	 * widthHomeButton.
	 */
	public void setSizePicture(int w, int h) {
		LinearLayout.LayoutParams layoutImage = new LayoutParams(w, h);
		imageButton.setLayoutParams(layoutImage);
	}

	public void setImage(Bitmap bm) {
		bitmap = bm;
		imageButton.setImageBitmap(bm);
	}

	public Component getComponent() {
		return component;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ImageView getImageView() {
		return imageButton;
	}

	public TextView getTextView() {
		return textButton;
	}

	public void recycleImage() {
		if (bitmap != null) {
			// The view is cleared before recycle so it never tries to draw a recycled bitmap.
			imageButton.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}

}
