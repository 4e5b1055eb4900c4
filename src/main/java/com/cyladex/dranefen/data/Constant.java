/*
 * Holds app-wide settings: default page sizes for lists and comments, configuration file names and
 * the bundled default path, preference keys and key prefixes, and a fixed US locale.
 */
package com.cyladex.dranefen.data;

import java.util.Locale;

public class Constant {

    /**
     * Default number of items requested per page.
     */
    public static final int LIMIT_DEFAULT = 20;
    public static final int LIMIT_DEFAULT_COMMENT = 20;
    public static String DefaultUsername = "Tab123";
    public static String AppConfig = "AppConfig.dat";
    public static String AppConfigDefault = "appdata/AppConfig.dat";
    public static String ClientConfig = "ClientConfig.dat";
    public static String ConfigUsername = "username";
    public static String ConfigToken = "token";
    public static String ConfigEmail = "email";
    public static String AppVersion = "app_version";
    /**
     * Prefixes to which a per-component suffix is appended to build a key.
     */
    public static String ComponentIcon = "component_icon_";
    public static String ComponentBackground = "component_background_";
    public static String HomeBackground = "component_background_";
    public static String AppDesignBackground = "app_design_background";
    public static String SettingComponentIconDownload = "download_comp_icon_";
    public static String SettingAppBackgroundDownload = "download_app_design_background";
    public static String SettingHomeBackgroundDownload = "download_home_background";
    public static String ServerVersion = "server_version";
    public static Locale Local = Locale.US;
}
