/*
 * A single-line, upper-cased home menu entry for one component, using the given typeface and the
 * large HOME_ITEM_LIST size.
 */
package com.cyladex.dranefen.itemlist;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.font.FontSize;
import com.cyladex.irfan.util.AppUtility;

public class HomeListTextView extends TextView {
	/**
	 * Public and not set in this constructor, so these stay 0 unless a caller assigns them.
	 */
	public int componentId;
	public int typeId;
	private Component component;

	public HomeListTextView(Context act, Component component, Typeface face) {
		super(act);
		this.component = component;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// A negative extra spacing of 10 dp pulls the lines together.
		this.setLineSpacing(-AppUtility.dpToPx(10, act), 1f);

		this.setLayoutParams(params);
		this.setTextSize(FontSize.HOME_ITEM_LIST);
		this.setSingleLine(true);
		this.setText(this.component.getName().toUpperCase());

		this.setTypeface(face);

	}

	public Component getComponent() {
		return component;
	}
}
