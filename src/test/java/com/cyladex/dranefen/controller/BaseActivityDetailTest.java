package com.cyladex.dranefen.controller;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.call;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.item;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.register;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.signIn;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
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
import com.cyladex.dranefen.controller.detailitem.DetailRoute;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.ComponentType;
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
        DetailRoute.device();
    }

    private static BaseActivityDetail openFirstNews(Activity list) {
        tap(list, 0);
        return next(list);
    }

    @Test
    public void statisticsComeFromTheServerAndLikeAndFavouriteReachIt() {
        String token = signIn();
        Activity list = list(ComponentType.NEWS);
        call("POST", "likes", "access_token=" + register() + "&item_id=1021");

        BaseActivityDetail detail = openFirstNews(list);
        TextView likes = detail.findViewById(R.id.textLike);
        Platform.await(() -> likes.getText().toString().equals("1"));

        detail.findViewById(R.id.appsterize_header_like).performClick();
        detail.findViewById(R.id.appsterize_header_favorite).performClick();
        assertEquals("2", likes.getText().toString());
        Platform.await(() -> {
            JSONObject held = item("news", 1021, token);
            return held.getInt("like_count") == 2 && held.getInt("is_like") == 1 && held.getInt("is_favorite") == 1;
        });
    }

    @Test
    public void likeWithoutSigningInOpensTheLogin() {
        BaseActivityDetail detail = openFirstNews(list(ComponentType.NEWS));
        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals(BaseLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionEndedOnTheServerSignsOutToTheHomeScreen() {
        String token = signIn();
        Activity list = list(ComponentType.NEWS);
        call("POST", "logout", "access_token=" + token);

        BaseActivityDetail detail = openFirstNews(list);
        Platform.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaseHomePageList.class.getName(), home.getComponent().getClassName());
        assertEquals("Invalid access token", home.getStringExtra("token_invalid_message"));
        assertNull(GlobalData.getSingleton(detail).token);
    }

    @Test
    public void sharePopupHandsTheItemLinkToEachTarget() {
        BaseActivityDetail detail = openFirstNews(list(ComponentType.NEWS));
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
