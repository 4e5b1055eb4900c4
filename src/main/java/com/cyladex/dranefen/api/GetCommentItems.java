/*
 * Fetches a page of comments for an item with a GET request, addressing the item by a type path
 * segment and a numeric id and passing offset and limit as string parameters. When the reply's
 * status code is 200 the data array is stored in listComment. Every outcome then runs the
 * inherited onFinish callback so the caller can read listComment, code, message and
 * isDataRetrieved.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetCommentItems extends BaseApi
{
    private static String TAG="getcomment";

    public JSONArray listComment;

    public GetCommentItems(Activity mActivity, String type, int item_id,
                           int offset, int limit)
    {
        super(mActivity);
        // type "photo" with item_id 12 gives photo/12/comments.
        endpointApi = type + "/"+item_id+"/comments";

        ajaxType = AjaxType.GET;

        // Paging values are sent as strings: offset 20 and limit 10 become "20" and "10".
        params.put("offset", "" + offset);
        params.put("limit", "" + limit);

        ajaxType = AjaxType.GET;

        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String single = new String(rawByte);
                    AppUtility.logD(TAG, "success " + single);

                    isDataRetrieved = true;

                    JSONObject jsonRootObject = new JSONObject(single);

                    JSONObject objStatus = jsonRootObject.getJSONObject("status");
                    code = objStatus.getInt("code");
                    description = objStatus.getString("description");
                    message = jsonRootObject.getString("message");

                    // A 200 reply without a data array is only logged here: isDataRetrieved stays
                    // true and listComment is not assigned.
                    if (code == 200) {
                        try {
                            listComment = jsonRootObject.getJSONArray("data");
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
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
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
                String single="";
                if (rawByte==null || rawByte.length<=0)
                    single="";
                else
                    single = new String(rawByte);

                // The failure body, when present, is used only for the log line; listComment is
                // left as it was.
                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }


}
