/*
 * Uploads an avatar read from an InputStream to the "avatars" endpoint, together with the access
 * token. The reply's status block fills the inherited code, description and message. A 200 marks
 * isDataRetrieved true, while any other code is first passed to GlobalData.tokenInvalid. The
 * finish handler runs on every path except the one where tokenInvalid returns true; there the
 * success callback returns without it.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;

public class PostAvatar extends BaseApi {
    /**
     * Read only once, to put the token into the form during construction.
     */
    private String Access_token;

    public String first_name;

    public PostAvatar(Activity activity, String access, InputStream file){

        super(activity);
        Access_token = access;
        endpointApi = "avatars";
        ajaxType = AjaxType.POST;

        params.put("access_token", Access_token);
        // Putting a stream into RequestParams makes the request a multipart upload with the stream
        // as the avatar part.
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

                    // isDataRetrieved is assigned only on this branch; on a non-200 reply it keeps
                    // whatever value it already had.
                    if(code == 200) {

                        isDataRetrieved = true;
                    }else {
                        GlobalData globalData = GlobalData.getSingleton(getContext());
                        // This request object is handed over through getBaseApiSelf(); a true
                        // result skips onFinish here.
                        if(globalData.tokenInvalid(getContext(),getBaseApiSelf())){
                            return;
                        }
                    }
                    onFinish.run();

                } catch (Exception e) {
                    // A missing status, code, description or message key lands here and still runs
                    // onFinish, with isDataRetrieved false.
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
