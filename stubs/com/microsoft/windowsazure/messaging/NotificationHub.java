// Stands in for Azure's NotificationHub client: the hub service can't be reached here, so registration fails.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.io.IOException;

public class NotificationHub {

    private final String notificationHubPath;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.notificationHubPath = notificationHubPath;
    }

    public void register(String pnsHandle) throws IOException {
        throw new IOException("Notification hub " + notificationHubPath + " is not reachable");
    }
}
