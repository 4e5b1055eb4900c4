/*
 * Sends a GET request to the search endpoint with the application id, query, offset and limit, and
 * parses the reply in its response handler. Status code 200 stores the data array in listItem; any
 * other code only records code, description and message. onFinish runs after every reply.
 * isDataRetrieved is false when the body is not the expected JSON or when the request fails.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetSearchItems extends BaseApi {
    private static String TAG = "GetSearchItems";
    public JSONArray listItem;

    public GetSearchItems(final Activity context, final int app_id, final String  query, final int offset, final int limit) {
        super(context);

        endpointApi = "search";
        ajaxType = AjaxType.GET;

        params.put("application_id", ""+app_id);
        // String concatenation turns a null query into the text "null" rather than omitting the
        // parameter.
        params.put("query", ""+query);
        params.put("offset", ""+offset);
        params.put("limit", ""+limit);

        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes);

                    AppUtility.logD(TAG, "success " + responseString);

                    isDataRetrieved = true;

                    JSONObject responseJSONObject = new JSONObject(responseString);
                    JSONObject status = responseJSONObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = responseJSONObject.getString("message");

                    if(code == 200){
                        // If data is not an array, the error is only printed. listItem keeps its
                        // previous value and isDataRetrieved stays true.
                        try {
                            JSONArray data = responseJSONObject.getJSONArray("data");

                            listItem = data;
                        }catch(Exception ee){
                            ee.printStackTrace();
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
