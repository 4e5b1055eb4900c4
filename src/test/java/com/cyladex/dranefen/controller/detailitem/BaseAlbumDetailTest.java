/*
 * Opens an album detail and checks its title, its release date and its track list, and that
 * tapping buy starts a view of the store link.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAlbumDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTracksAndBuyOpensTheStore() {
        BaseAlbumDetail album = Platform.detail(104, 0);
        assertEquals("First Light", text(album, R.id.title));
        assertEquals("01 November 2024", text(album, R.id.release_date));
        LinearLayout tracks = album.findViewById(R.id.menu_container);
        // Tracks are added as TextView children of menu_container, so the last child is the final
        // track.
        TextView last = (TextView) tracks.getChildAt(tracks.getChildCount() - 1);
        // Rows are numbered from 1, so the fourth track reads "4. First Light".
        assertEquals("4. First Light", last.getText().toString());

        View buy = album.findViewById(R.id.buy);
        // Visibility is asserted on its own, because performClick fires the listener even on a
        // hidden button.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        assertEquals("https://store.example.com/first-light", shadowOf(album).getNextStartedActivity().getDataString());
    }
}
