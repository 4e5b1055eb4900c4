/*
 * Opens the first stream of component 116, taps play and waits until the screen swaps the play
 * button for pause.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BaseStreamDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedStreamAndPlaysTheFirstUrlOfItsPlaylist() {
        // The playlist's first URL is expected to be this file under the platform.api base.
        String audio = System.getProperty("platform.api") + "media/radio.wav";
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can play it; this gives the file a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        BaseStreamDetail detail = Platform.detail(116, 0);
        assertEquals("Radio stream", text(detail, R.id.title));

        detail.findViewById(R.id.play).performClick();
        View pause = detail.findViewById(R.id.pause);
        Platform.await(() -> pause.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.play).getVisibility());
    }
}
