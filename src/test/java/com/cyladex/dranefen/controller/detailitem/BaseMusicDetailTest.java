/*
 * Plays the first song of a list against Robolectric's media player shadow. It checks play, pause,
 * the seek bar, moving to the next song, and giving up on audio that never prepares. openFirstSong
 * registers media info for the served address before the detail opens, so the player finds it
 * there. idle advances the main looper in virtual time to let playback progress or the wait run
 * out.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.alert;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseMusicDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    /** The first song of the list, its served audio lasting a second and prepared after the given delay (-1: never). */
    private static BaseMusicDetail openFirstSong(int preparation) {
        // The data source must match the address the player is given exactly, which is built from
        // the platform.api setting; otherwise the shadow has no info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("platform.api") + "media/morning.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, preparation));
        return Platform.detail(109, 0);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheSongAndNextOpensTheFollowingOne() {
        BaseMusicDetail music = openFirstSong(0);
        assertEquals("Morning", text(music, R.id.title));
        SeekBar seekBar = music.findViewById(R.id.seekBar);
        // The seek bar's maximum is the one-second duration in milliseconds.
        assertEquals(1000, seekBar.getMax());

        music.findViewById(R.id.play).performClick();
        // Halfway through the second, pause is showing and the bar has moved.
        idle(500);
        assertEquals(View.VISIBLE, music.findViewById(R.id.pause).getVisibility());
        assertTrue(seekBar.getProgress() > 0);
        // Another 600 ms passes the 1000 ms end, so playback completes and play shows again.
        idle(600);
        assertEquals(View.VISIBLE, music.findViewById(R.id.play).getVisibility());

        music.findViewById(R.id.next).performClick();
        // Next finishes this screen and starts the following song's detail.
        assertTrue(music.isFinishing());
        assertEquals("Signal", text(Platform.next(music), R.id.title));
    }

    @Test
    public void musicNotReadyWithinAMinuteIsGivenUp() {
        BaseMusicDetail music = openFirstSong(-1);
        // A preparation delay of -1 never prepares, so a minute of idling reaches the point where
        // the screen gives up.
        idle(60 * 1000);
        assertEquals("Cannot retrieve music.", alert());
        // Pressing OK on the alert finishes the screen.
        Platform.pressOk(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(music.isFinishing());
    }
}
