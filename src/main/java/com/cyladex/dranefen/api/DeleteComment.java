/*
 * Deletes a user's comment on an item by sending a DELETE request to "comments" with the access
 * token, item id and comment id. A code-200 status sets success. Any other status sets success to
 * false and lets the shared GlobalData check the token before the finish Runnable runs.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class DeleteComment extends BaseApi {
    private static String TAG = "PostComment";
    public boolean success;

    public DeleteComment(final Activity activity, int itemId, int userCommentsId, String token) {
        super(activity);
        ajaxType = AjaxType.DELETE;
        endpointApi = "comments";
        // A fresh RequestParams replaces the one built by the BaseApi constructor before the three
        // fields are added.
        params = new RequestParams();
        params.put("access_token", token);
        params.put("item_id", "" + itemId);
        params.put("user_comments_id", "" + userCommentsId);

        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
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
                        success=false;
                        // When tokenInvalid returns true, this handler returns without running
                        // onFinish; tokenInvalid is given this request object.
                        GlobalData global=GlobalData.getSingleton(activity);
                        if(global.tokenInvalid(activity,getBaseApiSelf())) return;
                    }
                    onFinish.run();
                } catch (Exception e) {
                    // Parse errors clear isDataRetrieved and still run onFinish, and success may
                    // keep whatever value it had before.
                    e.printStackTrace();
                    isDataRetrieved = false;
                    onFinish.run();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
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
