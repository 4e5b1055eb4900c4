package com.cyladex.dranefen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.Accounts;
import com.cyladex.dranefen.controller.other.BaseProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
    @Before
    public void startServer() throws Exception {
        Accounts.start();
    }

    @Test
    public void aTokenTheServerRejectsLogsOutAndSendsHomeWithItsMessage() {
        Context app = RuntimeEnvironment.getApplication();
        String token = Accounts.signIn(app, "token.stale");
        // The session ends elsewhere, e.g. on another device.
        Accounts.call("POST", "logout", "access_token=" + token);

        Intent open = Accounts.profileComponent(app).saveToIntent(new Intent(app, BaseProfile.class));
        BaseProfile profile = Robolectric.buildActivity(BaseProfile.class, open).setup().get();
        Platform.await(() -> shadowOf(profile).peekNextStartedActivity() != null);

        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(BaseHomePageList.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertNull(GlobalData.getSingleton(app).token);
        assertFalse(app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).contains(Constant.ConfigToken));
        Robolectric.buildActivity(BaseHomePageList.class, home).setup();
        assertEquals("Invalid access token", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
