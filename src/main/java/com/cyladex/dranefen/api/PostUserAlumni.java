/*
 * Sends profile fields to the users endpoint, like PostUser does, but takes them as a list of
 * name-value pairs instead of fixed arguments. The pairs are added after the access token.
 * Response handling is the same: a 200 marks isDataRetrieved true, and other codes set it false
 * and consult GlobalData.tokenInvalid, which can stop the handler before onFinish runs.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.UserAlumni;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class PostUserAlumni extends BaseApi {
	
	private String Access_token;

	public PostUserAlumni(Activity context, String access, ArrayList<UserAlumni.UserAlumniWrap> listItem) {
		super(context);
		Access_token = access;
	
		endpointApi = "users";
		ajaxType = AjaxType.POST;
		params.put("access_token", Access_token);
		// Each pair becomes one form field named by item.parameter. With the loopj RequestParams,
		// a later put under the same name, including access_token, replaces the earlier value. An
		// empty list sends only the token.
		for(UserAlumni.UserAlumniWrap item : listItem){
			params.put(item.parameter, item.value);
		}
		responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] rawByte) {
				try {
					String content = new String(rawByte);
					AppUtility.logD("postprofile", content);
					isDataRetrieved = true;

					JSONObject rawObject = new JSONObject(content);
					JSONObject status = rawObject.getJSONObject("status");
					code = status.getInt("code");
					description = status.getString("description");
					 message = rawObject.getString("message");

					if (code == 200) {
						isDataRetrieved =  true;
					} else {
						isDataRetrieved =  false;
						GlobalData globalData = GlobalData.getSingleton(getContext());
						if (globalData.tokenInvalid(getContext(), getBaseApiSelf())) {
							// Returning here skips onFinish for this response, so the caller gets
							// no finish callback.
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
				AppUtility.logD("GetApplication", "failure" + content);
				isDataRetrieved = false;
				onFinish.run();
			}

		};

	}

}
