/*
 * Changes the user's password through the "editpassword" endpoint. The constructor fixes the
 * method, the endpoint and the callbacks. setParameter then builds the form with the access token
 * and both passwords hashed. When a reply arrives, the success callback parses the status block
 * and fills success and data, and every path through either callback runs the finish handler so
 * the caller can read the outcome there.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostChangePassword extends BaseApi {
    private static String TAG = "editpassword";

    /**
     * success is true only for status code 200, and data then holds that reply's "data" value as a
     * string.
     */
    public boolean success;
    public String data;

    public PostChangePassword(Activity contex,  final Runnable finishHandler) {

        super(contex);

        setFinishHandler(finishHandler);
        ajaxType = AjaxType.POST;
        endpointApi = "editpassword";
        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, content);

                    // Set before parsing so any failure below resets it to false in the catch; it
                    // ends true only when parsing completes.
                    isDataRetrieved = true;
                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");


                    // For example, code 400 gives success false with data left unchanged, and
                    // onFinish still runs.
                    if(code == 200) {
                        success = true;
                        data = rawObject.getString("data");

                    }
                    else {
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
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable throwable) {
                String content = "";
                if(rawByte != null && rawByte.length > 0)
                    content = new String(rawByte);
                AppUtility.logD(TAG, "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };

    }

    public void setParameter(String oldPassword,String newPassword, String access_token){
        // Both passwords go through the same GlobalData.SHA256 call, so only the hashed values are
        // placed in the form.
        String sha256OldPassword = GlobalData.SHA256(oldPassword);
        String sha256NewPassword = GlobalData.SHA256(newPassword);

        // A fresh RequestParams is built on each call, discarding any earlier entries, so the form
        // holds exactly these three values.
        params = new RequestParams();
        params.put("access_token", access_token);
        params.put("old_password", sha256OldPassword);
        params.put("new_password", sha256NewPassword);


    }
}
