/*
 * Turns a JSON array of plugin entries into per-feature flags and, for some features, the entry
 * objects themselves. Each element is either an object carrying "plugin_id" or a bare number.
 * Objects with ids 1 to 4 are kept whole, and ids 7 and 8 set the login-wall and no-register
 * flags. Bare numbers 1 to 4 set only boolean flags. After the loop, the reservation object's
 * "plugin_data" query string is split into named fields on that same object, and each feature
 * getter reports true if either form of its id appeared.
 */
package com.cyladex.dranefen.data.other;

import android.net.Uri;

import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

public class PluginFeature {
	
	private JSONObject augmentedReality;
	private JSONObject reservation;
	private JSONObject augmentedDirection;
	private JSONObject cart;
	
	private boolean booleanaugmentedReality;
	private boolean booleanhotel;
	private boolean booleanaugmentedDirection;
	private boolean booleancart;
	
	private boolean booleanLoginWall;
	private boolean booleanNoRegister;
	
	/**
	 * Elements that match no listed id are ignored. A later object with the same id replaces the
	 * earlier one. An exception on one element is printed and the loop moves on to the next.
	 */
	public PluginFeature(JSONArray plugin) { 
		if (plugin != null) {
			for (int i = 0; i < plugin.length(); i++) {
				try {
					JSONObject jObj = plugin.optJSONObject(i); 
					if (jObj != null){
						if (jObj.optInt("plugin_id") == 1) {
							augmentedReality = jObj;
						} else if (jObj.optInt("plugin_id") == 2) {
							reservation = jObj;
						} else if (jObj.optInt("plugin_id") == 3) {
							augmentedDirection = jObj;
						} else if (jObj.optInt("plugin_id") == 4) {
							cart = jObj;
						} else if (jObj.optInt("plugin_id") == 7) {
							booleanLoginWall = true;
						} else if (jObj.optInt("plugin_id") == 8) {
							booleanNoRegister = true;
						}
					} else {
						// optJSONObject gave null, so the element is read as a bare number. This
						// form keeps no object, so getReservation can be true while
						// getReservationObject is still null.
						if (plugin.optInt(i) == 1) {
							booleanaugmentedReality = true;
						} else if (plugin.optInt(i) == 2) {
							booleanhotel = true;
						} else if (plugin.optInt(i) == 3) {
							booleanaugmentedDirection = true;
						} else if (plugin.optInt(i) == 4) {
							booleancart = true;
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		if (reservation != null) {
			String data = reservation.optString("plugin_data");
			if (data != null) {
				// The base URL is prepended only so Uri can parse plugin_data as a query string;
				// the host is never read. For example, "loc_id=5&res_id=9" yields loc_id "5", and
				// keys missing from the query come back null from getQueryParameter.
				String dummyUrl = "http://www.google.com?";
				Uri uri = Uri.parse(dummyUrl + data);
				reservation.put("is_loc", uri.getQueryParameter("is_loc"));
				reservation.put("loc_id", uri.getQueryParameter("loc_id"));
				reservation.put("res_id", uri.getQueryParameter("res_id"));
				reservation.put("type_res_id", uri.getQueryParameter("type_res_id"));
				reservation.put("is_start_date", uri.getQueryParameter("is_start_date"));
				reservation.put("is_end_date", uri.getQueryParameter("is_end_date"));
				reservation.put("is_end_time", uri.getQueryParameter("is_end_time"));
				reservation.put("is_start_time", uri.getQueryParameter("is_start_time"));
			}
		}
	}
	
	public boolean getAugmentedReality() {
		// True if the object form with id 1 was seen, otherwise the flag from the bare-number
		// form.
		return augmentedReality != null ? true : booleanaugmentedReality; 
	}
	
	public boolean getReservation() {
		return reservation != null ? true : booleanhotel;
	}
	
	public boolean getAugmentedDirection() {
		return augmentedDirection != null ? true : booleanaugmentedDirection;
	}
	
	public boolean getCart() {
		return cart != null ? true : booleancart;
	}
	
	public boolean isBooleanLoginWall() {
		return booleanLoginWall;
	}
	
	public boolean isBooleanNoRegister() {
		return booleanNoRegister;
	}
	
	/**
	 * Null unless an object entry with plugin_id 2 was present; if it was, it carries the fields
	 * parsed from plugin_data.
	 */
	public JSONObject getReservationObject() {
		return reservation;
	}
}
