/*
 * Uploads an avatar file to the "avatars" endpoint with the access token and reads the reply's
 * status block into the inherited code, description and message. A 200 sets isDataRetrieved true.
 * Any other code goes to GlobalData.tokenInvalid, and when that returns true the success callback
 * returns without running the finish handler. Every other path, including parse errors and request
 * failures, runs the finish handler.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class PostAvatar2  extends BaseApi{
    private String Access_token;

    public String first_name;

    /**
     * The FileNotFoundException comes from RequestParams.put with a File when the file cannot be
     * found, and it is passed on to the caller.
     */
    public PostAvatar2(Activity activity, String access, File file) throws FileNotFoundException {

        super(activity);
        Access_token = access;
        endpointApi = "avatars";
        ajaxType = AjaxType.POST;

        params.put("access_token", Access_token);
        // Adding a File makes the request multipart, with the file as the avatar part.
        params.put("avatar", file);

        this.responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD("avatar", "content" + content);
                    JSONObject rawObject = new JSONObject(content);


                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // Only a 200 sets isDataRetrieved; other codes leave it as it was before the
                    // reply.
                    if(code == 200) {

                        isDataRetrieved = true;
                    }else {
                        GlobalData globalData = GlobalData.getSingleton(getContext());
                        // When this returns true, onFinish is not run from this callback, so code
                        // waiting on the finish handler does not hear from this path.
                        if(globalData.tokenInvalid(getContext(),getBaseApiSelf())){
                            return;
                        }
                    }
                    onFinish.run();

                } catch (Exception e) {
                    // Any JSON error, such as a missing message key, ends here; isDataRetrieved
                    // becomes false and onFinish still runs.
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
                AppUtility.logD("avatar", "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };

    }
}
