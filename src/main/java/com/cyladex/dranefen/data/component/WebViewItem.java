/*
 * Holds one web page entry and adapts it to TemplateItem, passing the title, description, poster,
 * thumbnail and link straight through. The second title line is created_date reformatted, computed
 * lazily by either getDate or getDateString into shared date and dateString caches. Its template
 * type tag is "texts", the same tag that TextItem returns.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewItem implements TemplateItem {


    private int item_id;
    private String title;
    private String poster;
    private String created_date;
    private String description;
    private String link;
    private String thumbnail;
    private String last_modifier;
    private String last_updated_date;

    /**
     * Set together with dateString on the first successful parse; stays null after a failure, so
     * the parse is retried on later calls.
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

    public String getDescription() {
        return description;
    }

    /**
     * Reads created_date as year-month-day hour:minute:second in Constant.Local and formats it as
     * the day, full month name and four-digit year. A null or malformed value prints a stack trace
     * and returns null.
     */
    public Date getDate() {
        if (date == null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = sd.parse(created_date);
                SimpleDateFormat sdd = new SimpleDateFormat("dd MMMMMMMMM yyyy", Constant.Local);
                dateString = sdd.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Runs the same parse as getDate when nothing is cached, so either getter may be called first.
     */
    public String getDateString() {
        if (date == null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = sd.parse(created_date);
                SimpleDateFormat sdd = new SimpleDateFormat("dd MMMMMMMMM yyyy", Constant.Local);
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
        // Null when created_date cannot be parsed.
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
        // Shares the "texts" tag with TextItem, so this tag alone cannot tell the two apart.
        return "texts";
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
        // Web view items are always listed.
        return true;
    }

    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {
        this.detailStatistic = detailStatistic;
    }
}
