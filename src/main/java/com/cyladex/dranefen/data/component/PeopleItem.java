/*
 * Holds a person entry and presents it to list templates, with the full name as title and the
 * formatted creation date as second title. The birth date and creation date strings are each
 * parsed and formatted on first request and then cached. getDate and getDateString share one cache
 * keyed on the date field, so whichever runs first fills both date and dateString. The
 * DetailStatistic is attached later via setDetailStatistic.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeopleItem implements TemplateItem{
    private int item_id;
    private String acad_title,full_name,birth_place,birth_date, birth_date_string,
            title,poster,last_modifier,
            created_date,last_updated_date,
            description,link,thumbnail,
            dateString;
    /**
     * Parsed forms of created_date and birth_date, filled lazily by the getters below.
     */
    private Date date,birthDate;
    private DetailStatistic detailStatistic;

    public int getItem_id() {
        return item_id;
    }

    public String getAcad_title() {
        return acad_title;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getBirthPlace() {
        return birth_place;
    }

    /**
     * Parses birth_date as year-month-day and returns it as two-digit day, full month name and
     * year in Constant.Local. The cache check is on birth_date_string. A null or malformed
     * birth_date prints the exception and returns null, and the parse is retried on each call.
     */
    public String getBirthDate() {
        if(birth_date_string==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd", Constant.Local);
            try {
                birthDate = simpleDateFormat.parse(birth_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy",Constant.Local);
                birth_date_string = simpleDateFormat.format(birthDate);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return birth_date_string;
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
     * Only a year-month-day prefix is matched. DateFormat.parse(String) need not consume the whole
     * text, so a trailing time part in created_date is ignored. As a side effect this also fills
     * dateString.
     */
    public Date getDate() {
        if (date == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd", Constant.Local);
            try {
                date = simpleDateFormat.parse(created_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy", Constant.Local);
                dateString = simpleDateFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Runs the same steps as getDate but returns the day-month-year text. After a failed parse
     * both fields stay null, so the next call repeats the work.
     */
    public String getDateString() {
        if (date == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd", Constant.Local);
            try {
                date = simpleDateFormat.parse(created_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy", Constant.Local);
                dateString = simpleDateFormat.format(date);
            } catch (Exception ex) {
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
        return getFull_name();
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

    @Override
    public String getTemplateThumbnail() {
        return getThumbnail();
    }

    @Override
    public String getTemplateStringType() {
        return "peoples";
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
