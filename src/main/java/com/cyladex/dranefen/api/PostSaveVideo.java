/*
 * Saves a chosen video's details to save/video with a POST built entirely in the constructor from
 * a YoutubeVideo, a comp id and an access token. The video's date is formatted as yyyy-MM-dd, and
 * its title, URL, description and thumbnail each go in as a separate field. A status code of 200
 * sets success and any other code clears it. The finish handler runs on every path, and
 * isDataRetrieved shows whether the reply parsed.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.controller.plugin.youtubeadd.YoutubeVideo;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PostSaveVideo extends BaseApi {

	public boolean success;
	private static String TAG = "PostDonation";

	public PostSaveVideo(Activity context, YoutubeVideo video, int compId, String token) {
		super(context);
		endpointApi = "save/video";
		ajaxType = AjaxType.POST;
		// Locale.US keeps the output in ASCII digits whatever the device locale, so the month and
		// day always come out as two digits each, such as 03 and 05.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String dateTaken = simpleDateFormat.format(video.date);

		params.put("access_token", token);
		params.put("comp_id", ""+compId);
		params.put("title", video.title);
		params.put("date_taken", dateTaken);
		params.put("video_url", video.video);
		params.put("description", video.description);
		params.put("thumbnail", video.thumbnail);

		
		responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] rawByte) {
				try {
					String content = new String(rawByte);
					
					isDataRetrieved = true;
					AppUtility.logD(TAG, content);
					
					JSONObject rawObject = new JSONObject(content);
					JSONObject status = rawObject.getJSONObject("status");
					code = status.getInt("code");
					description = status.getString("description");
					message = rawObject.getString("message");

					// A non-200 code here does not consult GlobalData, and onFinish still runs.
					if (code == 200) {						
						success =  true;
					} else {
						success =  false;
					}
					onFinish.run();
				} catch (Exception e) {
					e.printStackTrace();
					isDataRetrieved =  false;
					onFinish.run();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] rawByte, Throwable arg3) {
				String content = "";
				if(rawByte != null && rawByte.length > 0){
					content = new String(rawByte);
				}
				AppUtility.logD(TAG,"failure"+content);
				isDataRetrieved =  false;
				onFinish.run();
			}

		};
	}

	
}
