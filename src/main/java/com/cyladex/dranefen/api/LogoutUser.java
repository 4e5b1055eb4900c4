/*
 * Sends the access token to the "logout" endpoint and only logs the reply body. Neither callback
 * parses JSON or runs a finish handler. The only state they change is isDataRetrieved, which is
 * set false when decoding throws or the request fails.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;

import cz.msebera.android.httpclient.Header;

public class LogoutUser extends BaseApi{

    private static String TAG = "LogoutUser";
    public boolean success;

    public LogoutUser(Context context, String access_token) {
        super(context);

        ajaxType = AjaxType.POST;
        endpointApi = "logout";
        // Written into the inherited params object rather than a new RequestParams, so it adds to
        // whatever that object already holds.
        params.put("access_token", access_token);

        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, content);
                } catch (Exception e) {
                    e.printStackTrace();
                    isDataRetrieved = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable throwable) {
                String content = "";
                // The guard means a null or empty failure body logs just "failure" instead of
                // being decoded.
                if(rawByte != null && rawByte.length > 0)
                    content = new String(rawByte);
                AppUtility.logD(TAG, "failure" + content);
                isDataRetrieved = false;
            }
        };

    }
}
