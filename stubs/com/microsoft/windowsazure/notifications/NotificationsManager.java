// Stands in for Azure's NotificationsManager: keeps the registered handler class and hands each pushed message to a new instance of it.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class NotificationsManager {

    private static final String PREFERENCES = "notifications_manager";
    private static final String HANDLER_CLASS = "handler_class";

    /**
     * Registers the class whose instances receive pushed messages. The sender id is for the push
     * service, which can't be had here.
     */
    public static void handleNotifications(Context context, String senderId,
            Class<? extends NotificationsHandler> notificationsHandlerClass) {
        preferences(context).edit().putString(HANDLER_CLASS, notificationsHandlerClass.getName()).apply();
    }

    /**
     * A message pushed to this device, as the push service would deliver it: a new instance of the
     * registered handler class receives it. Without a registered handler it is dropped.
     */
    public static void receive(Context context, Bundle message) throws ReflectiveOperationException {
        String handlerClass = preferences(context).getString(HANDLER_CLASS, null);
        if (handlerClass != null) {
            NotificationsHandler handler =
                    (NotificationsHandler) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
            handler.onReceive(context, message);
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
