/*
 * Maps each kind of content component to a lowercase string key, a numeric id and the item class
 * its JSON is parsed into, and looks constants up by id, by key, or by key with its last character
 * dropped. Parsing uses Gson to fill the mapped class and, unless turned off, a DetailStatistic
 * read from the same JSON object. getTemplateItemFromJson adds handling for some types on top of
 * that. Detail-screen intents and default theme icons are chosen by switching on the constant, and
 * each switch covers only some of the constants.
 */
package com.cyladex.dranefen.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.gson.Gson;
import com.cyladex.dranefen.controller.detailitem.BaseAboutDetail;
import com.cyladex.dranefen.controller.detailitem.BaseAlbumDetail;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.controller.detailitem.BaseLinkDetailDummy;
import com.cyladex.dranefen.controller.detailitem.BaseLocationDetail;
import com.cyladex.dranefen.controller.detailitem.BaseMenuDetail;
import com.cyladex.dranefen.controller.detailitem.BaseMusicDetail;
import com.cyladex.dranefen.controller.detailitem.BaseNewsDetail;
import com.cyladex.dranefen.controller.detailitem.BasePeopleDetail;
import com.cyladex.dranefen.controller.detailitem.BasePictureDetail;
import com.cyladex.dranefen.controller.detailitem.BasePollingDetail;
import com.cyladex.dranefen.controller.detailitem.BaseProductDetail;
import com.cyladex.dranefen.controller.detailitem.BaseRoomDetail;
import com.cyladex.dranefen.controller.detailitem.BaseStreamDetail;
import com.cyladex.dranefen.controller.detailitem.BaseTableDetail;
import com.cyladex.dranefen.controller.detailitem.BaseTextDetail;
import com.cyladex.dranefen.controller.detailitem.BaseTicketDetail;
import com.cyladex.dranefen.controller.detailitem.BaseVideoDetail;
import com.cyladex.dranefen.controller.detailitem.BaseWebViewDetail;
import com.cyladex.dranefen.controller.plugin.reservation.ReservationParameter;
import com.cyladex.dranefen.data.component.AlbumItem;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.LinkItem;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.component.MusicItem;
import com.cyladex.dranefen.data.component.NewsItem;
import com.cyladex.dranefen.data.component.PeopleItem;
import com.cyladex.dranefen.data.component.PictureItem;
import com.cyladex.dranefen.data.component.PollingItem;
import com.cyladex.dranefen.data.component.ProductItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.data.component.StreamsItem;
import com.cyladex.dranefen.data.component.TextItem;
import com.cyladex.dranefen.data.component.VideoItem;
import com.cyladex.dranefen.data.component.WebViewItem;
import com.cyladex.dranefen.data.other.AboutItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONObject;

/**
 * Ids are not contiguous: no constant uses 3, and RESERVATION_HISTORY uses 1000. EMPTY and PROFILE
 * have no item class. ROOMS, MENUS, TICKETS and TABLES all parse into RoomItem, and RESERVATION
 * shares LocationItem with LOCATIONS. Every lookup below scans values() in declaration order, so
 * the first match wins.
 */
public enum ComponentType {
    EMPTY("empty", 0, null),
    PRODUCTS("products", 1, ProductItem.class),
    NEWS("news", 2, NewsItem.class),
    DISCOGRAPHIES("discographies", 4, AlbumItem.class),
    PEOPLES("peoples", 5, PeopleItem.class),
    LINKS("links", 6, LinkItem.class),
    LOCATIONS("locations", 7, LocationItem.class),
    PICTURES("pictures", 8, PictureItem.class),
    MUSICS("musics", 9, MusicItem.class),
    VIDEOS("videos", 10, VideoItem.class),
    EVENTS("events", 11, EventItem.class),
    ABOUT("about", 12, AboutItem.class),
    PROFILE("profile", 13, null),
    TEXT("text", 14, TextItem.class),
    FAVORITE("favorite", 15, GeneralItem.class),
    STREAMS("streams", 16, StreamsItem.class),
    RESERVATION("reservation", 17, LocationItem.class),
    ROOMS("rooms", 18, RoomItem.class),
    MENUS("menus", 19, RoomItem.class),
    TICKETS("tickets", 20, RoomItem.class),
    TABLES("tables", 21, RoomItem.class),
    WEBVIEW("webview", 22, WebViewItem.class),
    POLLING("pollings", 23, PollingItem.class),
    RESERVATION_HISTORY("reservation_history", 1000, ReservationParameter.class);

