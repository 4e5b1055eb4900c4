/*
 * Updates the user's profile with a POST to users that carries the access token, full name, email
 * and country. The constructor also keeps the three profile values in public fields, so a caller
 * can read back what was sent. A 200 status leaves isDataRetrieved true. Any other code sets it
 * false and passes this request to GlobalData.tokenInvalid, which ends the handler without calling
 * onFinish when it returns true. Parse errors and network failures always run onFinish with
 * isDataRetrieved false.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostUser extends BaseApi {
	public String full_name;
	public String email;
	public String country;
	private String Access_token;

	public PostUser(Activity context, String access, String full_name,String ema,String co) {
		super(context);
		Access_token = access;
		this.full_name = full_name;
		this.email=ema;
		this.country=co;
	
		endpointApi = "users";
		ajaxType = AjaxType.POST;
		// These values come from the fields just assigned, so they match the constructor
		// arguments.
		params.put("access_token", Access_token);
		params.put("full_name", full_name);
		params.put("email", email);
		params.put("country", country);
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

					// isDataRetrieved was set true before parsing, and this check is what turns a
					// non-200 reply into a failure.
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
				AppUtility.logD("GetApplication", "failure" + content);
				isDataRetrieved = false;
				onFinish.run();
			}

		};

	}

}
