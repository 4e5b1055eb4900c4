/*
 * Carries four values for one application and moves them between a JSON object, Intent extras and
 * SharedPreferences. Each stored key is PREFIX, then prefixId, then the field name, with no
 * separator, e.g. prefixId 3 gives "app_info_3version". Different ids let several entries share
 * one Intent or preferences file. The same prefixId must be used when writing and when reading
 * back.
 */
package com.cyladex.dranefen.data;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyladex.json.JSONObject;

public class AppsterizeApplicationInfo {
    private static final String PREFIX = "app_info_";
    private int app_id;
    private String name;
    private String icon;
    private String version;

    public AppsterizeApplicationInfo(JSONObject data) {
        app_id = data.getInt("app_id");
        name = data.getString("name");
        icon = data.getString("icon");
        version = data.getString("version");
    }

    /**
     * Only queues removal of the four keys; nothing changes until the caller commits or applies
     * the editor.
     */
    public static void removeFromEditor(SharedPreferences.Editor edit, int prefixId) {
        edit.remove(PREFIX + prefixId + "app_id");
        edit.remove(PREFIX + prefixId + "name");
        edit.remove(PREFIX + prefixId + "icon");
        edit.remove(PREFIX + prefixId + "version");
    }

    /**
     * Reads the keys that saveToIntent writes, so it expects the Intent's extras bundle and the
     * same prefixId.
     */
    public AppsterizeApplicationInfo(Bundle data, int prefixId) {
        app_id = data.getInt(PREFIX + prefixId + "app_id");
        name = data.getString(PREFIX + prefixId + "name");
        icon = data.getString(PREFIX + prefixId + "icon");
        version = data.getString(PREFIX + prefixId + "version");
    }


    /**
     * Missing keys give app_id -1 and empty strings, so a prefixId that was never saved yields a
     * placeholder entry rather than an error.
     */
    public AppsterizeApplicationInfo(SharedPreferences data, int prefixId) {
        app_id = data.getInt(PREFIX + prefixId + "app_id", -1);
        name = data.getString(PREFIX + prefixId + "name", "");
        icon = data.getString(PREFIX + prefixId + "icon", "");
        version = data.getString(PREFIX + prefixId + "version", "");
    }

    /**
     * Returns the same intent so calls can be chained.
     */
    public Intent saveToIntent(Intent intent, int prefixId) {
        intent.putExtra(PREFIX + prefixId + "app_id", app_id);
        intent.putExtra(PREFIX + prefixId + "name", name);
        intent.putExtra(PREFIX + prefixId + "icon", icon);
        intent.putExtra(PREFIX + prefixId + "version", version);
        return intent;
    }

    /**
     * Returns the same editor for chaining. Nothing is persisted until the caller commits or
     * applies it.
     */
    public SharedPreferences.Editor saveToIEditor(SharedPreferences.Editor editor, int prefixId) {
        editor.putInt(PREFIX + prefixId + "app_id", app_id);
        editor.putString(PREFIX + prefixId + "name", name);
        editor.putString(PREFIX + prefixId + "icon", icon);
        editor.putString(PREFIX + prefixId + "version", version);
        return editor;
    }

    public int getApp_id() {
        return app_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }
}
