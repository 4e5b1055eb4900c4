/*
 * Robolectric tests of GlobalData as a cached singleton that is built from the bundled
 * configuration asset or from a saved configuration file. getSingleton returns the same instance
 * until forceNull clears it, so files or preferences written in between take effect only on the
 * next build. The tests cover that rule for the configuration file and for the saved app version.
 * A last test checks that a token the server rejects clears the session and returns to the home
 * screen with the server's message.
 */
package com.cyladex.dranefen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void aSavedConfigurationReplacesTheBundledOneOnlyAfterForceNull() throws Exception {
        GlobalData bundled = GlobalData.getSingleton(app);
        // With no saved configuration, the singleton comes from the bundled asset and isUpdated is
        // false.
        assertFalse(bundled.isUpdated);
        assertEquals("Dranefen", bundled.homeDesign.getText());

        String config;
        try (InputStream in = app.getAssets().open(Constant.AppConfigDefault)) {
            // The default configuration asset is copied with only the home design text changed, so
            // the saved file is otherwise a valid configuration.
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (FileOutputStream out = app.openFileOutput(Constant.AppConfig, Context.MODE_PRIVATE)) {
            out.write(config.replace("\"text\": \"Dranefen\"", "\"text\": \"Saved\"").getBytes(StandardCharsets.UTF_8));
        }
        // The cached instance is still returned, so the saved file has not been read yet.
        assertSame(bundled, GlobalData.getSingleton(app));

        // Clearing the cached instance makes the next getSingleton build from scratch, and it then
        // finds the saved file.
        GlobalData.forceNull();
        GlobalData saved = GlobalData.getSingleton(app);
        assertTrue(saved.isUpdated);
        assertEquals("Saved", saved.homeDesign.getText());
    }

    @Test
    public void theVersionIsTheLastSavedOneElseTheConfigurations() {
        // With nothing saved, the version comes from the configuration, here "1".
        assertEquals("1", GlobalData.getSingleton(app).getAppVersion());
        // commit writes synchronously, so the value is stored before the singleton is rebuilt.
        app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit().putString(Constant.AppVersion, "4").commit();
        GlobalData.forceNull();
        // The version saved in preferences, "4", takes precedence over the configuration's "1".
        assertEquals("4", GlobalData.getSingleton(app).getAppVersion());
    }

    @Test
    public void aTokenTheServerRejectsLogsOutAndSendsHomeWithItsMessage() {
        // Signing in stores a valid token, which the server logout below then invalidates.
        String token = Platform.signIn("token.stale");
        // The session ends elsewhere, e.g. on another device.
        Platform.call("POST", "logout", "access_token=" + token);

        // Component 113 is the profile screen, whose request goes out with the now-rejected token.
        BaseProfile profile = Platform.open(Platform.component(113).saveToIntent(new Intent(app, BaseProfile.class)));
        Intent home = Platform.awaitStarted(profile);
        assertEquals(BaseHomePageList.class.getName(), home.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts home as a fresh task and drops the screens
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertNull(GlobalData.getSingleton(app).token);
        // The token is removed both from memory and from the ClientConfig preferences, so a
        // restart does not bring it back.
        assertFalse(app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).contains(Constant.ConfigToken));
        Platform.open(home);
        // Home shows the server's message once it is opened with that intent.
        assertEquals("Invalid access token", Platform.alert());
    }
}
