/*
 * Models one configurable app component. The JSON constructor reads flags, layout codes and the
 * icon, and derives a local icon path under appdata/components/component_<id>/. saveToIntent and
 * the Bundle constructor form a round trip through Intent extras using PREFIX-named keys, so a
 * component can be handed to another screen and rebuilt there. Both constructors look up
 * componentType from type_id, and setComponentType updates the two together. dynamicBackgroundPath
 * changes only through its setter and is not part of the Intent round trip.
 */
package com.cyladex.dranefen.data;

import android.content.Intent;
import android.os.Bundle;

import com.cyladex.json.JSONObject;

import java.io.Serializable;

public class Component implements Serializable {
    private static String PREFIX = "save_component_intent_";

    private int component_id;
    private int type_id;
    /**
     * Looked up from type_id and kept consistent with it by setComponentType.
     */
    private ComponentType componentType;
    private String name;
    private String icon;
    private String image_position_value;
    private String endpoint_api;
    private int enable_facebook;
    private int enable_email;
    private int enable_twitter;
    private int enable_like;
    private int enable_favorite;
    private int enable_comment;
    private String layout_collection_code;
    private String layout_detail_code;
    private int is_single_item;
    private int is_login;
    private int is_premium;

    private String iconPath;
    /**
     * Not written by saveToIntent, so a Component rebuilt from a Bundle starts with this null.
     */
    private String dynamicBackgroundPath=null;

    public Component(JSONObject data) {
        component_id = data.getInt("component_id");
        enable_facebook = data.getInt("enable_facebook");
        enable_email = data.getInt("enable_email");
        enable_twitter = data.getInt("enable_twitter");
        enable_like = data.getInt("enable_like");
        enable_favorite = data.getInt("enable_favorite");
        enable_comment = data.getInt("enable_comment");
        type_id = data.getInt("type_id");
        componentType = ComponentType.getComponentType(type_id);
        // These three flags are read with optInt and a fallback of 0. The enable_ flags above are
        // read with getInt as required keys.
        is_single_item = data.optInt("is_single_item", 0);
        is_login = data.optInt("is_login", 0);
        is_premium = data.optInt("is_premium", 0);
        // Layout codes come from the nested layout_collection and layout_detail objects.
        layout_collection_code = data.getJSONObject("layout_collection").getString("layout_code");
        layout_detail_code = data.getJSONObject("layout_detail").getString("layout_code");
        name = data.getString("name");
        // A null icon or a one-character icon leaves both icon and iconPath null. Otherwise
        // iconPath keeps the extension after the last dot, e.g. component 7 with "img/star.png"
        // gives "appdata/components/component_7/icon.png".
        if (data.isNull("icon")) {
            icon = null;
        } else {
            icon = data.getString("icon");
            if (icon.length() == 1) {
                icon = null;
            } else {
                String splitUrl[] = icon.split("\\.");
                String type = splitUrl[splitUrl.length - 1];
                iconPath = "appdata/components/component_" + component_id + "/icon." + type;
            }
        }

        // image_position_value may be null, while endpoint_api is read as a required key.
        if (data.isNull("image_position_value")) {
            image_position_value = null;
        } else {
            image_position_value = data.getString("image_position_value");
        }
        endpoint_api = data.getString("endpoint_api");
    }

