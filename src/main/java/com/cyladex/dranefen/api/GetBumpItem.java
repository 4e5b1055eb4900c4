/*
 * Loads a single bump entry by numeric id with a GET request and turns the data object of a
 * successful reply into a BumpItem. The handler copies status code, description and message from
 * the reply envelope into the inherited fields. It builds bump only when that code is 200, then
 * runs the inherited onFinish callback on every outcome.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.other.BumpItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetBumpItem extends BaseApi
{
        static final String TAG = "GetBumpItem";
        public BumpItem bump;

        public GetBumpItem(Activity mActivity, int bump_id)
        {
            super(mActivity);
            // bump_id 7 gives the endpoint bump/7.
            endpointApi = "bump/"+bump_id;
            AppUtility.logD(TAG, "GetBumpItem : " + bump_id);

            ajaxType = AjaxType.GET;

            responseHandler = new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                    try {
                        String single = new String(rawByte);
                        AppUtility.logD("GetDetailItem", single);

                        // isDataRetrieved is set before parsing, so it stays true for any reply
                        // that parses, including ones whose status code is not 200; only an
                        // exception, handled in the catch below, turns it back to false.
                        isDataRetrieved = true;

                        JSONObject jsonRootObject = new JSONObject(single);

                        JSONObject objStatus = jsonRootObject.getJSONObject("status");
                        code = objStatus.getInt("code");
                        description = objStatus.getString("description");
                        message = jsonRootObject.getString("message");
                        // bump is assigned only here, so it is set only when status.code is 200
                        // and the data object both exists and converts without throwing.
                        if (code==200)
                        {
                            JSONObject rawData = jsonRootObject.getJSONObject("data");
                            bump = new BumpItem(rawData);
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
                    // An empty or missing failure body is logged as an empty string rather than
                    // decoded.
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
