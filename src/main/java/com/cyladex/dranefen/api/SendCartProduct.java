/*
 * Posts cart data and an e-mail address to the inherited "email" endpoint and records the server's
 * status reply. The response handler copies the status code, description and message into
 * inherited fields and sets success only for status code 200. It then runs onFinish on every path,
 * so isSuccess means something only after onFinish has run.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class SendCartProduct extends BaseApi
{
    private boolean success;

    public SendCartProduct(Activity context, String setCartData, String email)
    {
        super(context);
        this.ajaxType = AjaxType.POST;
        this.endpointApi = "email";

        // params is not created here, so these entries go into the instance inherited from the
        // base class.
        params.put("email", email);
        params.put("body", setCartData);

        this.responseHandler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte)
            {
                try
                {
                    String content = new String(rawByte);
                    // Set before parsing, and reset to false by any exception while reading the
                    // JSON. Fields assigned before the failing key keep their values: a reply
                    // missing "message" still leaves code and description set.
                    isDataRetrieved = true;

                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");

                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // Any other code inside the status object, such as 404, leaves success false
                    // even though the HTTP request itself succeeded.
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
                // A failed request leaves code, description and message untouched, so they may be
                // stale from nothing at all.
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    /**
     * Returns false until a reply with status code 200 has been parsed, which includes the time
     * while the request is still pending.
     */
    public boolean isSuccess()
    {
        return success;
    }
}