    /**
     * Rebuilds a component from extras written by saveToIntent. Only component_id is checked as
     * the marker that the data is present. Any other missing key falls back to the Bundle
     * defaults: 0 for ints and null for strings.
     */
    public Component(Bundle bundle) {
        if (bundle.containsKey(PREFIX + "component_id")) {
            component_id = bundle.getInt(PREFIX + "component_id");
            type_id = bundle.getInt(PREFIX + "type_id");
            componentType = ComponentType.getComponentType(type_id);
            enable_facebook = bundle.getInt(PREFIX + "enable_facebook");
            enable_email = bundle.getInt(PREFIX + "enable_email");
            enable_twitter = bundle.getInt(PREFIX + "enable_twitter");
            enable_like = bundle.getInt(PREFIX + "enable_like");
            enable_favorite = bundle.getInt(PREFIX + "enable_favorite");
            enable_comment = bundle.getInt(PREFIX + "enable_comment");
            is_single_item = bundle.getInt(PREFIX + "is_single_item");
            is_login = bundle.getInt(PREFIX + "is_login");
            is_premium = bundle.getInt(PREFIX + "is_premium");
            name = bundle.getString(PREFIX + "name");
            icon = bundle.getString(PREFIX + "icon");
            image_position_value = bundle.getString(PREFIX + "image_position_value");
            endpoint_api = bundle.getString(PREFIX + "endpoint_api");
            layout_collection_code = bundle.getString(PREFIX + "layout_collection_code");
            layout_detail_code = bundle.getString(PREFIX + "layout_detail_code");
            iconPath = bundle.getString(PREFIX + "iconPath");
        } else {
            // Absence is signalled with a NullPointerException, so callers must pass a Bundle that
            // went through saveToIntent.
            throw new NullPointerException("Component is not exist int bundle");
        }
    }

    /**
     * Writes every field except componentType, which the Bundle constructor recomputes from
     * type_id, and dynamicBackgroundPath. Returns the same intent for chaining.
     */
    public Intent saveToIntent(Intent intent) {
        intent.putExtra(PREFIX + "component_id", component_id);
        intent.putExtra(PREFIX + "name", name);
        intent.putExtra(PREFIX + "icon", icon);
        intent.putExtra(PREFIX + "image_position_value", image_position_value);
        intent.putExtra(PREFIX + "enable_facebook", enable_facebook);
        intent.putExtra(PREFIX + "enable_email", enable_email);
        intent.putExtra(PREFIX + "enable_twitter", enable_twitter);
        intent.putExtra(PREFIX + "enable_like", enable_like);
        intent.putExtra(PREFIX + "enable_favorite", enable_favorite);
        intent.putExtra(PREFIX + "enable_comment", enable_comment);
        intent.putExtra(PREFIX + "endpoint_api", endpoint_api);
        intent.putExtra(PREFIX + "type_id", type_id);
        intent.putExtra(PREFIX + "layout_collection_code", layout_collection_code);
        intent.putExtra(PREFIX + "layout_detail_code", layout_detail_code);
        intent.putExtra(PREFIX + "iconPath", iconPath);
        intent.putExtra(PREFIX + "is_single_item", is_single_item);
        intent.putExtra(PREFIX + "is_login", is_login);
        intent.putExtra(PREFIX + "is_premium", is_premium);
        return intent;
    }

    public int getComponentId() {
        return component_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImagePositionValue() {
        return image_position_value;
    }

    public int getEnableFacebook() {
        return enable_facebook;
    }

    public int getEnableEmail() {
        return enable_email;
    }

    public int getEnableTwitter() {
        return enable_twitter;
    }

    public int getEnableLike() {
        return enable_like;
    }

    public int getEnableFavorite() {
        return enable_favorite;
    }

    public int getEnableComment() {
        return enable_comment;
    }

    public String getEndpointApi() {
        return endpoint_api;
    }

    public ComponentType getType() {
        return componentType;
    }

    public String getLayoutCollectionCode() {
        return layout_collection_code;
    }

    public String getLayoutDetailCode() {
        return layout_detail_code;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getDynamicBackgroundPath() {
        return dynamicBackgroundPath;
    }

    public void setDynamicBackgroundPath(String dynamicBackgroundPath) {
        this.dynamicBackgroundPath = dynamicBackgroundPath;
    }

    public int getIsSingleItem() {
        return is_single_item;
    }


    public int getIs_login() {
        return is_login;
    }

    public int getIs_premium() {
        return is_premium;
    }

    /**
     * Sets the type and overwrites type_id with its id, so that saveToIntent and a later rebuild
     * produce the same type.
     */
    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
        this.type_id = componentType.id;
    }
}
