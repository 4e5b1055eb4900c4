package com.cyladex.dranefen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
    public void drop() {
        GlobalData.forceNull();
    }

    @Test
    public void aSavedConfigurationReplacesTheBundledOneOnlyAfterForceNull() throws Exception {
        GlobalData bundled = GlobalData.getSingleton(app);
        assertFalse(bundled.isUpdated);
        assertEquals("Dranefen", bundled.homeDesign.getText());

        String config;
        try (InputStream in = app.getAssets().open(Constant.AppConfigDefault)) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (FileOutputStream out = app.openFileOutput(Constant.AppConfig, Context.MODE_PRIVATE)) {
            out.write(config.replace("\"text\": \"Dranefen\"", "\"text\": \"Saved\"").getBytes(StandardCharsets.UTF_8));
        }
        assertSame(bundled, GlobalData.getSingleton(app));

        GlobalData.forceNull();
        GlobalData saved = GlobalData.getSingleton(app);
        assertTrue(saved.isUpdated);
        assertEquals("Saved", saved.homeDesign.getText());
    }

    @Test
    public void theVersionIsTheLastSavedOneElseTheConfigurations() {
        assertEquals("1", GlobalData.getSingleton(app).getAppVersion());
        app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit().putString(Constant.AppVersion, "4").commit();
        GlobalData.forceNull();
        assertEquals("4", GlobalData.getSingleton(app).getAppVersion());
    }
}
