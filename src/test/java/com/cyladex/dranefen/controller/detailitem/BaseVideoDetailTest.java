package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseVideoDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedVideoAndCuesItInTheYoutubePlayer() throws Exception {
        BaseVideoDetail detail = AppSteps.start(AppSteps.tapListItem(110, 1));

        assertEquals("Making of Night Roads", text(detail, R.id.title));
        assertEquals("Behind the scenes.", text(detail, R.id.description));
        assertEquals("01 February 2025", text(detail, R.id.date));
        assertEquals(View.GONE, detail.findViewById(R.id.webview).getVisibility());
        Object fragment = detail.getSupportFragmentManager().findFragmentById(R.id.video);
        assertTrue(fragment instanceof YouTubePlayerSupportFragment);
        assertEquals("vid0000002", field(field(fragment, YouTubePlayerSupportFragment.class, "player"), YouTubePlayer.class, "cuedVideoId"));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
