/*
 * Tests the bump screen, reached two ways: tapping a bump item in the notification list, and
 * opening the intent of the system notification that PushNotifHandler posts for a bump push. Both
 * wait for the screen to fill its title before checking it.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.PushNotifHandler;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.dranefen.data.other.NotificationItem;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityBumpTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
        MarkNotification.getSingleton(RuntimeEnvironment.getApplication()).flush();
    }

    @Test
    public void aBumpTappedInTheNotificationsShowsWhatTheServerHolds() {
        // Opened as the home header's notification button opens it.
        BaseTemplateListNotification notifications = Platform.open(new Intent(RuntimeEnvironment.getApplication(),
                BaseTemplateListNotification.class).putExtra("dummy", -1));
        ListView list = notifications.findViewById(R.id.listview);
        // The notification list fills after the screen starts; wait until it has at least one
        // item.
        Platform.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int bump = 0;
        // Finds the position of the first item whose type is "bump"; the server's list must
        // contain one.
        while (!((NotificationItem) list.getAdapter().getItem(bump)).getType().equals("bump")) {
            bump++;
        }
        // The list's click listener is called directly, with that position as both position and
        // id.
        list.getOnItemClickListener().onItemClick(list, null, bump, bump);

        BaseActivityBump screen = Platform.next(notifications);
        TextView title = screen.findViewById(R.id.title);
        Platform.await(() -> title.getText().length() > 0);
        assertEquals("Presale is open", title.getText().toString());
        assertEquals("Tickets for the album launch are on presale now.", Platform.text(screen, R.id.description));
        ImageView image = screen.findViewById(R.id.thumbnail);
        // The thumbnail loads on its own, so the test waits for a drawable too.
        Platform.await(() -> image.getDrawable() != null);
    }

    @Test
    public void aPushedBumpOpensItsScreenFromTheNotification() {
        Bundle push = new Bundle();
        // A push payload as PushNotifHandler receives it, every value a string, with type "bump".
        for (String[] pair : new String[][]{{"item_id", "1"}, {"comp_id", "0"}, {"notif_id", "2"}, {"type", "bump"},
                {"title", "Presale"}, {"message", "Open now"}}) {
            push.putString(pair[0], pair[1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        new PushNotifHandler().onReceive(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1 in Robolectric's record of posted
        // notifications.
        Notification shown = shadowOf(manager).getNotification(1);
        // The intent saved inside the notification's content PendingIntent is the one a tap would
        // launch, so it is opened directly.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();

        BaseActivityBump screen = Platform.open(open);
        TextView title = screen.findViewById(R.id.title);
        Platform.await(() -> title.getText().length() > 0);
        // Item 1 from the push shows the same title as the bump in the notification list.
        assertEquals("Presale is open", title.getText().toString());
    }
}
