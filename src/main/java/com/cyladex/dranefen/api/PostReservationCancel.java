/*
 * Cancels a reservation by its cart number with a POST to reservation/cancel, with both fields set
 * in the constructor. The reply's status code alone decides the outcome. A 200 marks
 * isDataRetrieved true. Any other code marks it false and hands this request to
 * GlobalData.tokenInvalid, which can stop the handler before onFinish runs. Callers read
 * isDataRetrieved, and parse errors and transport failures run onFinish with it false.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostReservationCancel extends BaseApi {
	public boolean success;
	private static final String TAG = "PostReservationCancel";

	public PostReservationCancel(Activity context, String cartNumber, String access_token) {
		super(context);
		ajaxType = AjaxType.POST;
		endpointApi = "reservation/cancel";
		params.put("access_token", access_token);
		params.put("cart_number", cartNumber);
	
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
					
					// isDataRetrieved was already set true before parsing, so this branch decides
					// its final value.
					if (code == 200) {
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

}
