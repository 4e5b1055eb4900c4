/*
 * Logs a user in by POSTing to the "login" endpoint and turning the JSON reply into public fields
 * for the caller. The constructor fixes the method, the endpoint and the response handler.
 * setParameter then builds the form with the username, a hashed password, the handset id and the
 * application id. When the reply arrives, either callback updates isDataRetrieved and the
 * inherited status fields, then runs the finish handler, so the caller reads success and data
 * inside that Runnable.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class LoginUser extends BaseApi {
    private static String TAG = "LoginUser";

    /**
     * True only when the reply's status code is 200; data then holds the raw "data" string taken
     * from that same reply.
     */
    public boolean success;
    public String data;

    public LoginUser(final Activity context, final Runnable finishHandler) {
        super(context);
        setFinishHandler(finishHandler);

        ajaxType = AjaxType.POST;
        endpointApi = "login";
        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, content);
                    // Set before parsing so any missing key or bad JSON below drops into the
                    // catch, which resets it to false; it stays true only when every read
                    // succeeds.
                    isDataRetrieved = true;
                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // A reply such as {"status":{"code":401,...}} parses fully but leaves success
                    // false and data unchanged.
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

    public void setParameter(String username, String password, int application_id, String handset_id){

        // Only the GlobalData.SHA256 result, never the password argument itself, is placed in the
        // form.
        String sha256 = GlobalData.SHA256(password);

        // A fresh RequestParams replaces any earlier one, so calling this twice keeps only the
        // latest credentials.
        params = new RequestParams();
        params.put("username", username);
        params.put("password", sha256);
        params.put("handset_id", handset_id);
        // The int is sent as text, e.g. 7 becomes "7".
        params.put("application_id", ""+application_id);

    }
}
