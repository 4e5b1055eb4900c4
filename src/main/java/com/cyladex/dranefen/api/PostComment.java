/*
 * Posts a comment on an item to the "comments" endpoint, with the form built in the constructor
 * from the access token, item id and comment text. The success callback parses the status block. A
 * 200 sets success, and any other code is first passed to GlobalData.tokenInvalid. The finish
 * handler runs on every path except when tokenInvalid returns true, in which case the callback
 * returns without it.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostComment extends BaseApi {
    private static String TAG = "PostComment";

    public boolean success;
    /**
     * Kept as text; the int from the constructor is converted once and reused for the form.
     */
    private String itemId;
    private String token;
    private String content;
    public PostComment(Activity contex, Runnable finishHandler, int itemId, String token, String content) {
        super(contex);
        setFinishHandler(finishHandler);

        ajaxType = AjaxType.POST;
        endpointApi = "comments";

        // Converts the int to a string, e.g. 42 becomes "42"; the second concatenation below
        // leaves it unchanged.
        this.itemId = ""+ itemId;
        this.token = token;
        this.content = content;

        // The form is complete after construction, so no separate parameter call is needed before
        // sending.
        params = new RequestParams();
        params.put("access_token", this.token);
        params.put("item_id", "" + this.itemId);
        params.put("content", this.content);

        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    // This local shadows the content field: it holds the reply body, not the
                    // comment text that was sent.
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, content);

                    isDataRetrieved = true;
                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // The other branch never assigns success, so on a fresh object it stays false.
                    if(code == 200) {
                        success = true;
                    }
                    else {

                        GlobalData globalData = GlobalData.getSingleton(getContext());
                        // tokenInvalid gets this request via getBaseApiSelf(); a true result skips
                        // onFinish on this path.
                        if (globalData.tokenInvalid(getContext(), getBaseApiSelf())) {
                            return;
                        }
                    }
                    onFinish.run();
                } catch (Exception e) {
                    // A parse error here still runs onFinish, with isDataRetrieved reset to false.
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
}
