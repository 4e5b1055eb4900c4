/*
 * Shows category names in a list, inflating a row with a title and a line on first use and reusing
 * that row afterwards. Text colour, font and line colour are applied only when a row is first
 * inflated. After that, each call sets only the title text.
 */
package com.cyladex.dranefen.viewadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.other.CategoryItem;
import com.cyladex.dranefen.font.Fonts;

public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

	private int mLineColor;
	private int mTextColor;

	public CategoryAdapter(Context context, int textColor, int lineColor) {
		// The resource id is 0 because getView inflates its own layout instead of using
		// ArrayAdapter's default view.
		super(context, 0);
		mTextColor = textColor;
		mLineColor = lineColor;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_category, null);

			TextView title = (TextView)convertView.findViewById(R.id.title);
			title.setTextColor(mTextColor);
			title.setTypeface(Fonts.get(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
			
			convertView.findViewById(R.id.line).setBackgroundColor(mLineColor);
			// The line gets its colour but starts hidden.
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		}

		// Looked up again here because a reused convertView skips the block above.
		TextView title = (TextView)convertView.findViewById(R.id.title);
		CategoryItem item = getItem(position);
		// A null item is shown as All.
		if(item != null){
			title.setText(item.getCategory_name());
		} else title.setText("All");
		

		return convertView;
	}

}
