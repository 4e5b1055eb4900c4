/*
 * Fetches the full record of one item, addressed by an item type path segment and a numeric id,
 * and sends the access token as a parameter. A 200 reply stores the data object, which getResult()
 * returns. A non-200 reply is first offered to GlobalData.tokenInvalid, and if that returns true
 * onFinish is not run here. Otherwise the inherited onFinish callback runs after success, parse
 * error or network failure alike.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetDetailItem extends BaseApi
{
    private JSONObject result;

    public GetDetailItem(Context context, String item_type,
                         int item_id, String access_token)
    {
        super(context);

        // item_type "event" with item_id 3 gives the endpoint event/3.
        endpointApi = item_type + "/"+item_id;
        AppUtility.logD("GetDetailItem", "GetDetailItem : " + item_type);

        params.put("access_token", access_token);

        ajaxType = AjaxType.GET;

        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String single = new String(rawByte);
                    AppUtility.logD("GetDetailItem", single);

                    isDataRetrieved = true;

                    JSONObject jsonRootObject = new JSONObject(single);

                    JSONObject objStatus = jsonRootObject.getJSONObject("status");
                    code = objStatus.getInt("code");
                    description = objStatus.getString("description");
                    message = jsonRootObject.getString("message");
                    if (code == 200)
                    {
                        // If data is missing or is not an object, the outer catch runs and sets
                        // isDataRetrieved to false, leaving result unassigned.
                        result = jsonRootObject.getJSONObject("data");
                    }
                    else
                    {
                        GlobalData data = GlobalData.getSingleton(getContext());
                        // isDataRetrieved stays true on this path; when tokenInvalid returns true
                        // the handler returns before onFinish.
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

                AppUtility.logD("GetApplication", "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    /**
     * Returns the data object of the last 200 reply on this instance, or null if none has arrived.
     */
    public JSONObject getResult()
    {
        return result;
    }
}
