package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.ComponentType;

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
        DetailRoute.device();
    }

    /** The first song of the list, its served audio lasting a second and prepared after the given delay (-1: never). */
    private static BaseMusicDetail openFirstSong(int preparation) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DetailRoute.base() + "media/morning.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, preparation));
        Activity list = list(ComponentType.MUSICS);
        tap(list, 0);
        return next(list);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheSongAndNextOpensTheFollowingOne() {
        BaseMusicDetail music = openFirstSong(0);
        assertEquals("Morning", ((TextView) music.findViewById(R.id.title)).getText().toString());
        SeekBar seekBar = music.findViewById(R.id.seekBar);
        assertEquals(1000, seekBar.getMax());

        music.findViewById(R.id.play).performClick();
        idle(500);
        assertEquals(View.VISIBLE, music.findViewById(R.id.pause).getVisibility());
        assertTrue(seekBar.getProgress() > 0);
        idle(600);
        assertEquals(View.VISIBLE, music.findViewById(R.id.play).getVisibility());

        music.findViewById(R.id.next).performClick();
        assertTrue(music.isFinishing());
        assertEquals("Signal", ((TextView) next(music).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void musicNotReadyWithinAMinuteIsGivenUp() {
        BaseMusicDetail music = openFirstSong(-1);
        idle(60 * 1000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cannot retrieve music.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertTrue(music.isFinishing());
    }
}
