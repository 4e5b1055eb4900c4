/*
 * Checks a news detail two ways. Opened from its list, a read-next strip names the following item
 * and tapping it replaces the screen. Opened from a search result, the content arrives from the
 * server and no read-next strip is shown.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseNewsDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedNewsAndReadNextOpensTheFollowingOne() {
        BaseNewsDetail news = Platform.detail(102, 1);
        assertEquals("Studio visit", text(news, R.id.title));
        assertEquals("A look inside the studio.", text(news, R.id.synopsis));
        // The read-next strip names the following item before it is opened.
        assertEquals("Tour dates", text(news, R.id.title_next));

        news.findViewById(R.id.container_next).performClick();
        // The current screen finishes as the next one starts, so back does not return to it.
        assertTrue(news.isFinishing());
        assertEquals("Tour dates", text(Platform.next(news), R.id.title));
    }

    @Test
    public void aSearchResultIsLoadedFromTheServer() {
        Activity results = Platform.search("season");
        Platform.tap(results, 0);
        BaseNewsDetail news = Platform.next(results);
        // Unlike the list case, the title stays empty until the server answers, so it is awaited.
        Platform.await(() -> text(news, R.id.title).length() > 0);
        assertEquals("New season announced", text(news, R.id.title));
        assertEquals(View.GONE, news.findViewById(R.id.container_next).getVisibility());
    }
}
