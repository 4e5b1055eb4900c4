/*
 * Opens the about screen from the home menu and checks its content, its twitter link and its
 * contact form. fill types the three fields and taps send. A complete form is awaited until the
 * name field clears, which marks the send as done. A missing email is reported by an alert at
 * once, and the form keeps its text.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.alert;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAboutDetailTest {
    private BaseAboutDetail about;

    @Before
    public void openFromHome() throws Exception {
        Platform.startServer();
        about = Platform.menu(Platform.home(), 112);
    }

    private void fill(String name, String email, String message) {
        ((TextView) about.findViewById(R.id.name)).setText(name);
        ((TextView) about.findViewById(R.id.email)).setText(email);
        ((TextView) about.findViewById(R.id.message)).setText(message);
        about.findViewById(R.id.send_message).performClick();
    }

    @Test
    public void showsTheAppAndSendsAContactMessage() {
        assertEquals("Dranefen", text(about, R.id.title));
        assertEquals("Five friends making music since 2015.", text(about, R.id.about));
        about.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.com/example", shadowOf(about).getNextStartedActivity().getDataString());

        fill("Ann", "ann@example.com", "When is the next show?");
        // The name field emptying is the sign that the send has returned, so the alert is read
        // only after it.
        Platform.await(() -> text(about, R.id.name).isEmpty());
        assertEquals("Message sent.", alert());
        // The message field is cleared along with the name.
        assertEquals("", text(about, R.id.message));
    }

    @Test
    public void anEmptyFieldIsReportedAndNothingIsSent() {
        fill("Ann", "", "Hello");
        assertEquals("Email cannot be empty.", alert());
        // The typed name is still there, so the form was not reset.
        assertEquals("Ann", text(about, R.id.name));
    }
}
