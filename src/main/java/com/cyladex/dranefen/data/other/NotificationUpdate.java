/*
 * Holds one update summary read from JSON: a type id and name, a count, and the app and component
 * ids it belongs to. It has only getters, so each value stays as parsed.
 */
package com.cyladex.dranefen.data.other;

import com.cyladex.json.JSONObject;

public class NotificationUpdate {
    static String PREFIX = "save_notification_update_intent_";

    private int type_id;
    private String name;
    private int count;
    private int app_id;
    private int comp_id;

    public NotificationUpdate(JSONObject item){
        type_id = item.getInt("type_id");
        name = item.getString("name");
        count = item.getInt("count");
        app_id = item.getInt("app_id");
        comp_id = item.getInt("comp_id");
    }

    public int getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getApp_id() {
        return app_id;
    }

    public int getComp_id() {
        return comp_id;
    }
}
