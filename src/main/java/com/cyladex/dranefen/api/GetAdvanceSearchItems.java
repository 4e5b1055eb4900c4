/*
 * Runs a member search with the filters held in a SearchAdvanceItem, sent as GET parameters to
 * "advancedSearchUser". On a code-200 status the raw "data" array is kept in listItem, still a
 * JSONArray, for the caller to read once the finish Runnable runs.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.other.SearchAdvanceItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetAdvanceSearchItems extends BaseApi {
    private static String TAG = "GetSearchItems";
    public JSONArray listItem;

    public GetAdvanceSearchItems(Activity context, SearchAdvanceItem query) {
        super(context);
        endpointApi = "advancedSearchUser";
        ajaxType = AjaxType.GET;
        //search data member
        params.put("app_id", query.getApp_id());
        params.put("angkatan", query.getAngkatan());
        params.put("fullname", query.getFullname());
        params.put("nickname", query.getNickname());
        params.put("company", query.getCompany());
        params.put("country", query.getCountry());
        params.put("city", query.getCity());
        params.put("skill", query.getSkill());
        params.put("offset", query.getOffset());
        params.put("limit", query.getLimit());

        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD(TAG, "success " + content);
                    isDataRetrieved = true;

                    JSONObject rawObject = new JSONObject(content);
                    JSONObject status = rawObject.getJSONObject("status");
                    code = status.getInt("code");
                    description = status.getString("description");
                    message = rawObject.getString("message");
                    if (code == 200) {
                        // A code-200 response with no usable "data" array only prints the error:
                        // listItem keeps its previous value, which is null on the first call,
                        // while isDataRetrieved stays true.
                        try {
                            listItem = rawObject.getJSONArray("data");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    onFinish.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    isDataRetrieved = false;
                    onFinish.run();
                }
            }

            // On HTTP failure listItem is left untouched and onFinish still runs, so
            // isDataRetrieved is the signal to check before reading it.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
                String content = "";
                if (rawByte != null && rawByte.length > 0) {
                    content = new String(rawByte);
                }
                AppUtility.logD(TAG, "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }
}
