/*
 * Holds one notification read from JSON and exposes it through the TemplateItem interface so
 * generic list code can show it. The creation time is parsed and reformatted as day, full month
 * name and year, and this string serves as the template's second title line. Template fields a
 * notification lacks return empty strings. The statistic accessors store nothing and return null.
 */
package com.cyladex.dranefen.data.other;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationItem implements TemplateItem {
    private static String PREFIX = "save_notification_item_intent_";
    private int notification_id;
    private int object_id;
    private String type;
    private String title;
    private String message;
    private String image_url;
    private int is_read;
    private String created_date;
    private Date date;
    private String dateString;

    public NotificationItem(JSONObject item) {
        notification_id = item.getInt("notification_id");
        object_id = item.getInt("object_id");
        type = item.getString("type");
        title = item.getString("title");
        message = item.getString("message");
        image_url = item.getString("image_url");
        is_read = item.getInt("is_read");
        created_date = item.getString("created_date");

        // If created_date is missing or does not fit the pattern, the exception is printed and
        // dateString stays null, which getTemplateTitle2 then returns.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
        try {
            date = dateFormat.parse(created_date);
            dateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    public int getNotification_id() {
        return notification_id;
    }

    public int getObject_id() {
        return object_id;
    }

    public String getType() {
        return type;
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

    /**
     * is_read is passed through as the raw integer from JSON.
     */
    public int getIs_read() {
        return is_read;
    }

    /**
     * Returns the same type string as getType.
     */
    public String getType_name() {
        return type;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        return dateString;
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
        return getImage_url();
    }

    @Override
    public String getTemplateStringType() {
        // A fixed tag that marks these entries as notifications among other template items.
        return "notification";
    }

    @Override
    public int getTemplateItemId() {
        return getNotification_id();
    }

    @Override
    public String getTemplateLink() {
        return "";
    }

    /**
     * Ignores its argument, so getDetailStatistic keeps returning null after this call.
     */
    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {

    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return null;
    }

    /**
     * Every notification reports itself as shown, whatever its fields hold.
     */
    @Override
    public boolean isShow() {
        return true;
    }
}
