/*
 * A plain holder for a side menu entry's name and notification count.
 */
package com.cyladex.dranefen.util;

public class ItemSideMenu {

	public String name;
	public int notif_count;
	
}
