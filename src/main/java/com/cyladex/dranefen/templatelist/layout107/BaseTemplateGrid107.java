/*
 * The grid variant of the template screen supplies its layout and builds a TemplateAdapter107
 * sized from the screen width. It reports zero vertical and horizontal grid spacing.
 */
package com.cyladex.dranefen.templatelist.layout107;

import android.graphics.Point;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class BaseTemplateGrid107 extends BaseTemplateGridView {

	@Override
	public int getLayoutView() {
		return R.layout.activity_template_list_107;
	}

	public ArrayAdapter<TemplateItem> getTemplateAdapter() {

		// The screen width is passed on so that the adapter can make each cell half of it.
		Point p = AppUtility.getScreenSize(getSelfActivity());

		return new TemplateAdapter107(this, p.x);
	}
	
	protected int getGridVerticalSpacing() {
		return 0;
	}

	protected int getGridHorizontalSpacing() {
		return 0;
	}

}
