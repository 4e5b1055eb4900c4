/*
 * Checks the URL the web view detail of component 122 loads: signed out it carries the app id and
 * this handset's id from GlobalData, signed in it carries the access token instead.
 */
package com.cyladex.dranefen.controller.detailitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void loadsTheTappedPageWithTheAppAndHandsetOrTheLogin() {
        BaseWebViewDetail detail = Platform.detail(122, 0);
        GlobalData global = GlobalData.getSingleton(detail);
        assertEquals("https://shop.example.com/?app_id=1&handset_id=" + global.handsetId,
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

        Platform.signIn("webviewer");
        // A new screen is opened after the sign-in, and its own last loaded URL must carry the
        // token GlobalData now holds.
        detail = Platform.detail(122, 0);
        assertEquals("https://shop.example.com/?access_token=" + global.token,
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
