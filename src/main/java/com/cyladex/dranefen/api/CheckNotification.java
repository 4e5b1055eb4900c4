/*
 * Fetches the notifications for one handset and application and collects them as
 * NotificationUpdate objects. The constructor sets the "notifications" endpoint and its GET
 * parameters. When the response arrives, the handler parses the status and data and then runs the
 * finish Runnable, which can read getNotificationUpdate().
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

public class CheckNotification extends BaseApi {
    private ArrayList<NotificationUpdate> notifications;

    /**
     * offset is sent as the fixed string "7", and the app id as text, so 12 becomes "12".
     */
    public CheckNotification(final Activity activity,int appId, String handsetId, Runnable finishHandler){
        super(activity);
        notifications=new ArrayList<NotificationUpdate>();
        setFinishHandler(finishHandler);
        endpointApi="notifications";

        params.put("offset", "7");
        params.put("handset_id",handsetId);
        params.put("application_id" ,""+appId);

        // The finish Runnable runs after a success, a status other than 200 (list unchanged), a
        // parse error or an HTTP failure; isDataRetrieved is false only for the last two.
        responseHandler=new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawByte) {
                try{
                    String content=new String(rawByte);
                    isDataRetrieved=true;

                    AppUtility.logD("notification", "notification "+content);

                    JSONObject rawObject=new JSONObject(content);
                    JSONObject status=rawObject.getJSONObject("status");
                    code=status.getInt("code");
                    description=status.getString("description");
                    message=rawObject.getString("message");
                    // Items are appended to the list made in the constructor, so running the same
                    // request twice adds the second batch after the first.
                    if(code==200){
                        JSONArray arrayNotificiation=rawObject.getJSONArray("data");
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
