/*
 * Turns one design JSON object into ready-to-use values. Raw strings are kept as they are. Hex
 * color strings become Android color ints, with fixed fallbacks when parsing fails. Remote file
 * names become local relative paths under appdata/designs/ that keep the original file extension.
 * All parsing happens once in the constructor, and the getters only return the stored results; the
 * two dynamic paths are the only state changed afterwards, through their setters.
 */
package com.cyladex.dranefen.data;

import android.graphics.Color;

import com.cyladex.json.JSONObject;

public class AppDesign {

    private int application_design_id;
    private String icon;
    private int theme_id;
    private String background;
    private String splash_screen;
    private String primary_font;
    private String secondary_font;
    private String layout_code;
    private int primaryFontColor;
    private String primaryColorString;
    private String secondaryColorString;
    private int secondaryFontColor;

    private String splashPath;
    private String iconPath;
    private String backgroundPath;
    private String dynamicIconPath;
    private String backgroundNavString;
    private int background_nav_style;
    private String foregroundNavString;
    private int foreground_nav_style;

    /**
     * jika dynamic splash path null, anggap bahwa dynamic splashnya masih belum didownload
     * ataupun memang tidak ada splash, maka gunakan default splashpath
     * jika dynamic splash path ada maka set dyanmicsplashpath
     */
    private String dynamicSplashPath=null;
    /**
     * Set only when background begins with '#'. It stays null when background is a file reference
     * or empty, so callers can test it to choose between a color and an image.
     */
    private Integer backgroundColor;

    public AppDesign(JSONObject appDesignData) {
        application_design_id = appDesignData.getInt("application_design_id");
        icon = appDesignData.getString("icon");
        theme_id = appDesignData.getInt("theme_id");
        background = appDesignData.getString("background");
        // An empty or null background leaves background, backgroundPath and backgroundColor all
        // null. A '#' value is treated as a color and parsed outside any try, so a malformed hex
        // escapes the constructor. Background is then cleared, so only backgroundColor carries the
        // value.
        if (background != null && background.length() > 0) {
            if (background.charAt(0) == '#') {
                backgroundColor = Color.parseColor(background);
                background = null;
            } else {
                // Everything after the last dot is used as the extension, e.g. "img/bg.jpg" gives
                // "appdata/designs/background.jpg".
                String backgroundUrlSplit[] = background.split("\\.");
                String backgroundType = backgroundUrlSplit[backgroundUrlSplit.length - 1];
                backgroundPath = "appdata/designs/background." + backgroundType;
                backgroundColor = null;
            }
        } else {
            background = null;
        }
        splash_screen = appDesignData.getString("splash_screen");
        primary_font = appDesignData.getString("primary_font");
        secondary_font = appDesignData.getString("secondary_font");
        // The layout code is read from a nested "layout" object, not from the top level.
        layout_code = appDesignData.getJSONObject("layout").getString("layout_code");
        primaryColorString = appDesignData.getString("primary_font_color");
        secondaryColorString = appDesignData.getString("secondary_font_color");
        // A missing '#' is added first, so "1e88e5" becomes "#1e88e5" before parsing. The catch
        // covers an empty string (charAt(0)), a null value and any text parseColor rejects, and
        // falls back to white. The stored string keeps the added '#'.
        try {
            if (primaryColorString.charAt(0) != '#') {
                primaryColorString = "#" + primaryColorString;
            }
            primaryFontColor = Color.parseColor(primaryColorString);
        } catch (Exception e) {
            e.printStackTrace();
            primaryFontColor = Color.WHITE;
        }

        // Uses the same '#' normalising and white fallback as the primary color.
        try {
            if (secondaryColorString.charAt(0) != '#') {
                secondaryColorString = "#" + secondaryColorString;
            }
            secondaryFontColor = Color.parseColor(secondaryColorString);
        } catch (Exception e) {
            e.printStackTrace();
            secondaryFontColor = Color.WHITE;
        }

        // Splash and icon paths follow the background naming rule. A value with no dot yields the
        // whole string as the extension, e.g. "splash" gives "appdata/designs/splash.splash". On
        // failure the path stays null.
        try {
            String splashUrlSplit[] = splash_screen.split("\\.");
            String splashType = splashUrlSplit[splashUrlSplit.length - 1];
            splashPath = "appdata/designs/splash." + splashType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String iconUrlSplit[] = icon.split("\\.");
            String iconType = iconUrlSplit[iconUrlSplit.length - 1];
            iconPath = "appdata/designs/icon." + iconType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Navigation colors are normalised like the font colors, but the background falls back to
        // white while the foreground falls back to black, so the two defaults differ.
        backgroundNavString = appDesignData.getString("background_nav_style");
        try {
            if(backgroundNavString.charAt(0)!='#'){
                backgroundNavString = "#"+backgroundNavString;
            }
            background_nav_style = Color.parseColor(backgroundNavString);
        } catch (Exception e) {
            e.printStackTrace();
            background_nav_style = Color.WHITE;
        }
        foregroundNavString = appDesignData.getString("foreground_nav_style");
        try {
            if(foregroundNavString.charAt(0)!='#'){
                foregroundNavString = "#"+foregroundNavString;
            }
            foreground_nav_style = Color.parseColor(foregroundNavString);
        } catch (Exception e) {
            e.printStackTrace();
            foreground_nav_style = Color.BLACK;
        }
    }

    /**
     * Null unless the background was given as a '#' color.
     */
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public int getAppDesignId() {
        return application_design_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public String getSplashScreen() {
        return splash_screen;
    }

    public String getPrimaryFont() {
        return primary_font;
    }

    public int getPrimaryFontColor() {
        return primaryFontColor;
    }

    public String getSecondaryFont() {
        return secondary_font;
    }

    public int getSecondaryFontColor() {
        return secondaryFontColor;
    }

    public String getLayoutCode() {
        return layout_code;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public int getBackground_nav_style() {
        return background_nav_style;
    }

    public int getForeground_nav_style() {
        return foreground_nav_style;
    }

    public String getSplashPath() {
        return splashPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Null when the background is a color or empty.
     */
    public String getBackroundPath() {
        return backgroundPath;
    }

    public String getPrimaryColorString() {
        return primaryColorString;
    }

    public String getSecondaryColorString() {
        return secondaryColorString;
    }

    public String getDynamicSplashPath() {
        return dynamicSplashPath;
    }

    public void setDynamicSplashPath(String dynamicSplashPath) {
        this.dynamicSplashPath = dynamicSplashPath;
    }

    /**
     * Null until setDynamicIconPath is called; the constructor never sets it.
     */
    public String getDynamicIconPath() {
        return dynamicIconPath;
    }

    public void setDynamicIconPath(String dynamicIconPath) {
        this.dynamicIconPath = dynamicIconPath;
    }
}
