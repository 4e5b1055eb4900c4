/*
 * Holds one about-page record built from a JSON object, with its creation time parsed into a Date
 * and formatted as a long display string. saveToIntent writes every field, including the display
 * string, into Intent extras. Each extra's key is PREFIX plus the field name, and the Bundle
 * constructor reads the same keys back, so both must change together when a field is added or
 * renamed. Date parsing failures are only printed.
 */
package com.cyladex.dranefen.data.other;

import android.content.Intent;
import android.os.Bundle;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutItem {
    /**
     * Key prefix shared by saveToIntent and the Bundle constructor; for example, the id travels
     * under save_about_item_intent_item_id.
     */
    private static String PREFIX = "save_about_item_intent_";
    private int item_id;

    private String about;
    private String website;
    private String twitter;
    private String facebook;
    private String email;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String description;
    private Date date;
    private String dateString;

    public AboutItem(JSONObject ite){
        item_id = ite.getInt("item_id");
        about = ite.getString("about");
        website = ite.getString("website");
        twitter = ite.getString("twitter");
        facebook = ite.getString("facebook");
        email = ite.getString("email");
        title = ite.getString("title");
        poster = ite.getString("poster");
        last_modifier = ite.getString("last_modifier");
        // The T between date and time is replaced with a space so the string fits the
        // space-separated pattern below; last_updated_date gets the same change but is never
        // parsed.
        created_date = ite.getString("created_date").replace('T', ' ');
        last_updated_date = ite.getString("last_updated_date").replace('T', ' ');
        description = ite.getString("description");

        // The constructor parses first and then reformats with a second SimpleDateFormat into
        // weekday, month name, day and year. If parsing throws, the formatting step is skipped and
        // both date and dateString stay null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
        try {
            date = dateFormat.parse(created_date);
            dateFormat = new SimpleDateFormat("EEEEEEEEEE, MMMMMMMMMM dd, yyyy", Constant.Local);
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AboutItem(Bundle bundle)
    {
        item_id = bundle.getInt(PREFIX + "item_id");
        about = bundle.getString(PREFIX+"about");
        website = bundle.getString(PREFIX+"website");
        twitter = bundle.getString(PREFIX+"twitter");
        facebook = bundle.getString(PREFIX+"facebook");
        email = bundle.getString(PREFIX+"email");
        title = bundle.getString(PREFIX+"title");
        poster = bundle.getString(PREFIX+"poster");
        last_modifier = bundle.getString(PREFIX+"last_modifier");
        created_date = bundle.getString(PREFIX+"created_date");
        last_updated_date = bundle.getString(PREFIX+"last_updated_date");
        description = bundle.getString(PREFIX+"description");
        // dateString is taken as stored rather than rebuilt, so it matches what the JSON
        // constructor produced, including null.
        dateString = bundle.getString(PREFIX+"dateString");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
        try {
            // created_date was stored with the space already in place, so it parses directly; this
            // restores the Date, which saveToIntent does not carry.
            date = dateFormat.parse(created_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same Intent it was given so calls can be chained; each key here must match one
     * read in the Bundle constructor.
     */
    public Intent saveToIntent(Intent intent)
    {
        intent.putExtra(PREFIX + "item_id", item_id);
        intent.putExtra(PREFIX+"about", about);
        intent.putExtra(PREFIX+"website", website);
        intent.putExtra(PREFIX + "facebook", facebook);
        intent.putExtra(PREFIX + "twitter", twitter);
        intent.putExtra(PREFIX + "email", email);
        intent.putExtra(PREFIX+"title", title);
        intent.putExtra(PREFIX+"poster", poster);
        intent.putExtra(PREFIX + "last_modifier", last_modifier);
        intent.putExtra(PREFIX+"created_date", created_date);
        intent.putExtra(PREFIX + "last_updated_date", last_updated_date);
        intent.putExtra(PREFIX + "description", description);
        intent.putExtra(PREFIX+"dateString", dateString);
        return intent;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getAbout() {
        return about;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getLast_modifier() {
        return last_modifier;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }
}
