package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.MarkNotification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListNotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<BaseHomePageList> home;
    private TextView count;

    @Before
    public void start() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
        MarkNotification.getSingleton(app).flush();
    }

    private static String call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(PlatformServer.PROPERTY) + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens home, waits for the header count, then opens the list from the header and taps the first row. */
    private void openListAndTapTheFirstRow() {
        home = Robolectric.buildActivity(BaseHomePageList.class).setup();
        count = home.get().findViewById(R.id.text_notification);
        Platform.await(() -> count.getText().toString().equals("3"));
        home.get().findViewById(R.id.button_notification).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        BaseTemplateListNotification list = Robolectric.buildActivity(BaseTemplateListNotification.class, open).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        Platform.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Album launch", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title)).getText().toString());

        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BaseEventDetail.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(BaseEventDetail.class, detail).setup();
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void aTappedNotificationIsMarkedReadOnTheServerAndLeavesTheCount() throws Exception {
        String token = new JSONObject(call("POST", "register", "username=notifreader&email=notifreader@example.com&password=pw")).getString("data");
        app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit().putString(Constant.ConfigToken, token).commit();
        openListAndTapTheFirstRow();

        Platform.await(() -> call("GET", "notifications?access_token=" + token, null).contains("\"count\":2"));
        home.pause().resume();
        Platform.await(() -> count.getText().toString().equals("2"));
    }

    @Test
    public void signedOutTheMarkIsKeptHereAndTakenOffTheServersCount() {
        openListAndTapTheFirstRow();
        assertEquals("3", app.getSharedPreferences("MARK_NOTIFICATION_PREFERENCE", Context.MODE_PRIVATE).getString("content", ""));

        home.pause().resume();
        Platform.await(() -> count.getText().toString().equals("2"));
    }
}
