/*
 * Asks the server whether a newer app version exists for this handset and reads the notifications
 * sent with that answer. The constructor builds the path from the app id and sets the GET
 * parameters. When the status code is 200, the response handler fills is_update, version and the
 * notification list; it runs the finish Runnable in every case.
 */
package com.cyladex.dranefen.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyladex.dranefen.data.other.NotificationUpdate;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class CheckUpdate extends BaseApi {
    /**
     * is_update stays 0 and version stays null until a response with code 200 has been parsed.
     */
    public int is_update;
    public String version;
    private ArrayList<NotificationUpdate> notifications;

    public CheckUpdate(final Activity activity,int appId, String versionInput, String handsetId, String deviceType, Runnable finishHandler){
        super(activity);
        setFinishHandler(finishHandler);
        // For appId 12 the endpoint is "applications/12/update".
        endpointApi="applications/"+appId+"/update";

        params.put("version", versionInput);
        params.put("handset_id",handsetId);
        params.put("offset", "7");
        params.put("device_type", deviceType);

        responseHandler=new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try{
                    String content=new String(rawByte);
                    isDataRetrieved=true;

                    AppUtility.logD("application update", content);

                    JSONObject rawObject=new JSONObject(content);
                    JSONObject status=rawObject.getJSONObject("status");
                    code=status.getInt("code");
                    description=status.getString("description");
                    message=rawObject.getString("message");
                    if(code==200){
                        JSONObject data=rawObject.getJSONObject("data");
                        JSONObject update=data.getJSONObject("app_update");
                        is_update=update.getInt("is_update");
                        version=update.getString("version");

                        // Each code-200 response gets a fresh list, so the list holds only the
                        // latest batch, and getNotificationUpdate returns null until such a
                        // response arrives.
                        notifications=new ArrayList<NotificationUpdate>();
                        JSONArray arrayNotificiation=data.getJSONArray("notifications");
                        for(int i=0; i<arrayNotificiation.length(); i++){
                            JSONObject o=arrayNotificiation.getJSONObject(i);
                            notifications.add(new NotificationUpdate(o));
                        }
                    }
                    onFinish.run();
                }catch (Exception e){
                    e.printStackTrace();
                    isDataRetrieved=false;
                    onFinish.run();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawByte, Throwable error) {
                String content = "";
                if (rawByte != null && rawByte.length > 0) {
                    content = new String(rawByte);
                }
                AppUtility.logD("CheckUpdate", "failure" + content);
                isDataRetrieved = false;
                onFinish.run();
            }
        };
    }

    public ArrayList<NotificationUpdate> getNotificationUpdate(){
        return notifications;
    }
}
