package com.cyladex.dranefen.controller.plugin.youtubeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomepageActivity;
import com.cyladex.dranefen.controller.other.Accounts;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.layout101.BaseTemplateList101;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OAuthActivityTest {
    @Before
    public void startServer() throws Exception {
        Accounts.start();
    }

    private static View shown(OAuthActivity oauth) {
        return ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPickedVideoIsSavedToTheVideosComponentAndListedThere() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn(app, "youtube.add");
        // Opened as the profile's "Add Video" action opens it.
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, new Intent(app, OAuthActivity.class)).setup().get();
        WebView signIn = (WebView) shown(oauth);
        assertTrue(shadowOf(signIn).getLastLoadedUrl().startsWith("https://accounts.google.com/o/oauth2/auth?"));
        // Google's sign-in page ends on the redirect address with the authorization code.
        shadowOf(signIn).getWebViewClient().onPageStarted(signIn, "http://localhost/?code=4%2Fsign-in-code", null);
        Platform.await(() -> shown(oauth) instanceof ListView);
        ListView videos = (ListView) shown(oauth);
        assertEquals(3, videos.getAdapter().getCount());
        assertEquals("Rehearsal clip", videos.getAdapter().getItem(0));
        assertEquals("Acoustic take", videos.getAdapter().getItem(1));

        shadowOf(videos).performItemClick(1);
        Platform.await(oauth::isFinishing);
        assertEquals("Video added", ShadowToast.getTextOfLatestToast());

        for (Component component : GlobalData.getSingleton(app).componentsData) {
            if (component.getType() == ComponentType.VIDEOS) {
                Intent intent = component.saveToIntent(BaseHomepageActivity.goToComponent(component, app));
                ListView items = Robolectric.buildActivity(BaseTemplateList101.class, intent).setup().get().findViewById(R.id.listview);
                Platform.await(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
                ListAdapter listed = items.getAdapter();
                assertEquals("Acoustic take", ((TemplateItem) listed.getItem(listed.getCount() - 1)).getTemplateTitle());
                return;
            }
        }
    }
}
