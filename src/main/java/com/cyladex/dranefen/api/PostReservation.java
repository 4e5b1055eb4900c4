/*
 * Places a reservation order with a POST to reservation/order, building every form field in the
 * constructor from the booking details and the access token. The reply is judged by its
 * data.cart_number, not by its status code. A non-empty cart number is kept as the confirmation
 * number and marks the data as retrieved. An empty one clears isDataRetrieved and passes this
 * request to GlobalData.tokenInvalid, which can end the handler without running onFinish. Callers
 * read the result through getConfirmationNumber.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostReservation extends BaseApi {
	public boolean success;
	private String content;
	private String token;
	private String itemId;
	private static final String TAG = "PostReservation";
	private String confirmationNumber;

	public PostReservation(Activity context, int itemId, String locationId, String name, String phone, String email, String startDate,
			String endDate, String startTime, String endTime, int amount, String access_token) {
		super(context);
		ajaxType = AjaxType.POST;
		endpointApi = "reservation/order";
		params.put("access_token", access_token);
		params.put("email", email);
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("item_id", "" + itemId);
		// A missing location id is sent as "-1" rather than left out, so the location_id field is
		// always present.
		if(locationId != null){
			params.put("location_id", locationId);
		}else{
			params.put("location_id", "-1");
		}
		params.put("amount", "" + amount);
		params.put("name", name);
		params.put("phone", phone);
	
		responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] rawByte) {
				try {
					String content = new String(rawByte);
					AppUtility.logD(TAG, content);
					isDataRetrieved = true;

					JSONObject rawObject = new JSONObject(content);
					JSONObject status = rawObject.getJSONObject("status");
					code = status.getInt("code");
					description = status.getString("description");
					message = rawObject.getString("message");
					
					JSONObject data = rawObject.getJSONObject("data");
					// Any exception while reading data or cart_number goes to the catch, which
					// still runs onFinish with isDataRetrieved false.
					confirmationNumber = data.getString("cart_number");
					
					// The status code is not checked here. A reply with any code and a non-empty
					// cart number counts as retrieved.
					if (confirmationNumber != null && !confirmationNumber.isEmpty()) {
						isDataRetrieved =  true;
					} else {
						isDataRetrieved =  false;
						GlobalData globalData = GlobalData.getSingleton(getContext());
						if (globalData.tokenInvalid(getContext(), getBaseApiSelf())) {
							return;
						}
					}

					onFinish.run();
				} catch (Exception e) {
					e.printStackTrace();
					isDataRetrieved = false;
					onFinish.run();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] rawByte, Throwable arg3) {
				String content = "";
				if (rawByte != null && rawByte.length > 0) {
					content = new String(rawByte);
				}
				AppUtility.logD("CheckUpdate", "failure" + content);
				isDataRetrieved = false;
				onFinish.run();
			}

		};

		
	}
	
	/**
	 * Null until a reply has been parsed this far. An empty cart number is also stored, because
	 * the assignment comes before the emptiness check.
	 */
	public String getConfirmationNumber(){
		return confirmationNumber;
	}

}
