/*
 * Finds a link through search, taps it, and checks that its screen hands the address to the
 * browser with a view intent and then finishes.
 */
package com.cyladex.dranefen.controller.detailitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyladex.dranefen.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLinkDetailDummyTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void aLinkFoundBySearchOpensInTheBrowser() {
        Activity results = Platform.search("forum");
        Platform.tap(results, 0);
        BaseLinkDetailDummy link = Platform.next(results);
        // The screen finishes once it has handed the link off, so the started intent is read only
        // after isFinishing turns true.
        Platform.await(link::isFinishing);
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://forum.example.com/", browser.getDataString());
    }
}
