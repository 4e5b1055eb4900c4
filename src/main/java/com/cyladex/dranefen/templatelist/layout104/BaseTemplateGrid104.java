/*
 * Supplies the two-column grid screen: it picks its layout and builds a TemplateAdapter104 from
 * the screen width alone.
 */
package com.cyladex.dranefen.templatelist.layout104;

import android.graphics.Point;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class BaseTemplateGrid104 extends BaseTemplateGridView
{
	@Override
	public int getLayoutView()
	{
		return R.layout.activity_template_list_104;
	}
	
	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter()
	{
        Point dimentionScreen = AppUtility.getScreenSize(getSelfActivity());
		return new TemplateAdapter104(this, dimentionScreen.x);
	}
	
	/**
	 * The cells here have no gaps, so both spacings are 0 and each cell can take exactly half the
	 * screen.
	 */
	@Override
	protected int getGridVerticalSpacing()
	{
		return 0;
	}

	@Override
	protected int getGridHorizontalSpacing() 
	{
		return 0;
	}
}
