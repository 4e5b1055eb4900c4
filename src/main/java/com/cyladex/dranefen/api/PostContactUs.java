/*
 * Sends a contact message to the "contactus" endpoint, with the app id, name, email, message text
 * and handset id put into the form in the constructor. The success callback reads the status block
 * into the inherited fields and sets success for code 200. Any other code goes to
 * GlobalData.tokenInvalid, which can end the callback without running the finish handler. Every
 * other path, including request failures, runs the finish handler.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class PostContactUs extends BaseApi {
    private static String TAG = "PostContactUs";

    public boolean success;
    public PostContactUs(Context context,int appId,String name,String email,String messageContent,String handset){

        super(context);
        ajaxType = AjaxType.POST;
        endpointApi = "contactus";

        params = new RequestParams();
        // Each value is concatenated with "" so it is sent as text; a null argument therefore
        // becomes the four-letter string "null" rather than being omitted.
        params.put("app_id","" + appId);
        params.put("name","" + name);
        params.put("email", "" + email);
        params.put("message", "" + messageContent);
        params.put("handset", "" + handset);

        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, content);

                    // Set before parsing; any missing key makes the catch reset it to false, so
                    // true means the whole reply was read.
                    isDataRetrieved = true;
                    JSONObject rawObject = new JSONObject(content);

                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");

                    // success is assigned only here, so any non-200 reply leaves it at its default
                    // false.
                    if(code == 200) {
                        success = true;
                    }
                    else {
                        GlobalData globalData = GlobalData.getSingleton(getContext());
                        // When this returns true, this callback returns without onFinish, unlike
                        // every other path in this class.
                        if(globalData.tokenInvalid(getContext(),getBaseApiSelf())){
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
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable throwable) {
                // Starts empty so a null or zero-length failure body logs just "failure".
                String content = "";
                if(rawByte != null && rawByte.length > 0)
                    content = new String(rawByte);
                AppUtility.logD(TAG, "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };

    }
}
