package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.ComponentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseNewsDetailTest {
    @Before
    public void start() throws Exception {
        DetailRoute.device();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedNewsAndReadNextOpensTheFollowingOne() {
        Activity list = list(ComponentType.NEWS);
        tap(list, 1);
        BaseNewsDetail news = next(list);
        assertEquals("Studio visit", text(news, R.id.title));
        assertEquals("A look inside the studio.", text(news, R.id.synopsis));
        assertEquals("Tour dates", text(news, R.id.title_next));

        news.findViewById(R.id.container_next).performClick();
        assertTrue(news.isFinishing());
        assertEquals("Tour dates", text(next(news), R.id.title));
    }

    @Test
    public void aSearchResultIsLoadedFromTheServer() {
        Activity results = DetailRoute.search("season");
        tap(results, 0);
        BaseNewsDetail news = next(results);
        Platform.await(() -> text(news, R.id.title).length() > 0);
        assertEquals("New season announced", text(news, R.id.title));
        assertEquals(View.GONE, news.findViewById(R.id.container_next).getVisibility());
    }
}
