package com.cyladex.dranefen.controller.detailitem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AbsListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomepageActivity;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListSearch;
import com.cyladex.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import platformapi.PlatformServer;

/** Test help: a fresh device with the server running, the list screens the home opens, and the server's own answers. */
public final class DetailRoute {
    private static String base;

    private DetailRoute() {
    }

    /** Starts the server and gives the app a fresh configuration and a device id. */
    public static void device() throws Exception {
        base = PlatformServer.start();
        GlobalData.forceNull();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "handset-1");
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The list screen of the component of that type, as the home opens it, once its items have arrived. */
    public static Activity list(ComponentType type) {
        Component component = null;
        for (Component c : GlobalData.getSingleton(app()).componentsData) {
            if (c.getType() == type) {
                component = c;
            }
        }
        Activity list = open(component.saveToIntent(BaseHomepageActivity.goToComponent(component, app())));
        Platform.await(() -> view(list).getCount() > 0);
        return list;
    }

    /** The search results screen for the text, as the home's search opens it, once results have arrived. */
    public static Activity search(String text) {
        Activity results = open(new Intent(app(), BaseTemplateListSearch.class).putExtra("searchtext", text));
        Platform.await(() -> view(results).getCount() > 0);
        return results;
    }

    /** Taps the item at position in the list screen's list or grid. */
    public static void tap(Activity list, int position) {
        view(list).performItemClick(null, position, 0);
    }

    private static AbsListView view(Activity list) {
        return list.findViewById(R.id.listview) != null ? list.findViewById(R.id.listview) : list.findViewById(R.id.gridview);
    }

    /** Starts the screen that from started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        return (T) open(shadowOf(from).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new member on the server and returns the access token. */
    public static String register() {
        String name = "member" + System.nanoTime();
        return call("POST", "register", "username=" + name + "&email=" + name + "@example.com&password=secret").getString("data");
    }

    /** Registers a member and signs the app in as that member. */
    public static String signIn() {
        String token = register();
        GlobalData.getSingleton(app()).token = token;
        return token;
    }

    /** The server's reply to a call of its API. */
    public static JSONObject call(String method, String path, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
            http.setRequestMethod(method);
            if (form != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            return new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The item as the server holds it for the member with that token. */
    public static JSONObject item(String type, int id, String token) {
        return call("GET", type + "/" + id + "?access_token=" + token, null).getJSONObject("data");
    }

    public static String base() {
        return base;
    }
}
