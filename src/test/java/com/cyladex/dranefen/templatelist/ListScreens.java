package com.cyladex.dranefen.templatelist;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.itemlist.HomeListTextView;
import com.cyladex.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import platformapi.PlatformServer;

/** Test help for the list screens: home as the splash opens it, menu taps, rows, and the server. */
public final class ListScreens {
    private ListScreens() {
    }

    public static BaseHomePageList home() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(BaseHomePageList.class, BaseSplashActivity.getHomeIntent(app)).setup().get();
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

    /** Touches the home menu entry of the component, as a finger does, and opens what it starts. */
    public static Activity tap(BaseHomePageList home, int componentId) {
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

    /** A press at from and a release at to, with the moves between. */
    public static void touch(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Opens the screen the activity started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /** Calls the platform API server directly, the parameters in the query; returns its reply. */
    public static JSONObject server(String method, String path) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(PlatformServer.PROPERTY) + path).openConnection();
        http.setRequestMethod(method);
        return new JSONObject(new String(http.getInputStream().readAllBytes(), UTF_8));
    }

    /** Registers a member on the server; returns the member's access token. */
    public static String register(String name) throws IOException {
        return server("POST", "register?username=" + name + "&email=" + name + "@mail.test&password=secret").getString("data");
    }

    /** Registers a member and keeps the login as BaseLogin does; returns the token. */
    public static String login(String name) throws IOException {
        String token = register(name);
        GlobalData global = GlobalData.getSingleton(RuntimeEnvironment.getApplication());
        global.userName = name;
        global.token = token;
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).edit()
                .putString(Constant.ConfigUsername, name).putString(Constant.ConfigToken, token).commit();
        return token;
    }
}
