/*
 * Drives the header buttons that detail screens share: like, favourite and share, plus the
 * redirect to sign-in. Each test opens a detail screen through Platform.detail. The like test
 * checks the toast and counter at once but awaits the server's copy, which held reads back with
 * the signed-in token. The share test takes the popup Robolectric last recorded and feeds its
 * items straight to the click listener, reading each started intent in turn.
 */
package com.cyladex.dranefen.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.BaseApi;
import com.cyladex.dranefen.controller.other.BaseLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** What every detail screen shares: statistics, like, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityDetailTest {
    /**
     * The address every share target is expected to carry for the shared item.
     */
    private static final String LINK = "https://www.example.com/news/new-season";

    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    /**
     * Reads one integer field of product 1012 from the server's data object as seen by this token,
     * so is_like and is_favorite reflect that user.
     */
    private static int held(String token, String field) {
        return Platform.call("GET", "products/1012", "access_token=" + token).getJSONObject("data").getInt(field);
    }

    @Test
    public void likesUnlikesAndFavouritesTheItemOnTheServerWithAToastEach() {
        String token = Platform.signIn("liker");
        BaseActivityDetail detail = Platform.detail(101, 1);
        // The statistics the detail screen asks for on resume have arrived.
        Platform.await(() -> ((BaseApi) Platform.field(detail, BaseActivityDetail.class, "getItemStatistic")).isDataRetrieved);
        TextView likes = detail.findViewById(R.id.textLike);
        // Read from the server rather than assumed to be zero, so the test holds whatever count
        // the item starts with.
        int before = held(token, "like_count");

        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // The counter is compared as text; if before is 4, it must read "5" after the tap.
        assertEquals("" + (before + 1), likes.getText().toString());
        // Awaited because the server request may still be in flight after the toast; both the
        // count and this user's is_like flag must change.
        Platform.await(() -> held(token, "like_count") == before + 1 && held(token, "is_like") == 1);

        detail.findViewById(R.id.appsterize_header_favorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        Platform.await(() -> held(token, "is_favorite") == 1);

        // A second tap on like toggles it off, so the counter goes back to before.
        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertEquals("" + before, likes.getText().toString());
        Platform.await(() -> held(token, "like_count") == before);
    }

    @Test
    public void likeWithoutSigningInOpensTheLogin() {
        // No signIn here, so the tap has no session to like with.
        BaseActivityDetail detail = Platform.detail(102, 0);
        detail.findViewById(R.id.appsterize_header_like).performClick();
        Platform.started(detail, BaseLogin.class);
    }

    @Test
    public void sharePopupHandsTheItemLinkToEachTarget() {
        BaseActivityDetail detail = Platform.detail(102, 0);
        detail.findViewById(R.id.appsterize_header_share).performClick();
        // The listener is taken from the recorded popup, so its items can be clicked without the
        // popup being drawn.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();

        click.onMenuItemClick(popup.getMenu().findItem(R.id.facebook));
        // getNextStartedActivity consumes each intent, so the three targets are read in the order
        // they were clicked.
        Uri facebook = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", facebook.getHost());
        // The link travels as the u query parameter, and getQueryParameter returns it decoded.
        assertEquals(LINK, facebook.getQueryParameter("u"));

        click.onMenuItemClick(popup.getMenu().findItem(R.id.twitter));
        assertEquals(LINK, shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("text"));

        click.onMenuItemClick(popup.getMenu().findItem(R.id.email));
        // The started intent wraps the email intent in EXTRA_INTENT, as a chooser does, so the
        // body is read from the inner one.
        Intent email = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\n\n\n" + LINK, email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
