/*
 * Holds one application record read from a JSON object. The constructor copies every field once
 * and the getters return them unchanged. Six optional text fields are turned into empty strings
 * when the JSON holds null.
 */
package com.cyladex.dranefen.data;

import com.cyladex.json.JSONObject;

public class ApplicationData {

    private int appId;
    private String name;
    private String version;
    private int is_current;
    private int is_published;
    private String remark;
    private String gid;

    /**
     * Required keys are read directly. Only description, website, twitter, facebook, about and
     * email go through isNull checks, so a JSON null in any of those six becomes "" instead of
     * null.
     */
    public ApplicationData(JSONObject data) {
        appId = data.getInt("app_id");
        name = data.getString("name");
        version = data.getString("version");
        remark = data.getString("remark");
        gid = data.getString("gid");
        // is_current and is_published are kept as raw ints, not converted to booleans.
        is_current = data.getInt("is_current");
        is_published = data.getInt("is_published");
        if (data.isNull("description")) {
            description = "";
        } else {
            description = data.getString("description");
        }
        if (data.isNull("website")) {
            website = "";
        } else {
            website = data.getString("website");
        }
        if (data.isNull("twitter")) {
            twitter = "";
        } else {
            twitter = data.getString("twitter");
        }
        if (data.isNull("facebook")) {
            facebook = "";
        } else {
            facebook = data.getString("facebook");
        }
        if (data.isNull("about")) {
            about = "";
        } else {
            about = data.getString("about");
        }
        if (data.isNull("email")) {
            email = "";
        } else {
            email = data.getString("email");
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    /**
     * These fields are declared after the constructor but are still assigned by it. Each holds ""
     * rather than null when its source value was null.
     */
    private String description;
    private String website;
    private String twitter;
    private String facebook;
    private String email;
    private String about;

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getEmail() {
        return email;
    }

    public String getAbout() {
        return about;
    }

    public String getVersion() {
        return version;
    }

    public int getIs_current() {
        return is_current;
    }

    public int getIs_published() {
        return is_published;
    }

    public String getRemark() {
        return remark;
    }

    public String getIDSender() {
        return gid;
    }
}
