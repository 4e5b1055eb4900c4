/*
 * Fetches a user profile with a GET request to users/ followed by the access value, and copies the
 * fields of the reply's data object into public fields. The handler checks the status code first:
 * 200 fills the fields, and other codes go to GlobalData.tokenInvalid. onFinish runs once for each
 * reply unless tokenInvalid returns true. isDataRetrieved is false after a parse error or a failed
 * request.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetUser extends BaseApi {
    /**
     * The profile fields stay null or 0 until a reply with status 200 is parsed.
     */
    public String full_name;
    public String email;
    public String country;
    public String username;
    public int comments_count;
    public int likes_count;
    public int favorites_count;
    public String avatar;

    public GetUser(Activity context, String access, int app_id) {
        super(context);

        // access is appended directly to the endpoint path, so its value becomes part of the
        // request URL.
        endpointApi = "users/" + access;
        ajaxType = AjaxType.GET;

        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes);

                    AppUtility.logD("getProfile", responseString);

                    isDataRetrieved = true;

                    JSONObject responseJSONObject = new JSONObject(responseString);
                    JSONObject status = responseJSONObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = responseJSONObject.getString("message");

                    if(code == 200){
                        // A missing key or wrong type in data throws to the outer catch, which
                        // sets isDataRetrieved to false; fields read before the failing key keep
                        // their new values.
                        JSONObject data = responseJSONObject.getJSONObject("data");

                        full_name = data.getString("full_name");
                        email = data.getString("email");
                        country = data.getString("country");
                        username = data.getString("username");

                        comments_count = data.getInt("comments_count");
                        likes_count = data.getInt("likes_count");
                        favorites_count = data.getInt("favorites_count");
                        avatar = data.getString("avatar");
                    }
                    else
                    {
                        GlobalData globalData = GlobalData.getSingleton(getContext());

                        // Returning here skips onFinish, so the caller gets no callback from this
                        // reply when the token is judged invalid.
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

                AppUtility.logD("GetApplication", "failure" + responseString);

                isDataRetrieved = false;

                onFinish.run();
            }
        };
    }
}
