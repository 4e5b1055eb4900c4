package com.cyladex.dranefen.data;

import android.graphics.Color;

import com.cyladex.json.JSONObject;

/**
 * Home screen design, built from a JSON object the same way as AppDesign: colors are parsed once
 * into ints, and a background image URL is mapped to a fixed local file under "appdata/designs/".
 */
public class HomeDesign {

    private String layout_code;
    private String text;
    private String background;
    private int textColor;
    private int menuTextColor;

    private String backgroundPath;
    private Integer backgroundColor;

    public HomeDesign(JSONObject homeDesignData) {
        layout_code = homeDesignData.getJSONObject("layout").getString("layout_code");
        text = homeDesignData.getString("text");
        background = homeDesignData.getString("background");
        // As in AppDesign: a '#' value is a color and clears background, anything else is an image
        // URL whose extension names the local file, ".../home.jpg" gives
        // "appdata/designs/home_background.jpg".
        if (background != null && background.length() > 0) {
            if (background.charAt(0) == '#') {
                backgroundColor = Color.parseColor(background);
                background = null;
            } else {
                String backgroundUrlSplit[] = background.split("\\.");
                String backgroundType = backgroundUrlSplit[backgroundUrlSplit.length - 1];
                backgroundPath = "appdata/designs/home_background." + backgroundType;
                backgroundColor = null;
            }
        } else {
            background = null;
        }

        textColor = parseColor(homeDesignData.getString("text_color"));
        menuTextColor = parseColor(homeDesignData.getString("menu_text_color"));
    }

    /**
     * "FF0000" and "#FF0000" are both accepted. An empty or unparsable value falls back to white.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color.charAt(0) != '#' ? "#" + color : color);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.WHITE;
        }
    }

    /**
     * "202" picks the grid home; any other code picks the list.
     */
    public String getLayoutCode() {
        return layout_code;
    }

    /**
     * The title drawn at the top of the home screen.
     */
    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMenutTextColor() {
        return menuTextColor;
    }

    /**
     * Null when the background was given as a color or was empty.
     */
    public String getBackground() {
        return background;
    }

    /**
     * Null when the background is an image, or when there is no background.
     */
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackroundPath() {
        return backgroundPath;
    }
}
