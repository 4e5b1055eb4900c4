/*
 * Holds a picture entry for list templates, using the pic field rather than thumbnail as the
 * template thumbnail and the formatted creation date as the second title. getDate and
 * getDateString share a lazy cache keyed on the date field. Whichever of them runs first parses
 * created_date and fills both date and dateString. The DetailStatistic is set later through
 * setDetailStatistic.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureItem implements TemplateItem {
    private int item_id;
    private String pic,title,poster,last_modifier,created_date,last_updated_date,description,
            link,dateString,thumbnail;
    private Date date;

    private DetailStatistic detailStatistic;

    public int getItem_id() {
        return item_id;
    }

    public String getPic() {
        return pic;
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
     * Parses created_date as year-month-day with 24-hour time. It stores both the Date and its
     * day, full month name and year text in Constant.Local. If parsing throws, the trace is
     * printed, both fields stay null and null is returned.
     */
    public Date getDate(){
        if(date==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss",Constant.Local);
            try {
                date = simpleDateFormat.parse(created_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy",Constant.Local);
                dateString = simpleDateFormat.format(date);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Once date is set, the cached dateString is returned without parsing again, whether getDate
     * or this method filled it.
     */
    public String getDateString() {
        if(date==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss",Constant.Local);
            try {
                date = simpleDateFormat.parse(created_date);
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
        return getDescription();
    }

    /**
     * The template thumbnail comes from pic; the thumbnail field is only reachable through
     * getThumbnail.
     */
    @Override
    public String getTemplateThumbnail() {
        return getPic();
    }

    @Override
    public String getTemplateStringType() {
        return "pictures";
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
