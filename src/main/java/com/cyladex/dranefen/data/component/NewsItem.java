/*
 * Holds a news entry's fields and exposes them to list templates through TemplateItem, with the
 * synopsis as content and the formatted release date as the second title. The release date text is
 * parsed and formatted lazily in getDateString and then cached. The DetailStatistic is supplied
 * later by setDetailStatistic.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItem implements TemplateItem{

    public int getItem_id() {
        return item_id;
    }

    public String getSynopsis() {
        return synopsis;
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
     * Reads released_date, not created_date, as year-month-day with 24-hour time and outputs
     * two-digit day, full month name and four-digit year in Constant.Local. On a parse failure the
     * trace is printed and null is returned. Because the cache is still null, each later call
     * parses again.
     */
    public String getDateString() {
        if(dateString==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                Date date = simpleDateFormat.parse(released_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy",Constant.Local);
                dateString = simpleDateFormat.format(date);
            }catch (Exception ex){
                ex.printStackTrace();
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

    private int item_id;
    private String synopsis,title,poster,last_modifier,created_date,last_updated_date,
            description,dateString,released_date,link,thumbnail;

    private DetailStatistic detailStatistic;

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

    /**
     * Template content is the synopsis; description is only reachable through getDescription.
     */
    @Override
    public String getTemplateContent() {
        return getSynopsis();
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
        return this.detailStatistic;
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
