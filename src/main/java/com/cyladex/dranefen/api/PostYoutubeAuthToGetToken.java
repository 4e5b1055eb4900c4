/*
 * Exchanges an OAuth authorization code for tokens by POSTing a form to Google's OAuth 2.0 token
 * endpoint. The constructor fills the request parameters and installs a response handler.
 * executeAjax then builds the endpoint URL and hands it to the inherited request code. Both
 * response paths set the inherited isDataRetrieved flag before running the inherited onFinish
 * callback, so callers should read tokens only from that callback or after it.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.plugin.youtubeadd.tokens.TokenParser;
import com.cyladex.dranefen.controller.plugin.youtubeadd.util.Tokens;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostYoutubeAuthToGetToken extends BaseApi
{
    private static String TAG = "PostYoutubeAuthToGetToken";

    public boolean success;
    public Tokens tokens;

    @Override
    public void executeAjax()
    {
        // The base host can be overridden with the "platform.api" system property. The token path
        // is appended directly, so an override needs a trailing slash.
        String server = System.getProperty("platform.api","https://accounts.google.com/")+"o/oauth2/token";
        super.executeAjax(server);
    }

    public PostYoutubeAuthToGetToken(Activity context, String authCode)
    {
        super(context);
        this.ajaxType = AjaxType.POST;
        this.params = new RequestParams();
        // These are the standard authorization-code grant fields. The client id comes from a
        // string resource, and the redirect URI has to match the one used when the code was
        // obtained.
        this.params.put("code", authCode);
        this.params.put("client_id", context.getString(R.string.google_outh));
        this.params.put("redirect_uri", "http://localhost");
        this.params.put("grant_type", "authorization_code");

        this.responseHandler = new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte)
            {
                try
                {
                    String content = new String(rawByte);
                    // Set before parsing so that a parse failure below can reset it. If parsing
                    // throws, tokens is not assigned and keeps its previous value.
                    isDataRetrieved = true;

                    JSONObject jsonObject = new JSONObject(content);
                    tokens = new TokenParser(jsonObject).getTokens();


                    onFinish.run();
                }
                catch(Exception e)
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

                // Transport failures and non-2xx responses arrive here. The error body, when there
                // is one, is only logged.
                AppUtility.logD(TAG, "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

}
