/*
 * Builds a GET request to the notifications endpoint and installs a response handler that parses
 * the reply into listItem and count. The request carries the application id, offset, limit and,
 * when given, an access token. The handler reads the status object first. Only status code 200
 * fills the result fields; other codes are passed to GlobalData.tokenInvalid. onFinish runs once
 * per reply unless tokenInvalid reports true, and isDataRetrieved tells the callback whether the
 * body parsed.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

//API ini berfungsi untuk mengambil list items pada notifications.
public class GetNotificationItems extends BaseApi {
    static String TAG = "GetNotificationItems";

    //variabel untuk menampung list notification
    public JSONArray listItem;
    /**
     * Total taken from data.count; it stays 0 until a reply with status 200 carries it.
     */
    public int count;
    public GetNotificationItems(Activity context, int app_id, int offset, int limit, String token) {
        super(context);

        endpointApi = "notifications";
        ajaxType = AjaxType.GET;

        params.put("application_id", ""+app_id);
        params.put("offset", ""+offset);
        params.put("limit", ""+limit);
        // A null token is left out of the query entirely rather than sent as the text "null".
        if(token != null) {
            params.put("access_token", "" + token);
        }

        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes);

                    AppUtility.logD(TAG, "success " + responseString);

                    // Set before parsing, so a body that arrives but cannot be parsed is reset to
                    // false in the outer catch.
                    isDataRetrieved = true;

                    JSONObject responseJSONObject = new JSONObject(responseString);
                    JSONObject status = responseJSONObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = responseJSONObject.getString("message");

                    if(code == 200){
                        // A missing data, notifications or count key is caught here, so
                        // isDataRetrieved stays true and onFinish still runs with the old listItem
                        // and count.
                        try {
                            JSONObject data = responseJSONObject.getJSONObject("data");

                            listItem = data.getJSONArray("notifications");

                            count = data.getInt("count");

                        }catch(Exception ee){
                            ee.printStackTrace();
                        }
                    }
                    else
                    {
                        GlobalData globalData = GlobalData.getSingleton(getContext());

                        // When tokenInvalid returns true, the handler leaves without running
                        // onFinish.
                        if(globalData.tokenInvalid(getContext(), getBaseApiSelf()))
                        {
                            return;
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                String responseString = "";
                if(bytes != null && bytes.length > 0) {
                    responseString = new String(bytes);
                }

                AppUtility.logD(TAG, "failure" + responseString);

                isDataRetrieved = false;

                onFinish.run();
            }
        };
    }
}
