/*
 * Turns an incoming push payload into a system notification whose tap opens either the bump screen
 * or a component's detail screen. onReceive stores the context in ctx before calling
 * sendNotification, which relies on that field, so the order matters. sendNotification wraps the
 * bundle in a PushNotificationItem and asks getPendingIntent for the tap action; when that returns
 * null, no notification is posted. Any exception along this path is caught and logged, so a
 * malformed push is dropped instead of crashing the receiver.
 */
package com.cyladex.dranefen.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseActivityBump;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.PushNotificationItem;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

public class PushNotifHandler extends NotificationsHandler {
	final static String TAG = "PushNotifHandler";
	
	NotificationCompat.Builder builder;
	Context ctx;
	private NotificationManager mNotificationManager;
	
	@Override
	public void onReceive(Context context, Bundle bundle) {
		ctx = context;
	    sendNotification(bundle);
	}

	private void sendNotification(Bundle res) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        AppUtility.logD(TAG, "application get notification");
        
        try{
        	PushNotificationItem item = new PushNotificationItem(res);

        	//opens the bump screen or the component's detail screen
        	PendingIntent contentIntent = getPendingIntent(item);
        	// A null intent means one of these cases, and such pushes are skipped without a
        	// notification: a non-bump push whose component id is not positive, a component id not
        	// found among the loaded components, or a component type that has no detail screen.
        	if(contentIntent!=null){
        		String message = item.getType() + " " + item.getMessage(); 
        		NotificationCompat.Builder mBuilder;
                mBuilder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.icon)
                .setAutoCancel(true)
                .setContentTitle(item.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
                
                mBuilder.setContentIntent(contentIntent);
                // The item id doubles as the notification id, so a later push with the same item
                // id replaces the visible notification instead of adding another.
                mNotificationManager.notify(item.getItem_id(), mBuilder.build());
        	}
        }catch(Exception e){
        	Log.e(TAG, "could not show push notification", e);
        }
    }
	
	private PendingIntent getPendingIntent(PushNotificationItem item){
		PendingIntent contentIntent = null;

    	// Any type other than "bump" is treated as a component push; a null type throws here and
    	// ends up in sendNotification's catch.
    	if(item.getType().equals("bump")){
    		Intent it = new Intent(ctx, BaseActivityBump.class);
    		it.putExtra("SEND_MARK", item.getNotif_id());
    		// Bump pushes carry no component, hence the zero component id and type id.
    		GeneralItem gItem = new GeneralItem(item,0,0);
    		it.putExtra(BaseActivityComponent.INTENT_ITEM, gItem);
    		// The item id is the request code, so FLAG_CANCEL_CURRENT only replaces the
    		// PendingIntent of an earlier push with the same item id.
    		contentIntent = PendingIntent.getActivity(ctx, item.getItem_id(), it, PendingIntent.FLAG_CANCEL_CURRENT);
    	}else{
			int compId = item.getComp_id();
			if(compId>0){
				Component component = null;
				{
					GlobalData global = GlobalData.getSingleton(ctx);
					ArrayList<Component> components = global.componentsData;
					// The loop does not stop at the first match, so if several components share
					// the id the last one wins.
					for (Component c : components) {
						if(c.getComponentId()==compId){
							AppUtility.logD("favorite","component id found "+c.getName());
							component = c;
						}
					}
				}
				if(component!=null){
					Intent intent = ComponentType.getDetailIntent(ctx, component.getType());
					if(intent!=null){
						{
							intent = component.saveToIntent(intent);
							intent.putExtra("from_favorite", true);
							intent.putExtra("SEND_MARK", item.getNotif_id());
							GeneralItem gItem = new GeneralItem(item,component.getComponentId(),component.getType().getId());
							intent.putExtra(BaseActivityComponent.INTENT_ITEM, gItem);
						}
						contentIntent = PendingIntent.getActivity(ctx, item.getItem_id(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
					}
				}
			}
		}

		return contentIntent;
	}
}
