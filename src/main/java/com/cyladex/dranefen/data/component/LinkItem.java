/*
 * Holds an external link record and exposes it through TemplateItem under the "links" type, with
 * no content text. The created timestamp is parsed as UTC and turned into a long weekday, month,
 * day, year string. getDate and getDateString share that work, and whichever runs first fills both
 * cached fields.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LinkItem implements TemplateItem {
    private int item_id;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String link;
    private String thumbnail;
    /**
     * Filled together with dateString by getDate or getDateString. Both stay null while
     * created_date cannot be parsed.
     */
    private Date date;
    private String dateString;

    private DetailStatistic detailStatistic;

    public int getItem_id() {
        return item_id;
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

    public Date getDate() {
        if (date == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
            // Parsing reads created_date as UTC, but the formatter below uses the default time
            // zone. A time near midnight can therefore display as a different calendar day
            // depending on the device zone.
            dari.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = dari.parse(created_date);
                // Four or more E and M letters give the full weekday and month names in
                // Constant.Local, with the day placed after the month.
                SimpleDateFormat formatTanggal = new SimpleDateFormat("EEEEEEEEEE, MMMMMMMMMM dd, yyyy", Constant.Local);
                dateString = formatTanggal.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null after a failed parse, and the next call tries again.
        return date;
    }

    public String getDateString() {
        // Runs only while date is null, so once getDate has succeeded this returns the string
        // getDate built. This parser, like getDate's, reads created_date as UTC.
        if (date == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
            dari.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = dari.parse(created_date);
                SimpleDateFormat formatTanggal = new SimpleDateFormat("EEEEEEEEEE, MMMMMMMMMM dd, yyyy", Constant.Local);
                dateString = formatTanggal.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        return getDateString();
    }

    @Override
    public String getTemplatePoster() {
        return getPoster();
    }

    @Override
    public String getTemplateContent() {
        // Links carry no body text, so the template content is always empty.
        return "";
    }

    @Override
    public String getTemplateThumbnail() {
        return getThumbnail();
    }

    @Override
    public String getTemplateStringType() {
        return "links";
    }

    @Override
    public String getTemplateLink() {
        return getLink();
    }

    @Override
    public int getTemplateItemId() {
        return getItem_id();
    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return detailStatistic;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {
        this.detailStatistic = detailStatistic;
    }
}
