package com.cyladex.dranefen.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.controller.detailitem.BaseProductDetail;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LikeAndFavoriteTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    private static int held(String field) {
        return AppSteps.serverData("products/1012").getJSONObject("data").getInt(field);
    }

    /** Whether the statistics the detail screen asks for on resume have arrived. */
    private static boolean statisticLoaded(BaseActivityDetail detail) {
        try {
            Field field = BaseActivityDetail.class.getDeclaredField("getItemStatistic");
            field.setAccessible(true);
            return ((BaseApi) field.get(detail)).isDataRetrieved;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void likesUnlikesAndFavouritesTheItemOnTheServerWithAToastEach() {
        AppSteps.logIn("liker");
        BaseProductDetail detail = AppSteps.start(AppSteps.tapListItem(101, 1));
        Platform.await(() -> statisticLoaded(detail));
        TextView likes = detail.findViewById(R.id.textLike);
        int before = held("like_count");

        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), likes.getText().toString());
        Platform.await(() -> held("like_count") == before + 1 && held("is_like") == 1);

        detail.findViewById(R.id.appsterize_header_favorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        Platform.await(() -> held("is_favorite") == 1);

        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertEquals("" + before, likes.getText().toString());
        Platform.await(() -> held("like_count") == before);
    }

    @Test
    public void withoutALoginTheLikeButtonOpensTheLoginScreen() {
        BaseProductDetail detail = AppSteps.start(AppSteps.tapListItem(101, 1));
        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals(BaseLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
