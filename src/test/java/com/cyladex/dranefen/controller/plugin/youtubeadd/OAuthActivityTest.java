/*
 * Robolectric test of adding a YouTube video to the app's videos component through OAuthActivity.
 * The activity first shows a WebView on the Google OAuth authorization URL. The test then feeds
 * the WebView client the redirect that carries the authorization code. The activity replaces the
 * WebView with a list of the account's videos, and picking one saves it and finishes the activity
 * with a toast. Finally the videos component's list must show the added video last and load its
 * thumbnail.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OAuthActivityTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    private static View shown(OAuthActivity oauth) {
        // The activity swaps its content view between the WebView and the list, so its first child
        // tells which of the two is shown.
        return ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPickedVideoIsSavedToTheVideosComponentAndListedThere() {
        Context app = RuntimeEnvironment.getApplication();
        Platform.signIn("youtube.add");
        // Opened as the profile's "Add Video" action opens it.
        OAuthActivity oauth = Platform.open(new Intent(app, OAuthActivity.class));
        WebView signIn = (WebView) shown(oauth);
        // Only the start of the URL is checked, since its query string carries the request's
        // parameters.
        assertTrue(shadowOf(signIn).getLastLoadedUrl().startsWith("https://accounts.google.com/o/oauth2/auth?"));
        // Google's sign-in page ends on the redirect address with the authorization code.
        shadowOf(signIn).getWebViewClient().onPageStarted(signIn, "http://localhost/?code=4%2Fsign-in-code", null);
        // Exchanging the code and loading the videos is asynchronous, so the test waits until the
        // content becomes a ListView.
        Platform.await(() -> shown(oauth) instanceof ListView);
        ListView videos = (ListView) shown(oauth);
        assertEquals(3, videos.getAdapter().getCount());
        assertEquals("Rehearsal clip", videos.getAdapter().getItem(0));
        assertEquals("Acoustic take", videos.getAdapter().getItem(1));

        // Position 1 is Acoustic take, which is then expected as the last item of the videos
        // component.
        shadowOf(videos).performItemClick(1);
        Platform.await(oauth::isFinishing);
        assertEquals("Video added", ShadowToast.getTextOfLatestToast());

        // Component 110 is the videos component that receives the added video.
        Activity videosList = Platform.list(110);
        ListAdapter listed = ((ListView) videosList.findViewById(R.id.listview)).getAdapter();
        assertEquals("Acoustic take", ((TemplateItem) listed.getItem(listed.getCount() - 1)).getTemplateTitle());
        // Its row loads the thumbnail that the video's id names.
        TemplateItemView row = (TemplateItemView) Platform.row(videosList, listed.getCount() - 1);
        // The thumbnail loads asynchronously, so the test waits until the row's bitmap is set.
        Platform.await(() -> row.getImageBitmap() != null);
    }
}
