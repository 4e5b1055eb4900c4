package com.cyladex.dranefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.homepage.BaseHomepageActivity;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.itemlist.HomeListTextView;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListSearch;
import com.cyladex.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformapi.PlatformServer;

/** Test help: the server, screens opened as the app opens them, members signed in, and what the server holds. */
public final class Platform {
    /** SHA-256 of "secret", the password every member here is registered with. */
    public static final String SECRET_SHA256 = "2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b";

    private Platform() {
    }

    /** Starts the server and gives the app a fresh configuration, no login and a device id. */
    public static void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "handset-1");
    }

    /** Runs the main looper until done holds; the HTTP calls answer on their own threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The component of the bundled configuration with this id. */
    public static Component component(int componentId) {
        for (Component component : GlobalData.getSingleton(RuntimeEnvironment.getApplication()).componentsData) {
            if (component.getComponentId() == componentId) {
                return component;
            }
        }
        throw new AssertionError("no component " + componentId);
    }

    /** The home screen as the splash opens it. */
    public static BaseHomePageList home() {
        return Robolectric.buildActivity(BaseHomePageList.class, BaseSplashActivity.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** Touches the home menu entry of the component, as a finger does, and opens what it starts. */
    public static <T extends Activity> T menu(BaseHomePageList home, int componentId) {
        LinearLayout pages = home.findViewById(R.id.menu_container);
        for (int p = 0; p < pages.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                HomeListTextView entry = (HomeListTextView) page.getChildAt(i);
                if (entry.getComponent().getComponentId() == componentId) {
                    touch(entry, 10, 10);
                    return next(home);
                }
            }
        }
        throw new AssertionError("no menu entry for " + componentId);
    }

    /** A press at fromY and a release at toY, with the moves between. */
    public static void touch(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** The list screen of the component as the home opens it, once its items have arrived. */
    public static <T extends Activity> T list(int componentId) {
        Component component = component(componentId);
        T list = open(component.saveToIntent(BaseHomepageActivity.goToComponent(component, RuntimeEnvironment.getApplication())));
        await(() -> items(list).getCount() > 0);
        return list;
    }

    /** Opens the item at position of the component's list, as a tap on it does. */
    public static <T extends Activity> T detail(int componentId, int position) {
        Activity list = list(componentId);
        tap(list, position);
        return next(list);
    }

    /** The search results screen for the text, as the home's search opens it, once results have arrived. */
    public static Activity search(String text) {
        Activity results = open(new Intent(RuntimeEnvironment.getApplication(), BaseTemplateListSearch.class).putExtra("searchtext", text));
        await(() -> items(results).getCount() > 0);
        return results;
    }

    /** Taps the item at position in the screen's list or grid, once it is there. */
    public static void tap(Activity screen, int position) {
        AbsListView items = items(screen);
        await(() -> items.getCount() > position);
        items.performItemClick(null, position, 0);
    }

    private static AbsListView items(Activity screen) {
        return screen.findViewById(R.id.listview) != null ? screen.findViewById(R.id.listview) : screen.findViewById(R.id.gridview);
    }

    /** Opens the screen the intent starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return (T) screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that from started last. */
    public static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The intent from started last, checked to start the screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent from starts once an answer of the server has arrived. */
    public static Intent awaitStarted(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The row the screen's list draws at position. */
    public static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of each row as the list draws it, one string per row. */
    public static List<String> rows(AdapterView<?> list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The first text of each row, the title. */
    public static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(list)) {
            titles.add(row.split("\\|")[0]);
        }
        return titles;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The value owner holds in the named field that type declares, which the app keeps to itself. */
    public static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the alert shown last. */
    public static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs action and waits for the alert it brings up, past the expiry alert and loading dialogs. */
    public static AlertDialog nextAlert(Runnable action) {
        int shown = ShadowDialog.getShownDialogs().size();
        action.run();
        await(() -> alertAfter(shown) != null);
        return alertAfter(shown);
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

    /** Presses the alert's OK button, as the user would. */
    public static void pressOk(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers name (email name@example.com, password "secret") and returns its access token. */
    public static String register(String name) {
        return call("POST", "register", "username=" + name + "&email=" + name + "%40example.com&password=" + SECRET_SHA256)
                .getString("data");
    }

    /** Registers name and signs it in, as the login screen leaves it; returns the token. */
    public static String signIn(String name) {
        Context app = RuntimeEnvironment.getApplication();
        GlobalData global = GlobalData.getSingleton(app);
        global.userName = name;
        global.token = register(name);
        app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit()
                .putString(Constant.ConfigUsername, name).putString(Constant.ConfigToken, global.token).commit();
        return global.token;
    }

    /** Sends a form (the query for GET) to the server and returns its JSON reply. */
    public static JSONObject call(String method, String path, String form) {
        try {
            boolean get = method.equals("GET");
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(PlatformServer.PROPERTY) + path
                    + (get && form != null ? "?" + form : "")).openConnection();
            http.setRequestMethod(method);
            if (!get && form != null) {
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
}
