/*
 * Requests only the engagement figures of one item from the same item_type/item_id endpoint a full
 * detail fetch uses, narrowed by a field parameter. A 200 reply stores the data object in result,
 * which can be read directly or through getResult(). A non-200 reply is offered to
 * GlobalData.tokenInvalid, which can keep onFinish from running here. Every other outcome ends in
 * the inherited onFinish callback.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetItemStatistic extends BaseApi
{
    private static String TAG="statistic";

    public JSONObject result;

    public GetItemStatistic(Context context, String item_type, int item_id,
                            String access_token)
    {
        super(context);
        // item_type "event" with item_id 3 gives event/3, the same path as the full detail
        // request.
        endpointApi = item_type + "/"+item_id;

        params.put("access_token", access_token);
        // The five field names are sent as one comma-separated string value with no spaces.
        params.put("field", "is_like,is_favorite,comment_count,like_count,avg_rate");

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

                    if (code == 200) {
                        // With this inner try, a missing or non-object "data" clears result
                        // and sets isDataRetrieved to false.
                        try {
                            result = jsonRootObject.getJSONObject("data");
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            result = null;
                            isDataRetrieved = false;
                        }
                    }
                    else
                    {
                        // On a non-200 reply result keeps its earlier value and isDataRetrieved
                        // stays true; if tokenInvalid returns true, the handler returns and
                        // onFinish does not run.
                        GlobalData data = GlobalData.getSingleton(getContext());
                        if (data.tokenInvalid(getContext(), getBaseApiSelf())) return;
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

                // Network or HTTP failures leave result at whatever the last successful reply
                // stored.
                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    /**
     * Returns the same object as the public result field, null until a 200 reply with a data
     * object has arrived.
     */
    public JSONObject getResult()
    {
        return result;
    }

}
