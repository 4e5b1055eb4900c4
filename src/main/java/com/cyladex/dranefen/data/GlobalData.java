package com.cyladex.dranefen.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.provider.Settings;
import android.widget.Button;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.api.BaseApi;
import com.cyladex.dranefen.api.LogoutUser;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.data.theme.AppsterizeTheme;
import com.cyladex.dranefen.data.theme.AppsterizeTheme.THEMES;
import com.cyladex.dranefen.data.theme.BodyIconTheme;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Process-wide app state: the app configuration (the body that applications/{id} returns, read from
 * Constant.AppConfig in the files directory when an update was saved there, otherwise from the
 * bundled asset Constant.AppConfigDefault), the login state kept in Constant.ClientConfig, and the
 * themes picked by the design's theme_id.
 */
public class GlobalData {

    /**
     * True only in a build that receives its configuration from a connect session. Otherwise the
     * splash drops the singleton so the configuration is read again.
     */
    public static boolean APPSTERIZE_CONNECT = false;

    /**
     * The "status.code" the server answers with when the access token is no longer valid.
     */
    private static final int CODE_TOKEN_INVALID = 401;

    private static GlobalData singleton;

    public ApplicationData appData;
    public AppDesign appDesign;
    public HomeDesign homeDesign;
    public ArrayList<Component> componentsData;
    public PluginFeature plugin;
    public ColorTheme colorTheme;
    public DrawableTheme drawableTheme;
    public BodyIconTheme bodyTheme;

    /**
     * Null when nobody is signed in.
     */
    public String token;
    public String userName;
    public String handsetId;
    /**
     * Set by the splash once a location is known; null until then.
     */
    public Location location;
    /**
     * True when the configuration came from a saved update rather than the bundled asset.
     */
    public boolean isUpdated;

    private Context context;
    private THEMES theme;
    private String appVersion;

    private GlobalData(Context context) {
        this.context = context;
        JSONObject data = new JSONObject(readConfig()).getJSONObject("data");
        appData = new ApplicationData(data.getJSONObject("application"));
        appDesign = new AppDesign(data.getJSONObject("design"));
        homeDesign = new HomeDesign(data.getJSONObject("home_design"));
        componentsData = new ArrayList<Component>();
        JSONArray components = data.getJSONArray("components");
        for (int i = 0; i < components.length(); i++) {
            componentsData.add(new Component(components.getJSONObject(i)));
        }
        plugin = new PluginFeature(data.getJSONArray("plugins"));

        // theme_id 1 is the white theme and 2 the black one. Any other id stays null, and each
        // theme class then takes its own fallback.
        if (appDesign.getTheme_id() == 1) {
            theme = THEMES.WHITE;
        } else if (appDesign.getTheme_id() == 2) {
            theme = THEMES.BLACK;
        }
        colorTheme = new ColorTheme(theme);
        drawableTheme = new DrawableTheme(theme);
        bodyTheme = new BodyIconTheme(theme);

        SharedPreferences shared = context.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE);
        token = shared.getString(Constant.ConfigToken, null);
        userName = shared.getString(Constant.ConfigUsername, null);
        // The stored version is the one whose configuration was last saved; before any update it
        // is the version in the configuration itself.
        appVersion = shared.getString(Constant.AppVersion, appData.getVersion());
        handsetId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String readConfig() {
        try {
            InputStream is;
            File saved = context.getFileStreamPath(Constant.AppConfig);
            isUpdated = saved.exists();
            if (isUpdated) {
                is = new FileInputStream(saved);
            } else {
                is = context.getAssets().open(Constant.AppConfigDefault);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first call reads the configuration; later calls return the same instance until
     * forceNull.
     */
    public static GlobalData getSingleton(Context context) {
        if (singleton == null) {
            singleton = new GlobalData(context.getApplicationContext());
        }
        return singleton;
    }

    public static void forceNull() {
        singleton = null;
    }

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String SHA256(String text) {
        return hash("SHA-256", text);
    }

    /**
     * Lower-case hex of the digest of the UTF-8 bytes: md5("abc") gives
     * "900150983cd24fb0d6963f7d28e17f72".
     */
    private static String hash(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run before the activity sets its content view.
     */
    public void setActivityTheme(Activity activity) {
        activity.setTheme(AppsterizeTheme.getThemes(theme));
    }

    public void applyButtonStyle(Button button) {
        button.setBackgroundColor(button.getResources().getColor(colorTheme.button_background_color));
        button.setTextColor(button.getResources().getColor(colorTheme.button_font_color));
    }

    /**
     * When the server rejected the token, the login is dropped and the home screen is started in a
     * new task, showing the server's message. Returns true in that case, so the caller skips its
     * own finish handler; any other reply returns false.
     */
    public boolean tokenInvalid(Context context, BaseApi api) {
        if (api.code != CODE_TOKEN_INVALID) {
            return false;
        }
        clearLogin(context);
        Intent intent = BaseSplashActivity.getHomeIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("token_invalid_message", api.message);
        context.startActivity(intent);
        return true;
    }

    /**
     * Tells the server to end the session, then forgets the login here and in the preferences.
     */
    public void logout(Activity activity) {
        if (token != null) {
            new LogoutUser(activity, token).executeAjax();
        }
        clearLogin(activity);
    }

    private void clearLogin(Context context) {
        token = null;
        userName = null;
        SharedPreferences.Editor editor = context.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit();
        editor.remove(Constant.ConfigToken);
        editor.remove(Constant.ConfigUsername);
        editor.commit();
    }

    /**
     * The device's country code from the default locale, such as "US".
     */
    public String getRegion() {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Kept in memory only. The version is stored under Constant.AppVersion once the configuration
     * of that version has been saved.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The app icon, the default picture of items without one, decoded down to about width pixels
     * wide; width 0 decodes it at full size. Null when it cannot be decoded.
     */
    public Bitmap getIconBitmap(Context context, int width) {
        try {
            InputStream is = context.getResources().openRawResource(drawableTheme.icon);
            BitmapFactory.Options options = LoadImageRuntime.loadImage(context, is, width, 0, true);
            is.close();
            return BitmapFactory.decodeResource(context.getResources(), drawableTheme.icon, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
