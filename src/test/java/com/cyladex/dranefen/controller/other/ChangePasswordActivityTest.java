/*
 * Changes the signed-in member's password through the change-password screen. It then checks the
 * result with direct logins to the test server, which take the SHA-256 hex of a password. A
 * correct old password gives a success alert, OK closes the screen, and afterwards only the new
 * hash logs in. A wrong old password shows the server's message, leaves the screen open and keeps
 * the old hash working.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /** SHA-256 of "secret99". */
    private static final String NEW_SHA256 = "2550cd7fef492d4110956ffffb48210d8fd05f3854758f8883c640dca6999972";

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** Signs name in and opens the screen with the intent the alumni profile's change-password button builds. */
    private ChangePasswordActivity open(String name) {
        Platform.signIn(name);
        // The screen depends on the session set up by signIn just above, so the sign-in must come
        // first.
        return Platform.open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
    }

    private AlertDialog submit(ChangePasswordActivity change, String old) {
        ((EditText) change.findViewById(R.id.old_password)).setText(old);
        ((EditText) change.findViewById(R.id.new_password)).setText("secret99");
        ((EditText) change.findViewById(R.id.new_password_repeat)).setText("secret99");
        // The new password is typed the same in both fields, so only the old password decides what
        // the server answers.
        return Platform.nextAlert(() -> change.findViewById(R.id.button_change_password).performClick());
    }

    private static int login(String name, String sha256) {
        // Returns only the HTTP status: 200 for an accepted login and 400 for a rejected one in
        // these tests.
        return Platform.code("POST", "login", "username=" + name + "&password=" + sha256);
    }

    @Test
    public void changesThePasswordOnTheServerAndClosesOnOk() {
        ChangePasswordActivity change = open("change.ok");
        AlertDialog alert = submit(change, "secret");

        assertEquals("Change Password Success.", shadowOf(alert).getMessage().toString());
        Platform.pressOk(alert);
        assertTrue(change.isFinishing());
        assertEquals(200, login("change.ok", NEW_SHA256));
        // The previous password's hash now gets 400.
        assertEquals(400, login("change.ok", Platform.SECRET_SHA256));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessageAndKeepsThePassword() {
        ChangePasswordActivity change = open("change.wrong");
        AlertDialog alert = submit(change, "secret1");

        assertEquals("Wrong old password", shadowOf(alert).getMessage().toString());
        assertFalse(change.isFinishing());
        // The old password still logs in, so the failed request changed nothing on the server.
        assertEquals(200, login("change.wrong", Platform.SECRET_SHA256));
    }
}
