/*
 * Sends an order (app id, user name and cart data) to the inherited "purchase" endpoint and
 * records the reply. The JSON status block fills the inherited code, description and message
 * fields, and success becomes true only for status code 200. onFinish runs after a success, a
 * parse failure or a transport failure alike.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class SendPurchase extends BaseApi
{
    private boolean success;

    public SendPurchase(Activity context, String appId, String userName, String cartData)
    {
        super(context);
        this.ajaxType = AjaxType.POST;
        this.endpointApi = "purchase";

        params.put("app_id", appId);
        params.put("username", userName);
        params.put("order", cartData);

        this.responseHandler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte)
            {
                try
                {
                    String content = new String(rawByte);
                    // The raw reply is logged before parsing, so a body that fails to parse still
                    // shows up in the log.
                    AppUtility.logD("SendPurchase", content);
                    isDataRetrieved = true;

                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");

                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // A status code other than 200 inside an otherwise valid reply still counts as
                    // retrieved data but leaves success false.
                    if(code == 200)
                    {
                        success = true;
                    }

                    onFinish.run();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    isDataRetrieved = false;
                    onFinish.run();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error)
            {
                String content = "";
                if(rawByte != null && rawByte.length > 0)
                {
                    content = new String(rawByte);
                }

                AppUtility.logD("CheckUpdate", "failure" + content);
                // Transport failures and non-2xx HTTP responses land here. The error body, if any,
                // is only logged, and success stays false.
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    /**
     * Returns false until a reply carrying status code 200 has been parsed.
     */
    public boolean isSuccess()
    {
        return success;
    }
}
