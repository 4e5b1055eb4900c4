/*
 * Requests the donation activity list of an application id with the no-cache flag set, and keeps
 * the data array of a 200 reply in donasiCategories. The class is abstract and implements
 * Runnable. Every handler path calls this object's run(), which a subclass supplies as the
 * completion hook. ITEM_ID and ITEM_CONTENT are public key strings offered to callers alongside
 * the array.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public abstract class GetDonationCategories extends BaseApi implements Runnable
{
    static  String TAG="GetDonationCategories";

    public JSONArray donasiCategories;
    public static final String ITEM_ID = "donation_tag_id";
    public static final String ITEM_CONTENT = "name";

    public GetDonationCategories(Activity context, int componentID)
    {
        super(context);
        // componentID 8 gives the endpoint applications/8/donation_activity.
        endpointApi = "applications/" +componentID+"/donation_activity";
        setNoCache(true);

        ajaxType = AjaxType.GET;

        responseHandler = new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String single = new String(rawByte);
                    AppUtility.logD(TAG, "success " + single);

                    isDataRetrieved = true;

                    JSONObject jsonRootObject = new JSONObject(single);

                    JSONObject objStatus = jsonRootObject.getJSONObject("status");
                    code = objStatus.getInt("code");
                    description = objStatus.getString("description");
                    message = jsonRootObject.getString("message");

                    if (code == 200) {
                        // With this inner try, a missing "data" leaves donasiCategories unchanged
                        // and sets isDataRetrieved to false.
                        try {
                            donasiCategories = jsonRootObject.getJSONArray("data");
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            isDataRetrieved = false;
                        }
                    }
                    // run() is reached on every path of onSuccess; a non-200 reply leaves
                    // isDataRetrieved true with donasiCategories unchanged, so the subclass must
                    // check both code and isDataRetrieved before reading the array.
                    run();
                } catch (Exception e) {
                    e.printStackTrace();
                    isDataRetrieved = false;
                    run();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
                String single="";
                if (rawByte==null || rawByte.length<=0)
                    single="";
                else
                    single = new String(rawByte);

                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                // A network or HTTP failure also ends in run(), with isDataRetrieved false and
                // donasiCategories untouched.
                run();
            }
        };
    }
}
