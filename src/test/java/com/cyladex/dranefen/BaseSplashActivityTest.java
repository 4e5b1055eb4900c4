/*
 * Robolectric tests of the splash, each run against a freshly started server and configuration.
 * The first test lets two seconds of looper time pass and checks that the splash started the home
 * list and is finishing. It then opens that home and compares the upper-cased text of every menu
 * entry, page by page, with the configured components the home chooses to show. The second test
 * presses back right after setup and checks that nothing is started after the same wait.
 */
package com.cyladex.dranefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.itemlist.HomeListTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void opensTheHomeScreenOfTheConfigurationWithItsComponentsListed() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        // Lets anything the splash posted for the next two seconds run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = Platform.started(splash, BaseHomePageList.class);
        assertTrue(splash.isFinishing());

        BaseHomePageList home = Platform.open(next);
        List<String> shown = new ArrayList<>();
        LinearLayout pages = home.findViewById(R.id.menu_container);
        // The container holds one LinearLayout per page, and each page holds one HomeListTextView
        // per entry, so these loops read the entries in on-screen order.
        for (int p = 0; p < pages.getChildCount(); p++) {
            LinearLayout page = (LinearLayout) pages.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                shown.add(((HomeListTextView) page.getChildAt(i)).getText().toString());
            }
        }
        List<String> expected = new ArrayList<>();
        for (Component component : GlobalData.getSingleton(home).componentsData) {
            // Uses the home's own filter, so the test checks that the drawn menu matches that
            // filter; 21 pins the count for the bundled configuration.
            if (home.isComponentShow(component)) {
                expected.add(component.getName().toUpperCase());
            }
        }
        assertEquals(21, expected.size());
        assertEquals(expected, shown);
    }

    @Test
    public void leavingDuringTheSplashOpensNoScreenAfterIt() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        // Back is pressed before the looper has run anything, and the assertion below then
        // requires that nothing is started afterwards.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
