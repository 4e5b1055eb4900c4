/*
 * Opens the second video of component 110 and checks its text and date, and that it is cued in a
 * YouTube player fragment while the web view stays hidden.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseVideoDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedVideoAndCuesItInTheYoutubePlayer() {
        BaseVideoDetail detail = Platform.detail(110, 1);

        assertEquals("Making of Night Roads", text(detail, R.id.title));
        assertEquals("Behind the scenes.", text(detail, R.id.description));
        // The date is expected as day, full month name and year.
        assertEquals("01 February 2025", text(detail, R.id.date));
        assertEquals(View.GONE, detail.findViewById(R.id.webview).getVisibility());
        Object fragment = detail.getSupportFragmentManager().findFragmentById(R.id.video);
        assertTrue(fragment instanceof YouTubePlayerSupportFragment);
        // Platform.field is given the object, the class declaring the field and the field's name:
        // first the fragment's player, then that player's cuedVideoId, which must be the second
        // video's id.
        assertEquals("vid0000002", Platform.field(Platform.field(fragment, YouTubePlayerSupportFragment.class, "player"), YouTubePlayer.class, "cuedVideoId"));
    }
}
