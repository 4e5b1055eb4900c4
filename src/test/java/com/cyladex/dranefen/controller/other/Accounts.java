package com.cyladex.dranefen.controller.other;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.json.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import platformapi.PlatformServer;

/** Test help: members registered straight on the platform API replacement, and calls to it. */
public final class Accounts {
    /** SHA-256 of "secret", the password every member here is registered with. */
    public static final String SECRET_SHA256 = "2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b";

    private Accounts() {
    }

    /** Starts the server and drops the configuration and login an earlier test left. */
    public static void start() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    /** Registers name (email name@example.com, password "secret") and returns its access token. */
    public static String register(String name) {
        return call("POST", "register", "username=" + name + "&email=" + name + "%40example.com&password=" + SECRET_SHA256)
                .getString("data");
    }

    /** Registers name and signs it in here, as the login screen leaves it; returns the token. */
    public static String signIn(Context context, String name) {
        GlobalData global = GlobalData.getSingleton(context);
        global.userName = name;
        global.token = register(name);
        context.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit()
                .putString(Constant.ConfigUsername, name).putString(Constant.ConfigToken, global.token).commit();
        return global.token;
    }

    /** The app's profile component, which the home screen hands to the profile screens. */
    public static Component profileComponent(Context context) {
        for (Component component : GlobalData.getSingleton(context).componentsData) {
            if (component.getType() == ComponentType.PROFILE) {
                return component;
            }
        }
        throw new AssertionError("no profile component");
    }

    /** Sends a form (or query for GET) to the server and returns its JSON reply. */
    public static JSONObject call(String method, String path, String form) {
        try {
            String base = System.getProperty("platform.api");
            boolean get = method.equals("GET");
            HttpURLConnection http = (HttpURLConnection) new URL(base + path + (get && form != null ? "?" + form : "")).openConnection();
            http.setRequestMethod(method);
            if (!get) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The status.code the server answers with, e.g. 401 for a token it no longer knows. */
    public static int code(String method, String path, String form) {
        return call(method, path, form).getJSONObject("status").getInt("code");
    }

    /** Runs action and waits for the alert it brings up, past the expiry alert and loading dialogs. */
    public static AlertDialog nextAlert(Runnable action) {
        int shown = ShadowDialog.getShownDialogs().size();
        action.run();
        Platform.await(() -> alertAfter(shown) != null);
        return alertAfter(shown);
    }

    /** Presses the alert's OK button, as the user would. */
    public static void pressOk(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog alertAfter(int shown) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = shown; i < dialogs.size(); i++) {
            if (dialogs.get(i) instanceof AlertDialog && !(dialogs.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }
}
