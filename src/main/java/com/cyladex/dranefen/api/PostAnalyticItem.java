/*
 * Reports an item event by POSTing to "items/<itemId>" with the handset id and channel, plus
 * region and access token when they are non-null. The reply body is only logged and never parsed.
 * No finish handler runs, and isDataRetrieved is only ever set false, on a decode error or a
 * failed request.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.irfan.util.AppUtility;

import cz.msebera.android.httpclient.Header;

public class PostAnalyticItem extends BaseApi {
    public PostAnalyticItem(Activity context, int itemId, String handset_id, String channel, String region, String access_token ) {
        super(context);
        ajaxType = AjaxType.POST;
        // The id forms the path, e.g. itemId 30 gives "items/30".
        endpointApi = "items/" + itemId;

        params.put("handset_id", handset_id);
        params.put("channel", channel);
        // A null region or token is skipped instead of being sent, so the form carries only the
        // values that were given.
        if(region != null)
            params.put("region", region);
        if(access_token != null)
            params.put("access_token", access_token);

        this.responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try {
                    String content = new String(rawByte);
                    AppUtility.logD("analytic items", "content " + content);

                } catch (Exception e) {
                    e.printStackTrace();
                    isDataRetrieved = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable throwable) {
                // Starts empty so a null or zero-length failure body logs just "failure".
                String content = "";
                if(rawByte != null && rawByte.length > 0)
                    content = new String(rawByte);
                AppUtility.logD("CheckUpdate", "failure" + content);
                isDataRetrieved = false;
            }
        };

    }
}
