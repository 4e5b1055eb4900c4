package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.ComponentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAlbumDetailTest {
    @Before
    public void start() throws Exception {
        DetailRoute.device();
    }

    @Test
    public void showsTheTracksAndBuyOpensTheStore() {
        Activity list = list(ComponentType.DISCOGRAPHIES);
        tap(list, 0);
        BaseAlbumDetail album = next(list);
        assertEquals("First Light", ((TextView) album.findViewById(R.id.title)).getText().toString());
        assertEquals("01 November 2024", ((TextView) album.findViewById(R.id.release_date)).getText().toString());
        LinearLayout tracks = album.findViewById(R.id.menu_container);
        TextView last = (TextView) tracks.getChildAt(tracks.getChildCount() - 1);
        assertEquals("4. First Light", last.getText().toString());

        View buy = album.findViewById(R.id.buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        assertEquals("https://store.example.com/first-light", shadowOf(album).getNextStartedActivity().getDataString());
    }
}
