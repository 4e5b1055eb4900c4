/*
 * Builds a notifications/mark POST in the constructor from a list of integer ids and an access
 * token, so the object is ready to send as soon as it exists. Each id becomes a string "id,1" in a
 * JSON array under "data", and that object is sent serialized as a single form field. The finish
 * handler does nothing, so callers see the result only through success, code and isDataRetrieved.
 * On a non-200 status the GlobalData token check runs, and if it returns true the handler returns
 * without running onFinish.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class PostMark extends BaseApi {
	public boolean success;
	private String token;
	private static String TAG = "PostMark";

	public PostMark(Context context, ArrayList<Integer> listInteger, String token) {
		super(context);
		this.setFinishHandler(new Runnable() {

			@Override
			public void run() {

			}
		});
		ajaxType = AjaxType.POST;
		endpointApi = "notifications/mark";
		this.token = token;

		JSONObject notifications = new JSONObject();
		JSONArray data = new JSONArray();

		for (Integer s : listInteger) {
			// For ids 4 and 9 the field becomes {"data":["4,1","9,1"]}. An empty list sends
			// {"data":[]}.
			data.put(s + ",1");
		}
		notifications.put("data", data);

		params = new RequestParams();
		params.put("access_token", this.token);
		params.put("notifications", notifications.toString());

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

					if (code == 200) {
						success = true;
					} else {
						GlobalData globalData = GlobalData.getSingleton(getContext());
						// success stays false on this branch. onFinish still runs when
						// tokenInvalid returns false.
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
				AppUtility.logD(TAG, "failure" + content);
				isDataRetrieved = false;
				onFinish.run();
			}

		};

	}

}
