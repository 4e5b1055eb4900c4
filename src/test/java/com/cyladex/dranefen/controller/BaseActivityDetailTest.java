package com.cyladex.dranefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** What every detail screen shares, seen on the first news item: statistics, like, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityDetailTest {
    private static final String LINK = "https://www.example.com/news/new-season";

    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    private static BaseActivityDetail openFirstNews(Activity list) {
        Platform.tap(list, 0);
        return Platform.next(list);
    }

    @Test
    public void statisticsComeFromTheServerAndLikeAndFavouriteReachIt() {
        String token = Platform.signIn("news.reader");
        Activity list = Platform.list(102);
        Platform.call("POST", "likes", "access_token=" + Platform.register("news.liker") + "&item_id=1021");
        BaseActivityDetail detail = openFirstNews(list);
        TextView likes = detail.findViewById(R.id.textLike);
        Platform.await(() -> likes.getText().toString().equals("1"));

        detail.findViewById(R.id.appsterize_header_like).performClick();
        detail.findViewById(R.id.appsterize_header_favorite).performClick();
        assertEquals("2", likes.getText().toString());
        Platform.await(() -> {
            JSONObject held = Platform.call("GET", "news/1021", "access_token=" + token).getJSONObject("data");
            return held.getInt("like_count") == 2 && held.getInt("is_like") == 1 && held.getInt("is_favorite") == 1;
        });
    }

    @Test
    public void likeWithoutSigningInOpensTheLogin() {
        BaseActivityDetail detail = Platform.detail(102, 0);
        detail.findViewById(R.id.appsterize_header_like).performClick();
        Platform.started(detail, BaseLogin.class);
    }

    @Test
    public void aSessionEndedOnTheServerSignsOutToTheHomeScreen() {
        String token = Platform.signIn("news.gone");
        Activity list = Platform.list(102);
        Platform.call("POST", "logout", "access_token=" + token);

        BaseActivityDetail detail = openFirstNews(list);
        Intent home = Platform.awaitStarted(detail);
        assertEquals(BaseHomePageList.class.getName(), home.getComponent().getClassName());
        assertEquals("Invalid access token", home.getStringExtra("token_invalid_message"));
        assertNull(GlobalData.getSingleton(detail).token);
    }

    @Test
    public void sharePopupHandsTheItemLinkToEachTarget() {
        BaseActivityDetail detail = Platform.detail(102, 0);
        detail.findViewById(R.id.appsterize_header_share).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();

        click.onMenuItemClick(popup.getMenu().findItem(R.id.facebook));
        Uri facebook = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", facebook.getHost());
        assertEquals(LINK, facebook.getQueryParameter("u"));

        click.onMenuItemClick(popup.getMenu().findItem(R.id.twitter));
        assertEquals(LINK, shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("text"));

        click.onMenuItemClick(popup.getMenu().findItem(R.id.email));
        Intent email = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\n\n\n" + LINK, email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
