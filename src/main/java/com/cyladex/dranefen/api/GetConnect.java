/*
 * Sends a POST to applications/connect with a username and the passwordHashH256 value. On a 200
 * reply it turns each entry of data.applications into an AppsterizeApplicationInfo appended to
 * apps. success records whether the reply's status code was 200, while isDataRetrieved tells only
 * whether a reply arrived and parsed. The inherited onFinish callback runs after every outcome.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.AppsterizeApplicationInfo;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class GetConnect extends BaseApi
{
    private static String TAG="LoginUser";

    public ArrayList<AppsterizeApplicationInfo> apps;
    public boolean success;
    public String data;

    public GetConnect(Activity mActivity, String username, String passwordHashH256)
    {
        super(mActivity);
        // apps starts empty, so a failed request or a non-200 reply leaves it empty.
        apps = new ArrayList<AppsterizeApplicationInfo> ();
        ajaxType = AjaxType.POST;

        endpointApi = "applications/connect";
        
        params.put("username", username);
        params.put("password", passwordHashH256);
        
        // Default text a caller can show when the reply never supplies its own message, for
        // example on a network failure or a body that does not parse before the message field is
        // read.
        message = "Something went wrong";

        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String single = new String(rawByte);
                    AppUtility.logD(TAG, single);

                    isDataRetrieved = true;

                    JSONObject jsonRootObject = new JSONObject(single);

                    JSONObject objStatus = jsonRootObject.getJSONObject("status");
                    code = objStatus.getInt("code");
                    description = objStatus.getString("description");
                    message = jsonRootObject.getString("message");
                    
                    if (code == 200) {
                        success = true;

                        JSONObject objData = jsonRootObject.getJSONObject("data");
                        JSONArray listApps = objData.getJSONArray("applications");

                        // If building one entry throws, the catch below runs with success already
                        // true and apps holding the entries built so far, but with isDataRetrieved
                        // false, so callers need to check isDataRetrieved as well as success.
                        for (int i=0; i<listApps.length(); i++) {
                            AppsterizeApplicationInfo app = new AppsterizeApplicationInfo(listApps.getJSONObject(i));
                            apps.add(app);
                        }
                    }
                    else
                    {
                        success = false;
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
                if (rawByte==null || rawByte.length<=0) single = "";
                else    single = new String(rawByte);

                // success is not touched on failure, so it stays at its earlier value, false on a
                // fresh instance.
                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }
}
