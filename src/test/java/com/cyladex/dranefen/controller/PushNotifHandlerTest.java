/*
 * Feeds push messages into NotificationsManager as a received bundle, then checks what the
 * notification manager shows and where a tap on it leads. Before each test the server is started,
 * the marked-notification set is flushed and the splash activity is set up. push builds a news
 * message for a given item and component. Tests read the posted notification by item id, open its
 * saved content intent and await the detail's synopsis, or confirm that an unknown component posts
 * nothing.
 */
package com.cyladex.dranefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.detailitem.BaseNewsDetail;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotifHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NotificationManager manager;

    @Before
    public void registerAtTheSplash() throws Exception {
        Platform.startServer();
        // Flushed so that ids marked by an earlier test cannot make the isMember check pass on
        // their own.
        MarkNotification.getSingleton(app).flush();
        // setup runs create, start and resume, so whatever the splash does as it starts has
        // happened before any push arrives.
        Robolectric.buildActivity(BaseSplashActivity.class).setup();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(String itemId, String compId) throws Exception {
        Bundle message = new Bundle();
        message.putString("item_id", itemId);
        message.putString("comp_id", compId);
        // notif_id is the id later checked with isMember; the type "news" shows up as the prefix
        // of the notification text.
        message.putString("notif_id", "1");
        message.putString("type", "news");
        message.putString("title", "Tour dates");
        message.putString("message", "All dates of the tour are out.");
        NotificationsManager.receive(app, message);
    }

    @Test
    public void aPushedNewsItemIsNotifiedAndOpensItsDetail() throws Exception {
        push("1023", "102");
        // Looked up under the item id 1023, not under notif_id 1.
        Notification shown = shadowOf(manager).getNotification(1023);
        assertEquals("Tour dates", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("news All dates of the tour are out.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent the PendingIntent wraps without firing it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(BaseNewsDetail.class.getName(), open.getComponent().getClassName());
        BaseNewsDetail detail = Platform.open(open);
        TextView synopsis = detail.findViewById(R.id.synopsis);
        // The synopsis comes from the server's item rather than from the push message, and arrives
        // after opening, so it is awaited before being compared.
        Platform.await(() -> synopsis.getText().length() > 0);
        assertEquals("All dates of the tour.", synopsis.getText().toString());
        // Opening the detail has added notif_id 1 to the marked set.
        assertTrue(MarkNotification.getSingleton(app).isMember(1));
    }

    @Test
    public void anEarlierNotificationStaysLiveAfterAPushForAnotherItem() throws Exception {
        push("1023", "102");
        push("1021", "102");
        // The second push, for item 1021, must not cancel the PendingIntent of the first
        // notification.
        assertFalse(shadowOf(shadowOf(manager).getNotification(1023).contentIntent).isCanceled());
    }

    @Test
    public void aPushForAComponentTheAppLacksIsDropped() throws Exception {
        push("1023", "999");
        // Component 999 is unknown to the app, so no notification at all is posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
