/*
 * Fixed home screen text sizes, passed to TextView.setTextSize as sp.
 */
package com.cyladex.dranefen.font;

public class FontSize {
	public final static int HOME_ITEM_LIST 		= 50;
	public final static int HOME_TITLE 			= 60;
}
