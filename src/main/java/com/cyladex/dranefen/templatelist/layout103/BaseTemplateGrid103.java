/*
 * Supplies the three-column grid screen with its layout and adapter. The adapter takes the screen
 * width in pixels and these two spacings, 10dp vertical and 5dp horizontal, and uses them to size
 * each square cell.
 */
package com.cyladex.dranefen.templatelist.layout103;

import android.graphics.Point;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class BaseTemplateGrid103 extends BaseTemplateGridView
{
	@Override
	public int getLayoutView()
	{
		return R.layout.activity_template_list_103;
	}
	
	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter()
	{
        // Only the x (width) is used, because the adapter derives the column width from it alone.
        Point dimentionScreen = AppUtility.getScreenSize(getSelfActivity());

		return new TemplateAdapter103(this, dimentionScreen.x, getGridVerticalSpacing(), getGridHorizontalSpacing());
	}

	@Override
	protected int getGridVerticalSpacing()
	{
		return AppUtility.dpToPx(10, getSelfActivity());
	}

	@Override
	protected int getGridHorizontalSpacing() 
	{
		return AppUtility.dpToPx(5, getSelfActivity());
	}
}
