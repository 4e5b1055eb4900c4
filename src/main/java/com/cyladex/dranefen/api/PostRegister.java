/*
 * Registers a new account with a POST to register. The caller supplies the form fields through
 * setParameter, which hashes the password with GlobalData.SHA256 before adding it. The response
 * handler treats status code 201 as success and copies the reply's data string into data. Any
 * other code sets success to false. The finish handler runs on every path, with isDataRetrieved
 * false after a parse error or a transport failure.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostRegister extends BaseApi {

	/**
	 * Raw string from the reply's "data" field. It is filled only when the status code is 201 and
	 * otherwise keeps its previous value.
	 */
	public String data;

	public boolean success;
	private static String TAG = "RegisterUser";

	public PostRegister(Activity context, Runnable finishHandler) {
		super(context);
		this.setFinishHandler(finishHandler);
		endpointApi = "register";
		ajaxType = AjaxType.POST;
		responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] rawByte) {
				try {
					String content = new String(rawByte);

					isDataRetrieved = true;
					AppUtility.logD(TAG, content);

					JSONObject rawObject = new JSONObject(content);
					JSONObject status = rawObject.getJSONObject("status");
					code = status.getInt("code");
					description = status.getString("description");
					message = rawObject.getString("message");

					// This request counts 201 as success, where the other requests in this package
					// check for 200.
					if (code == 201) {
						data = rawObject.getString("data");
						success = true;
					} else {
						success = false;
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

	public void setParameter(String username, String email, String password, int application_id,
			String handset_id) {
		
		// Only the hash goes into params, so the plain password is never sent.
		String password_hsh = GlobalData.SHA256(password);
		params = new RequestParams();
		params.put("username", username);
		params.put("email",  email);
		params.put("password", password_hsh);
		params.put("handset_id", handset_id);
		// The int id is concatenated into a string so that it goes in as a text field like the
		// others.
		params.put("application_id", ""+application_id);

	}

}
