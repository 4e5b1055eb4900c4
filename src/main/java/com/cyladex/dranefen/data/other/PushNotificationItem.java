/*
 * Holds one push notification's three ids and its type, title and message. One constructor reads
 * them from a push payload Bundle, where ids arrive as strings. saveToIntent writes them back as
 * intent extras under indexed keys, and the two-argument constructor reads those same keys. The
 * index must therefore match between saving and restoring, and it lets several items share one
 * Bundle.
 */
package com.cyladex.dranefen.data.other;

import android.content.Intent;
import android.os.Bundle;

public class PushNotificationItem {
	private int item_id;
	private int comp_id;
	private int notif_id;
	private String type;
	private String title;
	private String message;
	private static String PREFIX = "save_push_notification_item_intent_"; 
	
	public PushNotificationItem(Bundle bundle) {
		// Integer.parseInt throws NumberFormatException when an id is missing or not numeric, so
		// the payload must carry all three ids.
		item_id = Integer.parseInt(bundle.getString("item_id"));
		comp_id = Integer.parseInt(bundle.getString("comp_id"));
		notif_id = Integer.parseInt(bundle.getString("notif_id"));
		type = bundle.getString("type");
		title = bundle.getString("title");
		message = bundle.getString("message");
	}
	
	public PushNotificationItem(Bundle bundle, int index) {
		// Keys have no separator: index 1 and "item_id" give
		// "save_push_notification_item_intent_1item_id". A missing int key reads as 0.
		item_id = bundle.getInt(PREFIX + index + "item_id");
		comp_id = bundle.getInt(PREFIX + index + "comp_id");
		notif_id = bundle.getInt(PREFIX + index + "notif_id");
		type = bundle.getString(PREFIX + index + "type");
		title = bundle.getString(PREFIX + index + "title");
		message = bundle.getString(PREFIX + index + "message");
	}
	
	/**
	 * Returns the same intent so calls can be chained for several indexes.
	 */
	public Intent saveToIntent(Intent intent, int index) {
		intent.putExtra(PREFIX + index + "item_id", item_id);
		intent.putExtra(PREFIX + index + "comp_id", comp_id);
		intent.putExtra(PREFIX + index + "notif_id", notif_id);
		intent.putExtra(PREFIX + index + "type", type);
		intent.putExtra(PREFIX + index + "title", title);
		intent.putExtra(PREFIX + index + "message", message);
		return intent;
	}
	
	public int getItem_id() {
		return item_id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getComp_id() {
		return comp_id;
	}

	public int getNotif_id() {
		return notif_id;
	}

}