    /**
     * Lowercase key such as "news", used by getName; the built-in name() still returns the
     * constant's identifier, e.g. "NEWS".
     */
    String name;
    int id;
    /**
     * Raw Class of the item that Gson fills; null for EMPTY and PROFILE.
     */
    Class compType;

    ComponentType(String item, int idItem, Class compClass) {
        name = item;
        id = idItem;
        compType = compClass;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Class getCompType() {
        return compType;
    }

    /**
     * Converts the JSON to a string and parses it once into the mapped class, then a second time
     * into DetailStatistic when loadStatistic is set. This means the statistic fields are read
     * from the top level of the same object. The result is cast to TemplateItem, so the mapped
     * class must extend it.
     */
    public static TemplateItem loadTemplateItem(JSONObject json, ComponentType compType, boolean loadStatistic) {
        Gson gson = new Gson();
        TemplateItem item = (TemplateItem) gson.fromJson(json.toString(), compType.getCompType());
        if (loadStatistic) {
            DetailStatistic detailStatistic = gson.fromJson(json.toString(), DetailStatistic.class);
            item.setDetailStatistic(detailStatistic);
        }
        return item;
    }

    /**
     * An unknown id, such as 3, yields EMPTY rather than null, so callers always get a constant
     * back.
     */
    public static ComponentType getComponentType(int typeId) {
        for (ComponentType type : ComponentType.values()) {
            if (type.getId() == typeId) {
                return type;
            }
        }
        return ComponentType.EMPTY;
    }

    /**
     * Exact, case-sensitive match: "news" gives 2, while "News" or null gives -1.
     */
    public static int getComponentTypeId(String type) {
        for (ComponentType componentType : ComponentType.values()) {
            if (componentType.getName().equals(type)) {
                return componentType.getId();
            }
        }
        return -1;
    }

    /**
     * Matches either the full key or the key minus its last character, so "event" and "events"
     * both give EVENTS. "new" gives NEWS. "reservation" matches RESERVATION before
     * RESERVATION_HISTORY is reached. Anything else gives EMPTY.
     */
    public static ComponentType getComponentTypeIdNotification(String type) {
        for (ComponentType componentType : ComponentType.values()) {
            String name = componentType.name;
            // also accept the name without its last character (singular form)
            String nameMin1 = componentType.name.substring(0, name.length() - 1);
            if ((name.equals(type)) || (nameMin1.equals(type))) {
                return componentType;
            }
        }
        return ComponentType.EMPTY;
    }

    public static TemplateItem getTemplateItemFromJson(JSONObject json, ComponentType type, Activity act, boolean isCache) {
        boolean isLoadStatistic = true;
        String jsonString = json.toString();
        // Items read from cache skip the statistic parse.
        if (isCache) {
            isLoadStatistic = false;
        }
        Gson gson = new Gson();
        TemplateItem item;
        switch (type) {
            // Attaches the user's current location from the GlobalData singleton when one is
            // known; otherwise the item keeps whatever Gson produced.
            case LOCATIONS:
                LocationItem locationItem = gson.fromJson(jsonString, LocationItem.class);
                Location location = GlobalData.getSingleton(act).location;
                if (location != null) {
                    locationItem.setLocationUser(location);
                }
                item = locationItem;
                break;
            // All four types parse into RoomItem, so the concrete type is stored on the item. This
            // branch returns at once, so no statistic is loaded even when isCache is false.
            case ROOMS:
            case MENUS:
            case TICKETS:
            case TABLES:
                RoomItem roomItem = gson.fromJson(json.toString(), RoomItem.class);
                roomItem.setComponentType(type);
                return roomItem;
            case RESERVATION_HISTORY:
                // Built through ReservationParameter's own JSONObject constructor instead of Gson,
                // and it also returns before the statistic step.
                return new ReservationParameter(json);
            default:
                // EMPTY and PROFILE have no class and produce null, which the null check below
                // passes through. RESERVATION takes this path with LocationItem, without the user
                // location that LOCATIONS gets.
                item = type.getCompType() == null ? null : (TemplateItem) gson.fromJson(jsonString, type.getCompType());
                break;
        }
        if (item != null && isLoadStatistic) {
            DetailStatistic detailStatistic = gson.fromJson(jsonString, DetailStatistic.class);
            item.setDetailStatistic(detailStatistic);
        }
        return item;
    }

    /**
     * The intent carries only the target class; callers add any extras. EMPTY, PROFILE, FAVORITE,
     * RESERVATION and RESERVATION_HISTORY match no case and return null, so callers must check
     * before starting it.
     */
    public static Intent getDetailIntent(Context act, ComponentType type) {
        Intent intent = null;
        switch (type) {
            case LOCATIONS:
                intent = new Intent(act, BaseLocationDetail.class);
                break;
            case ROOMS:
                intent = new Intent(act, BaseRoomDetail.class);
                break;
            case MENUS:
                intent = new Intent(act, BaseMenuDetail.class);
                break;
            case TICKETS:
                intent = new Intent(act, BaseTicketDetail.class);
                break;
            case TABLES:
                intent = new Intent(act, BaseTableDetail.class);
                break;
            case PRODUCTS:
                intent = new Intent(act, BaseProductDetail.class);
                break;
            case NEWS:
                intent = new Intent(act, BaseNewsDetail.class);
                break;
            case DISCOGRAPHIES:
                intent = new Intent(act, BaseAlbumDetail.class);
                break;
            case PEOPLES:
                intent = new Intent(act, BasePeopleDetail.class);
                break;
            case LINKS:
                intent = new Intent(act, BaseLinkDetailDummy.class);
                break;
            case PICTURES:
                intent = new Intent(act, BasePictureDetail.class);
                break;
            case MUSICS:
                intent = new Intent(act, BaseMusicDetail.class);
                break;
            case VIDEOS:
                intent = new Intent(act, BaseVideoDetail.class);
                break;
            case EVENTS:
                intent = new Intent(act, BaseEventDetail.class);
                break;
            case ABOUT:
                intent = new Intent(act, BaseAboutDetail.class);
                break;
            case TEXT:
                intent = new Intent(act, BaseTextDetail.class);
                break;
            case STREAMS:
                intent = new Intent(act, BaseStreamDetail.class);
                break;
            case WEBVIEW:
                intent = new Intent(act, BaseWebViewDetail.class);
                break;
            case POLLING:
                intent = new Intent(act, BasePollingDetail.class);
                break;
        }
        return intent;
    }

    /**
     * STREAMS, WEBVIEW and POLLING reuse the news icon. EMPTY, RESERVATION, ROOMS, MENUS, TICKETS,
     * TABLES and RESERVATION_HISTORY match no case and return 0.
     */
    public static int getComponentIconDefault(ComponentType type, DrawableTheme drawableTheme) {
        int icon = 0;
        switch (type) {
            case LOCATIONS:
                icon = drawableTheme.icon_default_location;
                break;
            case PRODUCTS:
                icon = drawableTheme.icon_default_product;
                break;
            case NEWS:
                icon = drawableTheme.icon_default_news;
                break;
            case DISCOGRAPHIES:
                icon = drawableTheme.icon_default_album;
                break;
            case PEOPLES:
                icon = drawableTheme.icon_default_people;
                break;
            case LINKS:
                icon = drawableTheme.icon_default_link;
                break;
            case PICTURES:
                icon = drawableTheme.icon_default_picture;
                break;
            case MUSICS:
                icon = drawableTheme.icon_default_music;
                break;
            case VIDEOS:
                icon = drawableTheme.icon_default_video;
                break;
            case EVENTS:
                icon = drawableTheme.icon_default_event;
                break;
            case ABOUT:
                icon = drawableTheme.icon_default_about;
                break;
            case PROFILE:
                icon = drawableTheme.icon_default_profile;
                break;
            case TEXT:
                icon = drawableTheme.icon_default_text;
                break;
            case FAVORITE:
                icon = drawableTheme.icon_default_favorite;
                break;
            case STREAMS:
                icon = drawableTheme.icon_default_news;
                break;
            case WEBVIEW:
                icon = drawableTheme.icon_default_news;
                break;
            case POLLING:
                icon = drawableTheme.icon_default_news;
                break;
        }
        return icon;
    }
}
