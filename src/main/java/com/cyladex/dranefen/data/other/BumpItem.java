/*
 * Holds one bump message read from JSON, with its created_date parsed into a Date and formatted as
 * day, full month name and year. Several bumps can share one Intent because saveToIntent and the
 * Bundle constructor put the caller's index i into every key. The display string is not stored in
 * the Intent. The Bundle constructor rebuilds it from created_date with the same two patterns as
 * the JSON constructor.
 */
package com.cyladex.dranefen.data.other;

import android.content.Intent;
import android.os.Bundle;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BumpItem {
    private static String PREFIX="save_bump_item_intent_";

    private int bump_id;
    private int app_id;
    private String link;
    private String url;
    private String title;
    private String message;
    private String image_url;
    private String created_date;
    private Date date;
    private String dateString;

    public BumpItem(JSONObject ite){
        bump_id = ite.getInt("bump_id");
        app_id = ite.getInt("app_id");
        link = ite.getString("link");
        url = ite.getString("url");
        title = ite.getString("title");
        message = ite.getString("message");
        image_url = ite.getString("image_url");
        created_date = ite.getString("created_date");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
        try {
            date = dateFormat.parse(created_date);
            dateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i must be the same index that was passed to saveToIntent; with i = 2 the id is read from
     * save_bump_item_intent_2bump_id.
     */
    public BumpItem(Bundle bundle, int i)
    {
        bump_id = bundle.getInt(PREFIX+i+"bump_id");
        app_id = bundle.getInt(PREFIX+i+"app_id");
        link = bundle.getString(PREFIX+i+"link");
        url = bundle.getString(PREFIX+i+"url");
        title = bundle.getString(PREFIX+i+"title");
        message = bundle.getString(PREFIX+i+"message");
        image_url = bundle.getString(PREFIX+i+"image_url");
        created_date = bundle.getString(PREFIX+i+"created_date");

        // Uses the same parse-then-format steps as the JSON constructor. If created_date is
        // missing or does not match, the exception is printed and date and dateString remain null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
        try {
            date = dateFormat.parse(created_date);
            dateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the raw fields, because date and dateString are derived again on the way back;
     * the given Intent is returned for chaining.
     */
    public Intent saveToIntent(Intent intent, int i)
    {
        intent.putExtra(PREFIX+i+"bump_id", bump_id);
        intent.putExtra(PREFIX+i+"app_id", app_id);
        intent.putExtra(PREFIX+i+"link", link);
        intent.putExtra(PREFIX+i+"url", url);
        intent.putExtra(PREFIX+i+"title", title);
        intent.putExtra(PREFIX+i+"message", message);
        intent.putExtra(PREFIX+i+"image_url", image_url);
        intent.putExtra(PREFIX+i+"created_date", created_date);
        return intent;
    }

    public int getApp_id() {
        return app_id;
    }

    public int getBump_id() {
        return bump_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage_url() {
        return image_url;
    }
}
