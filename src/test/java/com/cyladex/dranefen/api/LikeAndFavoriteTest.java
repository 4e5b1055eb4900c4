package com.cyladex.dranefen.api;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.controller.detailitem.BaseProductDetail;
import com.cyladex.dranefen.controller.other.BaseLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikeAndFavoriteTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    private static int held(String token, String field) {
        return Platform.call("GET", "products/1012", "access_token=" + token).getJSONObject("data").getInt(field);
    }

    /** Whether the statistics the detail screen asks for on resume have arrived. */
    private static boolean statisticLoaded(BaseActivityDetail detail) {
        return ((BaseApi) Platform.field(detail, BaseActivityDetail.class, "getItemStatistic")).isDataRetrieved;
    }

    @Test
    public void likesUnlikesAndFavouritesTheItemOnTheServerWithAToastEach() {
        String token = Platform.signIn("liker");
        BaseProductDetail detail = Platform.detail(101, 1);
        Platform.await(() -> statisticLoaded(detail));
        TextView likes = detail.findViewById(R.id.textLike);
        int before = held(token, "like_count");

        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), likes.getText().toString());
        Platform.await(() -> held(token, "like_count") == before + 1 && held(token, "is_like") == 1);

        detail.findViewById(R.id.appsterize_header_favorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        Platform.await(() -> held(token, "is_favorite") == 1);

        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertEquals("" + before, likes.getText().toString());
        Platform.await(() -> held(token, "like_count") == before);
    }

    @Test
    public void withoutALoginTheLikeButtonOpensTheLoginScreen() {
        BaseProductDetail detail = Platform.detail(101, 1);
        detail.findViewById(R.id.appsterize_header_like).performClick();
        Platform.started(detail, BaseLogin.class);
    }
}
