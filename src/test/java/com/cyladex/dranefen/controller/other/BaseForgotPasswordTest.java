/*
 * Drives the forgot-password screen under Robolectric against the test server. Each test reaches
 * the screen by tapping the link on a freshly built login screen, types an email, submits and
 * checks the alert that comes back. A registered email gets a confirmation naming the address, and
 * OK closes the screen. An unknown email shows the server's own message, and OK leaves the screen
 * open.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseForgotPasswordTest {
    private BaseForgotPassword forgot;

    /** Opened from the login screen's "forgot password" link. */
    @Before
    public void openFromLogin() throws Exception {
        Platform.startServer();
        BaseLogin login = Robolectric.buildActivity(BaseLogin.class).setup().get();
        login.findViewById(R.id.text_forget_password).performClick();
        // Platform.next takes the activity the login screen started, so the click above must come
        // first.
        forgot = Platform.next(login);
    }

    private AlertDialog submit(String email) {
        ((EditText) forgot.findViewById(R.id.email)).setText(email);
        // The field is set before the click so that the submit request carries it, and the alert
        // raised by the click is returned.
        return Platform.nextAlert(() -> forgot.findViewById(R.id.button_submit).performClick());
    }

    @Test
    public void sendsTheResetForARegisteredEmailAndClosesOnOk() {
        // Without this registration, the server answers as in the unknown-email test below.
        Platform.register("forgot.known");
        AlertDialog alert = submit("forgot.known@example.com");

        assertEquals("Password reset instructions have been sent to forgot.known@example.com",
                shadowOf(alert).getMessage().toString());
        Platform.pressOk(alert);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessageAndStaysOpen() {
        AlertDialog alert = submit("nobody@example.com");

        assertEquals("Email is not registered", shadowOf(alert).getMessage().toString());
        Platform.pressOk(alert);
        assertFalse(forgot.isFinishing());
    }
}
