/*
 * An ArrayAdapter that shows each Component as an ItemHome3 row, pairing the component's name with
 * the bitmap at the same index in a parallel list, and giving every row one shared bold typeface.
 */
package com.cyladex.dranefen.controller.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.Component;

import java.util.ArrayList;

public class AdapterHome3 extends ArrayAdapter<Component>{

	private Typeface RobotoBold;
	private ArrayList<Bitmap> bitmaps;
	public AdapterHome3(Context context, Typeface RobotoBold,ArrayList<Component> listComponent, ArrayList<Bitmap> bitmaps) {
		super(context,R.layout.adapter_list_item);
		addAll(listComponent);
		this.bitmaps = bitmaps;
		this.RobotoBold = RobotoBold;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHome3 itemView;
		if(convertView==null){
			itemView = new ItemHome3(getContext(),RobotoBold);
		}else{
			itemView = (ItemHome3) convertView;
		}
		
		// Position indexes both lists, so bitmaps must hold at least as many entries as the
		// adapter has items, in the same order.
		itemView.setItem(position,getItem(position).getName(), bitmaps.get(position));
		
		return itemView;
	}

}
