package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.itemlist.HomeListTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseAboutDetailTest {
    private BaseAboutDetail about;

    @Before
    public void openFromHome() throws Exception {
        DetailRoute.device();
        BaseHomePageList home = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        LinearLayout pages = home.findViewById(R.id.menu_container);
        for (int p = 0; p < pages.getChildCount(); p++) {
            LinearLayout page = (LinearLayout) pages.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                HomeListTextView button = (HomeListTextView) page.getChildAt(i);
                if (button.getComponent().getType() == ComponentType.ABOUT) {
                    button.performClick();
                }
            }
        }
        about = next(home);
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    private void fill(String name, String email, String message) {
        ((TextView) about.findViewById(R.id.name)).setText(name);
        ((TextView) about.findViewById(R.id.email)).setText(email);
        ((TextView) about.findViewById(R.id.message)).setText(message);
        about.findViewById(R.id.send_message).performClick();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsTheAppAndSendsAContactMessage() {
        assertEquals("Dranefen", text(R.id.title));
        assertEquals("Five friends making music since 2015.", text(R.id.about));
        about.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.com/example", shadowOf(about).getNextStartedActivity().getDataString());

        fill("Ann", "ann@example.com", "When is the next show?");
        Platform.await(() -> text(R.id.name).isEmpty());
        assertEquals("Message sent.", alert());
        assertEquals("", text(R.id.message));
    }

    @Test
    public void anEmptyFieldIsReportedAndNothingIsSent() {
        fill("Ann", "", "Hello");
        assertEquals("Email cannot be empty.", alert());
        assertEquals("Ann", text(R.id.name));
    }
}
