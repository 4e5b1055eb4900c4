/*
 * Sends a POST to user/forgotpassword with an email and an app id, and reports the result through
 * public flags. The caller fills the form with setParameter before the request is sent. The
 * response handler copies the reply's status code, description and message into the inherited
 * fields, and sets success only for code 200. It then runs the finish handler on every path,
 * including parse errors and network failure, so the caller can read isDataRetrieved and success
 * there.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostForgotPassword extends BaseApi {

	public boolean success;
	private static String TAG = "LoginUser";

	public PostForgotPassword(Activity context, Runnable finishHandler) {
		super(context);
		this.setFinishHandler(finishHandler);
		ajaxType = AjaxType.POST;
		endpointApi = "user/forgotpassword";
		responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] rawByte) {
				try {
					String content = new String(rawByte);
					AppUtility.logD(TAG,content);
					// Set before parsing. The catch clears it again if the body is not the
					// expected JSON.
					isDataRetrieved =  true;
					
					JSONObject rawObject = new JSONObject(content);
					JSONObject status = rawObject.getJSONObject("status");
					code = status.getInt("code");
					description = status.getString("description");
					message = rawObject.getString("message");
					
					if(code == 200){						
						success =  true;
					}else{
						success =  false;
					}
					onFinish.run();
				} catch (Exception e) {
					e.printStackTrace();
					isDataRetrieved =  false;
					onFinish.run();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] rawByte, Throwable arg3) {
				String content = "";
				if(rawByte != null && rawByte.length > 0){
					content = new String(rawByte);
				}
				AppUtility.logD(TAG,"failure"+content);
				isDataRetrieved =  false;
				onFinish.run();
			}

		};

			
	}

	

	

	/**
	 * Builds a fresh RequestParams, so a second call replaces the earlier email and app id rather
	 * than adding to them.
	 */
	public void setParameter(String email, String app_id) {
		params = new RequestParams();
		params.put("email", email);
		params.put("app_id", app_id);
		
		
	}
}
