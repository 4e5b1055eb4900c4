/*
 * Fetches one application record by id, sending version and device type as parameters, and keeps
 * the whole JSON reply as a string when the reply's own status code is 200. The constructor only
 * prepares the inherited request fields and the response handler. The given onFinish callback runs
 * once for each response, whether it succeeded, failed or could not be parsed, after which callers
 * read result, code, message and isDataRetrieved.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetApplications extends BaseApi
{
    public String result;

    public GetApplications(Activity context, Runnable onFinish, String appsID, String version, String device_type)
    {
        super(context);
        setFinishHandler(onFinish);

        endpointApi = "applications/" + appsID;

        // result is reset to null, so a reply with a non-200 status, or one that fails to parse,
        // leaves it null.
        result = null;

        params.put("version", version);
        params.put("device_type", device_type);

        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String single = new String(rawByte);
                    isDataRetrieved = true;

                    AppUtility.logD("BaseApi", "get application " + single);
                    JSONObject jsonObject = new JSONObject(single);

                    JSONObject objStatus = jsonObject.getJSONObject("status");
                    code = objStatus.getInt("code");
                    description = objStatus.getString("description");
                    message = jsonObject.getString("message");

                    // code comes from the body's status object, not the HTTP status: an HTTP 2xx
                    // reply carrying status.code 404 leaves result null but isDataRetrieved true.
                    if (code == 200) {
                        result = jsonObject.toString();
                    }
                    onFinish.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    isDataRetrieved = false;
                    onFinish.run();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error)
            {
                // A failed response may carry no body, so the bytes are decoded only when present,
                // and the text is used only for logging.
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


}
