/*
 * A side menu row showing an upper-cased component name and a notification count, both in one
 * typeface. Only setCount hides the row: it is GONE while the count is zero and VISIBLE otherwise.
 */
package com.cyladex.dranefen.itemlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivity;
import com.cyladex.dranefen.data.Component;

public class SideMenuItem extends RelativeLayout {
	private TextView name,count;
	private Component component;
	private int notifCount;
	
	public SideMenuItem(BaseActivity activity, Component component, Typeface typeFace, int notifCount) {
		super(activity);
		
		this.component 	= component;
		this.notifCount = notifCount;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		addView(inflater.inflate(R.layout.custom_side_menu_item, null));
		
		name 	= (TextView) findViewById(R.id.name);
		count 	= (TextView) findViewById(R.id.count);

		name.setTypeface(typeFace);
		count.setTypeface(typeFace);
		
		name.setText(component.getName().toUpperCase());
		// The constructor does not hide the row on a zero count, so a row starts visible until
		// setCount is called.
		count.setText(""+notifCount);
	}
	
	public Component getComponent(){
		return this.component;
	}
	
	public void setCount(int notifCount){
		this.notifCount = notifCount;
		count.setText(""+notifCount);
		
		// For example, setCount(0) hides the whole row, and setCount(3) shows it again with the
		// text "3".
		if(notifCount==0)
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
	}
	
	public int getNotifCount(){
		return notifCount;
	}
	
}
