/*
 * Requests one page of the authenticated user's own videos from the YouTube Data API search
 * endpoint, newest first, and turns each item into a YoutubeVideo. executeAjax is overridden to
 * pass a full URL whose base can be replaced through the platform.api system property. The
 * response handler stores the page's videos in listVideo and the next page's token in
 * nextPageToken. onFinish runs after every reply; isDataRetrieved is false on a parse error or a
 * failed request.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.controller.plugin.youtubeadd.YoutubeVideo;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/*
* API untuk mengambil list video youtube dari user
* */
public class GetYoutubeVideo extends BaseApi {
    private static String TAG = "GetSearchItems";
    public ArrayList<YoutubeVideo> listVideo;
    public String nextPageToken;

    /*
    * override execute ajax untuk mengubah URL API
    * */
    @Override
    public void executeAjax() {
        // System.getProperty returns the googleapis base when platform.api is unset, so the search
        // path is always appended to one of the two.
        executeAjax(System.getProperty("platform.api","https://www.googleapis.com/")+"youtube/v3/search");
    }

    public GetYoutubeVideo(Activity context, String token, int maxResults, String pageToken) {
        super(context);

        ajaxType = AjaxType.GET;

        params.put("part", "snippet");
        params.put("forMine", "true");
        params.put("type", "video");
        params.put("order", "date");
        // Google access token that authorizes the forMine search.
        params.put("access_token", token);
        params.put("maxResults", ""+maxResults);
        params.put("pageToken", pageToken);

        //inisialisasi handler response googleapis
        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes);

                    AppUtility.logD(TAG, "success " + responseString);

                    isDataRetrieved = true;

                    JSONObject responseJSONObject = new JSONObject(responseString);
                    // nextPageToken is absent on the final page; it is then left null.
                    nextPageToken = responseJSONObject.has("nextPageToken") ? responseJSONObject.getString("nextPageToken") : null;

                    JSONArray listItem = responseJSONObject.getJSONArray("items");

                    // A fresh list replaces the previous page on every successful parse instead of
                    // appending to it.
                    listVideo = new ArrayList<>();
                    // Casting the millisecond clock to int keeps only its low 32 bits, so the
                    // value can be negative. Each video gets timeCurrent plus its index. For
                    // example, a truncated time of 1000 gives 1000, 1001 and 1002 for three items,
                    // which keeps the values distinct within one page.
                    int timeCurrent = (int)System.currentTimeMillis();
                    for(int cc = 0; cc < listItem.length(); cc++) {
                        JSONObject jo = listItem.getJSONObject(cc);
                        listVideo.add(new YoutubeVideo(jo, timeCurrent+cc));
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

                AppUtility.logD(TAG, "failure" + responseString);

                isDataRetrieved = false;

                onFinish.run();
            }
        };
    }
}
