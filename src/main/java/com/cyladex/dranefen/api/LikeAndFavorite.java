/*
 * Sends like and favorite requests for an item, sharing one response handler that only logs the
 * server reply. Each of the four methods sets the HTTP method and replaces params with a new
 * RequestParams holding item_id and the stored token. It then calls executeAjax with baseApi plus
 * likes or favorites. Neither handler sets status fields or runs onFinish, so callers receive no
 * result.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.irfan.util.AppUtility;

import cz.msebera.android.httpclient.Header;

//Api untuk Like and Favorite
public class LikeAndFavorite extends BaseApi {
    private static String TAG = "Like&Fav";

    //dibutuhkan token.
    private String token;

    public LikeAndFavorite(Context context, String token) {
        super(context);
        this.token = token;

        //response handler berhasil
        responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String responseString = new String(bytes);

                AppUtility.logD(TAG, responseString);
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                String responseString = "";
                if(bytes != null && bytes.length > 0) {
                    responseString = new String(bytes);
                }

                AppUtility.logD(TAG, responseString);
            }
        };
    }

    //id item berfungsi sebagai parameter pendukung
    public void sendLike(int itemId) {
        //inisialisasi ajax type dan parameter yang dibutuhkan.
        String api = baseApi + "likes";
        ajaxType =  AjaxType.POST;
        // A new RequestParams per call drops any parameters left from an earlier call on the same
        // instance.
        params = new RequestParams();
        params.put("item_id", "" + itemId);
        params.put("access_token", token);
        super.executeAjax(api);
    }

    //id item berfungsi sebagai parameter pendukung
    public void deleteLike(int itemId) {
        String api = baseApi + "likes";
        ajaxType =  AjaxType.DELETE;
        params = new RequestParams();
        params.put("access_token", token);
        params.put("item_id", ""+itemId);
        super.executeAjax(api);
    }

    //id item berfungsi sebagai parameter pendukung
    public void deleteFavorite(int itemId) {
        String api = baseApi + "favorites";
        ajaxType =  AjaxType.DELETE;
        params = new RequestParams();
        // ""+token sends the text "null" for a null token, while the other three methods pass
        // token unchanged.
        params.put("access_token", ""+token);
        params.put("item_id", ""+itemId);
        super.executeAjax(api);
    }

    //id item berfungsi sebagai parameter pendukung
    public void sendFavorite(int itemId) {
        ajaxType =  AjaxType.POST;
        String api = baseApi + "favorites";
        params = new RequestParams();
        params.put("item_id", ""+itemId);
        params.put("access_token", token);
        super.executeAjax(api);
    }
}
