/*
 * Loads a page of items for a component and offers two ways to build the request. The Activity
 * constructor appends limit, offset, an optional access token, an optional tag id and a fixed t=1
 * to a caller-given URL. The Context constructor keeps the URL as given and puts component_id,
 * offset and limit into the inherited params. Both store the address in url, which the overridden
 * executeAjax() passes on after clearing listItem. On a non-200 status both handlers let
 * GlobalData.tokenInvalid decide whether onFinish is skipped.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetComponentItems extends BaseApi
{
    /**
     * Full request address, set once by either constructor and read by executeAjax().
     */
    private String url;
    private static String TAG="GetComponentItems";

    public JSONArray listItem;


    public GetComponentItems(Activity mActivity, String urlInput,
                             int offset, int limit, int categorID, String access_token)
    {
        super(mActivity);

        url = urlInput;
        // Each part is joined with '&', so urlInput must already hold a '?' and a first parameter;
        // "base?type=x" with limit 10, offset 30, an empty token and categorID -1 becomes
        // "base?type=x&limit=10&offset=30&t=1".
        url += "&limit="+limit;
        url += "&offset="+offset;
        // A null or empty token is left out of the URL entirely.
        if (access_token!=null && access_token.length()>0)
            url += "&access_token="+access_token;
        // Any negative categorID means no tag filter; 0 and above is sent as tag_id.
        if (categorID>=0)
            url += "&tag_id="+categorID;

        url += "&t=1";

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
                        try {
                            listItem = jsonRootObject.getJSONArray("data");
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        // Unlike the Context constructor's handler, this path marks a non-200
                        // reply as not retrieved before the token check.
                        isDataRetrieved = false;
                        GlobalData data = GlobalData.getSingleton(context);
                        // When tokenInvalid, which is handed this request through
                        // getBaseApiSelf(), returns true, the handler returns without running
                        // onFinish.
                        if (data.tokenInvalid(context, getBaseApiSelf()))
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
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
                String single="";
                if (rawByte==null || rawByte.length<=0)
                    single="";
                else
                    single = new String(rawByte);

                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }


    /**
     * Nothing is appended to url_input here; the paging values and component id go into params
     * instead of the URL.
     */
    public GetComponentItems(Context context, int component_id, String url_input,
                             int offset, int limit)
    {
        super(context);

        url = url_input;
        params.put("component_id", ""+component_id);
        params.put("offset", ""+offset);
        params.put("limit", ""+limit);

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
                        try {
                            listItem = jsonRootObject.getJSONArray("data");
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    else
                    {
                        // On this path isDataRetrieved stays true for a non-200 reply that the
                        // token check does not claim.
                        GlobalData data = GlobalData.getSingleton(getContext());
                        if (data.tokenInvalid(getContext(), getBaseApiSelf())) return;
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
                if (rawByte==null || rawByte.length<=0)
                    single="";
                else
                    single = new String(rawByte);

                AppUtility.logD(TAG, "failure" + single);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    /**
     * Clearing listItem first means a failed request, a non-200 reply or a 200 reply without data
     * leaves it null instead of holding the previous page.
     */
    @Override
    public void executeAjax()
    {
        listItem = null;
        executeAjax(url);
    }

}
