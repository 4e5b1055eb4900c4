/*
 * Checks the notification list reached from the home header. With three notifications on the test
 * server, the header count shows 3 and the list shows three rows. Tapping the first row opens an
 * event detail and removes that row from the list. Signed in, the read mark must reach the server,
 * whose count drops to 2. Signed out, the mark is kept in shared preferences and the home count
 * still shows 2 after a pause and resume. The mark store is flushed before each test, so one
 * test's marks do not carry into the next.
 */
package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.other.MarkNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListNotificationTest {
    /**
     * Application context used to reach the mark store's shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller so the tests can pause and resume home and then expect an updated
     * header count.
     */
    private ActivityController<BaseHomePageList> home;
    private TextView count;

    @Before
    public void start() throws Exception {
        Platform.startServer();
        MarkNotification.getSingleton(app).flush();
    }

    /** Opens home, waits for the header count, then opens the list from the header and taps the first row. */
    private void openListAndTapTheFirstRow() {
        home = Robolectric.buildActivity(BaseHomePageList.class).setup();
        count = home.get().findViewById(R.id.text_notification);
        Platform.await(() -> count.getText().toString().equals("3"));
        home.get().findViewById(R.id.button_notification).performClick();
        BaseTemplateListNotification list = Platform.next(home.get());
        ListView rows = list.findViewById(R.id.listview);
        Platform.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Album launch", Platform.text(Platform.row(list, 0), R.id.title));

        // A null view is passed; the position alone picks row 0.
        rows.performItemClick(null, 0, 0);
        Platform.open(Platform.started(list, BaseEventDetail.class));
        // Back on the list, the tapped row is gone: three rows have become two.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void aTappedNotificationIsMarkedReadOnTheServerAndLeavesTheCount() {
        String token = Platform.signIn("notifreader");
        openListAndTapTheFirstRow();

        Platform.await(() -> Platform.call("GET", "notifications", "access_token=" + token).getJSONObject("data").getInt("count") == 2);
        home.pause().resume();
        Platform.await(() -> count.getText().toString().equals("2"));
    }

    @Test
    public void signedOutTheMarkIsKeptHereAndTakenOffTheServersCount() {
        openListAndTapTheFirstRow();
        // Signed out, the mark is stored locally under the content key of this preference file.
        assertEquals("3", app.getSharedPreferences("MARK_NOTIFICATION_PREFERENCE", Context.MODE_PRIVATE).getString("content", ""));

        // After resume, the locally kept mark must be taken off the count of 3, leaving 2.
        home.pause().resume();
        Platform.await(() -> count.getText().toString().equals("2"));
    }
}
