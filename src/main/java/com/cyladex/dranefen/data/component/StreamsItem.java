/*
 * Holds one streaming entry and adapts it to TemplateItem for a generic list. The title,
 * description, poster, thumbnail and link pass straight through, and the second title line is a
 * formatted creation date. getDate and getDateString share one lazy parse of created_date that
 * fills both the date and dateString caches, so either can be called first. The template type tag
 * is "news".
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StreamsItem implements TemplateItem {


    private int item_id;
    private String title;
    private String poster;
    private String created_date;
    private String description;
    private String link;
    private String thumbnail;
    /**
     * Exposed only through getUrl_streaming; no template getter uses it.
     */
    private String url_streaming;

    private String last_modifier;
    private String last_updated_date;

    /**
     * Both caches stay null while created_date is missing or malformed, so each call retries the
     * parse.
     */
    private Date date;
    private String dateString;


    private DetailStatistic detailStatistic;


    public int getItem_id() {
        return item_id;
    }

    public String getUrl_streaming() {
        return url_streaming;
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

    /**
     * Parses created_date as year-month-day hour:minute:second in Constant.Local and formats it as
     * the day, full month name and four-digit year. A failure prints the stack trace and leaves
     * date null.
     */
    public Date getDate() {
        if (date == null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = sd.parse(created_date);
                SimpleDateFormat sdd = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = sdd.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Runs the same lazy parse as getDate, so the display string is available without calling
     * getDate first; it returns null when parsing fails.
     */
    public String getDateString() {
        if (date == null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = sd.parse(created_date);
                SimpleDateFormat sdd = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = sdd.format(date);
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

    /**
     * -----------------------------------------------
     * Impl Template Item
     * -----------------------------------------------
     */

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // Built on demand through getDateString, so a malformed created_date yields a null second
        // line.
        return getDateString();
    }

    @Override
    public String getTemplatePoster() {
        return getPoster();
    }

    @Override
    public String getTemplateContent() {
        return getDescription();
    }

    @Override
    public String getTemplateThumbnail() {
        return getThumbnail();
    }

    @Override
    public String getTemplateStringType() {
        return "news";
    }

    @Override
    public int getTemplateItemId() {
        return getItem_id();
    }

    @Override
    public String getTemplateLink() {
        return getLink();
    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return detailStatistic;
    }

    @Override
    public boolean isShow() {
        // Streams are always listed.
        return true;
    }

    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {
        this.detailStatistic = detailStatistic;
    }
}
