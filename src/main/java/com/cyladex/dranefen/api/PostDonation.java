/*
 * Starts a donation payment by POSTing the access token, payment type, amount and tag to the
 * "donation" endpoint. The success callback reads the status block. On code 200 it also reads
 * data.redirect_url into redirectUrl before setting success. Every path in both callbacks then
 * runs the finish handler, where the caller can check success and use redirectUrl.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostDonation extends BaseApi {
    private static String TAG = "PostDonation";

    /**
     * Filled only on a 200 reply that carries a "data" object with a "redirect_url" string;
     * otherwise it stays null on a fresh object.
     */
    public String redirectUrl;
    public boolean success;

    public PostDonation(Activity context, Runnable finishHandler, String paymentType ,long donation, int tag, String token) {
        super(context);
        setFinishHandler(finishHandler);

        endpointApi = "donation";
        ajaxType = AjaxType.POST;

        params.put("access_token", token);
        params.put("payment_type", paymentType);
        // The long and int are sent as text, e.g. 15000 becomes "15000" and tag 3 becomes "3".
        params.put("gross_amount", ""+donation);
        params.put("tag", ""+tag);

        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);

                    // Marked true before parsing; any JSON error below sends control to the catch,
                    // which resets it to false.
                    isDataRetrieved = true;
                    AppUtility.logD(TAG, content);
                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");
                    if(code == 200) {
                        // success is set only after both reads; if data or redirect_url is
                        // missing, the exception skips it and success stays false.
                        JSONObject data = rawObject.getJSONObject("data");
                        redirectUrl = data.getString("redirect_url");
                        success = true;
                    }
                    else {
                        // A non-200 code leaves redirectUrl unchanged, so callers should check
                        // success before using it.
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
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable throwable) {
                String content = "";
                if(rawByte != null && rawByte.length > 0)
                    content = new String(rawByte);
                AppUtility.logD(TAG, "failure" + content);
                // A failed request never sets success, so it keeps its earlier value, false on a
                // fresh object.
                isDataRetrieved = false;
                onFinish.run();
            }
        };

    }
}
