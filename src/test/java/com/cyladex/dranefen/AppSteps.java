package com.cyladex.dranefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyladex.dranefen.api.PostRegister;
import com.cyladex.dranefen.controller.homepage.BaseHomepageActivity;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test help: opens screens as the app opens them, logs in through the server and reads what it holds. */
public final class AppSteps {
    private AppSteps() {
    }

    public static Component component(int componentId) {
        for (Component c : GlobalData.getSingleton(RuntimeEnvironment.getApplication()).componentsData) {
            if (c.getComponentId() == componentId) {
                return c;
            }
        }
        throw new AssertionError("no component " + componentId);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the component's list as the home screen does, waits for its items, taps one and returns the intent that tap started. */
    public static Intent tapListItem(int componentId, int position) {
        Component component = component(componentId);
        Activity list = start(component.saveToIntent(BaseHomepageActivity.goToComponent(component, RuntimeEnvironment.getApplication())));
        AdapterView<?> view = list.findViewById(R.id.listview) != null ? list.findViewById(R.id.listview) : list.findViewById(R.id.gridview);
        Platform.await(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
        view.getOnItemClickListener().onItemClick(view, null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Registers the user (or finds it registered) and logs in on the login screen. */
    public static void logIn(String username) {
        BaseLogin login = Robolectric.buildActivity(BaseLogin.class).setup().get();
        boolean[] done = new boolean[1];
        PostRegister register = new PostRegister(login, () -> done[0] = true);
        register.setParameter(username, username + "@example.com", "secret1", 1, "handset");
        register.executeAjax();
        Platform.await(() -> done[0]);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        Platform.await(() -> GlobalData.getSingleton(login).token != null);
    }

    /** The data the server answers for a GET of path, as the logged-in user. */
    public static JSONObject serverData(String path) {
        String token = GlobalData.getSingleton(RuntimeEnvironment.getApplication()).token;
        try (InputStream in = new URL(System.getProperty("platform.api") + path
                + (token == null ? "" : (path.contains("?") ? "&" : "?") + "access_token=" + token)).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
