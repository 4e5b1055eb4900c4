/*
 * Holds an event with venue, agenda, coordinates, media details and start and end timestamps, and
 * exposes it through TemplateItem under the "events" type. The start and end strings are read as
 * yyyy-MM-dd HH:mm:ss. On first request, one shared helper turns them into separate date and time
 * strings. A longer weekday-and-date string for the list is built and cached apart from them. The
 * start and end Date values exist only after one of the date or time getters has run the helper.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventItem implements TemplateItem {
    private int item_id;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String description;
    private String link;
    private String thumbnail;

    /**
     * Boxed, so a missing coordinate can stay null. setLatitude and setLongitude may change these
     * later.
     */
    private Double longitude;
    private Double latitude;
    private String venue;
    private String agenda;
    private String start;
    private String end;
    private String dateString;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private Date dateStart;
    private Date dateEnd;

    private int media_id;
    private int media_type;
    private String media_url;

    private DetailStatistic detailStatistic;

    /**
     * startDate is the only guard. If parsing start fails, startDate stays null and the whole
     * helper, end included, runs again on the next call. If start succeeds but end fails, end is
     * never retried and its fields stay null.
     */
    private void setStartAndEnd() {
        if (startDate == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            SimpleDateFormat formatTanggal = new SimpleDateFormat("dd/MM/yyyy", Constant.Local);
            // hh is the 1-12 hour, followed by the AM/PM marker of Constant.Local, so 14:30 prints
            // as 02:30 plus the PM marker.
            SimpleDateFormat formatJam = new SimpleDateFormat("hh:mm aa", Constant.Local);
            try {
                // A null or malformed start lands in the catch and leaves dateStart, startDate and
                // startTime null.
                dateStart = dari.parse(start);
                startDate = formatTanggal.format(dateStart);
                startTime = formatJam.format(dateStart);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                dateEnd = dari.parse(end);
                endDate = formatTanggal.format(dateEnd);
                endTime = formatJam.format(dateEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVenue() {
        return venue;
    }

    public String getAgenda() {
        return agenda;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * All four date and time getters go through setStartAndEnd, so whichever is called first fills
     * all of them.
     */
    public String getStartTime() {
        setStartAndEnd();
        return startTime;
    }

    public String getStartDate() {
        setStartAndEnd();
        return startDate;
    }

    public String getEndDate() {
        setStartAndEnd();
        return endDate;
    }

    public String getEndTime() {
        setStartAndEnd();
        return endTime;
    }

    public String getDateString() {
        // Built from start only, so a multi-day event shows only its first day here. A value given
        // to setDateString skips this formatting entirely.
        if (dateString == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);

            try {
                Date tanggal = dari.parse(start);

                // Four or more E letters print the full weekday name and four or more M letters
                // the full month name, both in Constant.Local.
                SimpleDateFormat formatTanggal = new SimpleDateFormat("EEEEEEEEEE, dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = formatTanggal.format(tanggal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * Returns null until a date or time getter has run setStartAndEnd, because this getter does
     * not run it itself.
     */
    public Date getDateEnd() {
        return dateEnd;
    }

    public Date getDateStart() {
        return dateStart;
    }

    /**
     * Overrides the cached list text. Passing null makes the next getDateString rebuild it from
     * start.
     */
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // The list's second line is the weekday-and-date text from getDateString.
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
        return "events";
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

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public int getMedia_id() {
        return media_id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }
}
