/*
 * String adapter for spinners that colours both the closed view and the drop-down rows from shared
 * theme data, read once at construction. The closed view uses the app design's secondary font
 * colour. Drop-down rows use the navigation background colour and the action-bar text colour. The
 * adapter starts empty, and items are added through the ArrayAdapter add methods.
 */
package com.cyladex.dranefen.customui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

public class SpinnerAdapter extends ArrayAdapter<String> {

	protected Activity context;
	protected int textColor;
	protected int backgroundNavStyle;
	protected int foregroundNavStyle;

	public SpinnerAdapter(Activity context) {
		// Resource id 0 is passed because both view methods inflate their own layouts instead of
		// using the one ArrayAdapter would.
		super(context, 0);
		this.context = context;

		this.textColor = GlobalData.getSingleton(context).appDesign.getSecondaryFontColor();

		this.backgroundNavStyle = GlobalData.getSingleton(context).appDesign.getBackground_nav_style();

		// actionbar_text_color is a resource id and is resolved to a colour here; the other two
		// values are already colours.
		this.foregroundNavStyle = context.getResources().getColor(GlobalData.getSingleton(context).colorTheme.actionbar_text_color);

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.custom_spinner_dropdown, parent, false);
			// The background is set only on newly inflated rows; recycled rows keep the background
			// from when they were first inflated.
			row.setBackgroundColor(backgroundNavStyle);
		}

		String item = getItem(position);
		// A null item returns the row without setting its text or colour.
		if (item== null) 
			return row;

		TextView text1= (TextView)row.findViewById(R.id.text);
		text1.setTextColor(foregroundNavStyle);

		text1.setText(item);
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.custom_spinner_view, parent, false);
		}

		String item = getItem(position);
		if (item== null) 
			return row;

		TextView text1= (TextView)row.findViewById(R.id.text);
		text1.setTextColor(textColor);
		text1.setText(item);
		return row;
	}
}
