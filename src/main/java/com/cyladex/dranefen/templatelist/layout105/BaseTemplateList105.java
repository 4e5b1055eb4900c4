/*
 * Sets up the text-only template list screen. After the base onCreate it styles the list divider,
 * and it supplies the 105 layout and an adapter built with the inherited colour theme.
 */
package com.cyladex.dranefen.templatelist.layout105;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class BaseTemplateList105 extends BaseTemplateListView
{
	protected static String TAG = "template10";
	
	@Override
	@SuppressLint("DefaultLocale")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Rows are separated by a 1dp line in grey_light. getColor(int) is the older Resources
		// overload that takes no theme.
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.grey_light)));
		listview.setDividerHeight(AppUtility.dpToPx(1, getSelfActivity()));
	}
	
	@Override
	public int getLayoutView()
	{
		return R.layout.activity_template_list_105;
	}
	
	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter() 
	{
		return new TemplateAdapter105(this, colorTheme);
	}
}
