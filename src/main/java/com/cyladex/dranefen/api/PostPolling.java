/*
 * Submits a vote for a poll option to polling/vote, with the token, item id and option id all set
 * in the constructor. The reply's status fields are copied into the inherited code, description
 * and message, and a 200 sets success. On any other code GlobalData.tokenInvalid is asked about
 * this request, and the caller's finish handler runs only when it returns false. Parse errors and
 * transport failures always run the finish handler with isDataRetrieved false.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostPolling extends BaseApi {

	public boolean success;
	private static String TAG = "PostComment";

	public PostPolling(Activity context, Runnable finishHandler, int itemId, String access_token, long option_id) {
		super(context);
		this.setFinishHandler(finishHandler);
		ajaxType = AjaxType.POST;
		endpointApi = "polling/vote";
		params = new RequestParams();
		params.put("access_token", access_token);
		// Both ids are sent as decimal strings, and the long option id keeps its full value:
		// 4294967296 is sent as "4294967296".
		params.put("item_id", "" + itemId);
		params.put("option_id", "" + option_id);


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
						// Returning here skips onFinish, so a caller waiting on the finish handler
						// gets no callback for this response.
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
