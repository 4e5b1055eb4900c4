package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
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
        DetailRoute.device();
    }

    @Test
    public void aLinkFoundBySearchOpensInTheBrowser() {
        Activity results = DetailRoute.search("forum");
        tap(results, 0);
        BaseLinkDetailDummy link = next(results);
        Platform.await(link::isFinishing);
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://forum.example.com/", browser.getDataString());
    }
}
