/*
 * Wraps a reference to an item taken from a polling item, a push notification or a stored
 * notification. It keeps the item's id and title, the owning component id and a numeric type, so
 * mixed items can appear in one list under the "favorites" type. The numeric type is resolved to a
 * ComponentType through ComponentType.getComponentType, either in a constructor or lazily in the
 * getters. Poster, content and link are always empty, and no statistic is kept.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.data.other.NotificationItem;
import com.cyladex.dranefen.data.other.PushNotificationItem;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class GeneralItem implements TemplateItem {
    private int item_id;
    private int comp_id;
    private int type_id;
    private String type_name;
    private String title;
    private String thumbnail;
    private ComponentType componentType;

    /**
     * Here the type name comes from the resolved ComponentType, whereas the other two constructors
     * copy it from their source.
     */
    public GeneralItem(PollingItem pollingItem, int featuredMenu, int menuId) {
        item_id = pollingItem.getItem_id();
        title = pollingItem.getTitle();
        comp_id = featuredMenu;
        type_id = menuId;
        componentType = ComponentType.getComponentType(type_id);

        type_name = componentType.getName();
    }

    public GeneralItem(PushNotificationItem pushNotificationItem, int compId, int typeId) {
        item_id = pushNotificationItem.getItem_id();
        title = pushNotificationItem.getTitle();
        type_name = pushNotificationItem.getType();
        comp_id = compId;
        type_id = typeId;
        componentType = ComponentType.getComponentType(type_id);
    }

    public GeneralItem(NotificationItem notificationItem, int compId, int typeId) {
        item_id = notificationItem.getObject_id();
        title = notificationItem.getTitle();
        thumbnail = notificationItem.getImage_url();
        type_name = notificationItem.getType_name();
        comp_id = compId;
        type_id = typeId;

        componentType = ComponentType.getComponentType(type_id);
    }

    /**
     * Leaves componentType null. getType_id and getType_name resolve it from type_id on first use.
     */
    public GeneralItem() {
    }

    public int getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getComp_id() {
        return comp_id;
    }

    public ComponentType getType_id() {
        // Resolved once and cached, so a setType_id call after this point no longer changes the
        // result.
        if (componentType == null) {
            componentType = ComponentType.getComponentType(type_id);
        }
        return componentType;
    }

    public void setType_id(int typeId) {
        type_id = typeId;
    }

    public void setType_name(String typeName) {
        type_name = typeName;
    }

    public String getType_name() {
        // Reads the name from ComponentType, not from the type_name field, so setType_name changes
        // getTemplateTitle2 but not this getter. Returns null when no ComponentType is found.
        if (componentType == null) {
            componentType = ComponentType.getComponentType(type_id);
        }

        return componentType == null ? null : componentType.getName();
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // Uses the stored type_name, which can differ from what getType_name returns.
        return type_name;
    }

    @Override
    public String getTemplatePoster() {
        return "";
    }

    @Override
    public String getTemplateContent() {
        return "";
    }

    @Override
    public String getTemplateThumbnail() {
        return getThumbnail();
    }

    @Override
    public String getTemplateStringType() {
        return "favorites";
    }

    @Override
    public int getTemplateItemId() {
        return getItem_id();
    }

    @Override
    public String getTemplateLink() {
        return "";
    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return null;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    /**
     * Ignores the value, so getDetailStatistic keeps returning null.
     */
    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {

    }
}
