/*
 * Holds a poll and adapts it to TemplateItem: its question, its answer options with response
 * counts and percentages, a release date and a deadline. There are two lazy caches, one for
 * release_date (date and dateString) and one for deadline (dateDeadline and dateStringDeadline).
 * In each pair the Date getter and the String getter run the same parse and fill both fields, so
 * call order does not matter. Template content is the formatted release date, and the second title
 * is a deadline label. OptionPolling holds one option's values.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PollingItem implements TemplateItem{

    private int item_id;
    private String title,poster,last_modifier,created_date,last_updated_date,description,response_user,
            question,deadline,release_date,dateString,link,thumbnail,dateStringDeadline;
    /**
     * getOptions returns this array itself, so setPercent on an element changes the option held by
     * this poll.
     */
    private OptionPolling[] options;
    private Date date,dateDeadline;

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

    public OptionPolling[] getOptions() {
        return options;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getResponse_user() {
        return response_user;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * The input string is read as UTC. The output formatter has no time zone set, so it uses the
     * default zone, and the shown day can shift near midnight. The result is two-digit day, full
     * month name and year. On failure both fields stay null and the next call retries.
     */
    public Date getDate() {
        if(date==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Constant.Local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = simpleDateFormat.parse(release_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy",Constant.Local);
                dateString = simpleDateFormat.format(date);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return date;
    }

    public String getDateString() {
        if(date==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Constant.Local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = simpleDateFormat.parse(release_date);
                simpleDateFormat = new SimpleDateFormat("dd MMMMMMMMM yyyy",Constant.Local);
                dateString = simpleDateFormat.format(date);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * The deadline is parsed as UTC and rendered in the default time zone as 12-hour time with an
     * AM/PM marker, followed by day, full month name and year. For a null or malformed deadline
     * both deadline fields stay null and null is returned.
     */
    public Date getDateDeadline() {
        if(dateDeadline==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Constant.Local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                dateDeadline = simpleDateFormat.parse(deadline);
                simpleDateFormat = new SimpleDateFormat("hh:mm a : dd MMMMMMMMM yyyy", Constant.Local);
                dateStringDeadline = simpleDateFormat.format(dateDeadline);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return dateDeadline;
    }

    /**
     * Shares the parse and cache with getDateDeadline and returns only the text part.
     */
    public String getDateStringDeadline() {
        if(dateDeadline==null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Constant.Local);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                dateDeadline = simpleDateFormat.parse(deadline);
                simpleDateFormat = new SimpleDateFormat("hh:mm a : dd MMMMMMMMM yyyy", Constant.Local);
                dateStringDeadline = simpleDateFormat.format(dateDeadline);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return dateStringDeadline;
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

    /**
     * Prefixes the deadline text with "Deadline, ", or returns an empty string when the deadline
     * could not be parsed. The second getDateStringDeadline call is served from the cache.
     */
    @Override
    public String getTemplateTitle2() {
        String deadLine = getDateStringDeadline();
        return deadLine !=null ? "Deadline, "+getDateStringDeadline() : "";
    }

    @Override
    public String getTemplatePoster() {
        return getPoster();
    }

    @Override
    public String getTemplateContent() {
        return getDateString();
    }

    @Override
    public String getTemplateThumbnail() {
        return getThumbnail();
    }

    @Override
    public String getTemplateStringType() {
        // Polls report the type key "texts" rather than a poll-specific one.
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

    /**
     * Holds one option's values. All fields are read-only except percent, which setPercent can
     * overwrite after loading. Because this is a non-static inner class, each instance is tied to
     * an enclosing PollingItem.
     */
    public class OptionPolling implements Serializable{
        private long id;
        private int total_response;
        private String option_text;
        private float percent;

        public long getId() {
            return id;
        }

        public int getTotal_response() {
            return total_response;
        }

        public String getOption_text() {
            return option_text;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }

}
