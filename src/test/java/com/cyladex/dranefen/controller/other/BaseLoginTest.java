/*
 * Exercises the login screen against the test server: each test types a username and password into
 * a freshly built screen and taps login. A correct password ends with the screen finishing and a
 * success toast. The user name and token land in GlobalData, and the same token is saved in the
 * client preferences and accepted by the server. Notification marks made before login are applied
 * for the member once signed in. A wrong password leaves an alert with the server's message and no
 * token.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseLoginTest {
    private BaseLogin login;

    @Before
    public void openLogin() throws Exception {
        Platform.startServer();
        login = Robolectric.buildActivity(BaseLogin.class).setup().get();
    }

    private void submit(String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void signsInWithThePasswordRegisteredAndKeepsTheSession() {
        Platform.register("login.ok");
        submit("login.ok", "secret");
        // Login completes after the click returns, so the test polls until the screen finishes
        // before reading the toast and session.
        Platform.await(login::isFinishing);

        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        GlobalData global = GlobalData.getSingleton(login);
        assertEquals("login.ok", global.userName);
        assertEquals(global.token, login.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE)
                .getString(Constant.ConfigToken, null));
        // A 200 for the user's own record shows that the saved token is live on the server.
        assertEquals(200, Platform.code("GET", "users/" + global.token, null));
    }

    @Test
    public void notificationsReadWhileSignedOutAreMarkedReadForTheMemberOnLogin() {
        Platform.register("login.marks");
        // Marks notification 2 as read while no one is signed in; the test expects the login to
        // carry this over to the server.
        MarkNotification.getSingleton(login).addMark(2);
        submit("login.marks", "secret");
        Platform.await(login::isFinishing);

        String token = GlobalData.getSingleton(login).token;
        // The mark may reach the server after the screen finishes, so this polls. If notification
        // 2 is absent, the check returns false and the poll keeps trying.
        Platform.await(() -> {
            JSONArray notifications = Platform.call("GET", "notifications", "access_token=" + token)
                    .getJSONObject("data").getJSONArray("notifications");
            for (int i = 0; i < notifications.length(); i++) {
                if (notifications.getJSONObject(i).getInt("notification_id") == 2) {
                    return notifications.getJSONObject(i).getInt("is_read") == 1;
                }
            }
            return false;
        });
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysSignedOut() {
        Platform.register("login.wrong");
        // Only the case differs from the registered password, so the server must treat it as a
        // different password.
        AlertDialog alert = Platform.nextAlert(() -> submit("login.wrong", "Secret"));

        assertEquals("Wrong username or password", shadowOf(alert).getMessage().toString());
        assertFalse(login.isFinishing());
        // A null token shows the failed attempt left no session behind.
        assertNull(GlobalData.getSingleton(login).token);
    }
}
