/*
 * Fetches a user profile from users/ plus the access value, with caching turned off, and stores it
 * twice. One copy is the separate public fields; the other is a UserAlumni object that Gson builds
 * from the same data object. Status code 200 fills both, and other codes are handed to
 * GlobalData.tokenInvalid. onFinish runs once per reply unless tokenInvalid returns true.
 * isDataRetrieved is false after a parse error or a failed request.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.UserAlumni;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetUserAlumni extends BaseApi {
    public String full_name;
    public String email;
    public String country;
    public String username;

    public int comments_count;
    public int likes_count;
    public int favorites_count;
    public String avatar;
    /**
     * Filled by Gson from the full data JSON text, independently of the individual fields above.
     */
    public UserAlumni userAlumni;
    public GetUserAlumni(Activity context, String access, int app_id) {
        super(context);

        endpointApi = "users/" + access;
        ajaxType = AjaxType.GET;

        // Called in the constructor, so the setting is in place before this instance's request is
        // executed.
        setNoCache(true);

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
                        JSONObject data = responseJSONObject.getJSONObject("data");

                        full_name = data.getString("full_name");
                        email = data.getString("email");
                        country = data.getString("country");
                        username = data.getString("username");

                        comments_count = data.getInt("comments_count");
                        likes_count = data.getInt("likes_count");
                        favorites_count = data.getInt("favorites_count");
                        avatar = data.getString("avatar");

                        // data.toString() re-serializes the parsed object so Gson can map it. A
                        // Gson error here reaches the outer catch after the fields above are
                        // already set, leaving isDataRetrieved false.
                        Gson gson = new GsonBuilder().create();
                        userAlumni = gson.fromJson(data.toString(), UserAlumni.class);

                    }
                    else
                    {
                        GlobalData globalData = GlobalData.getSingleton(getContext());

                        // Returning skips onFinish when the token is judged invalid, so no
                        // callback comes from this reply.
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
