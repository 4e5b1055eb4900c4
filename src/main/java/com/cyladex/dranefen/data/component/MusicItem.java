/*
 * Holds one music entry's fields and adapts them to TemplateItem so list templates can show it
 * next to the other item kinds. The plain getters return stored values. getDateString and
 * getLengthString build display strings on their first call and cache them in fields. The template
 * methods route title, second title, content and images to those getters. The DetailStatistic is
 * attached later through setDetailStatistic and is null until then.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicItem implements TemplateItem {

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

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMusic() {
        return music;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other number reads as false.
     */
    public boolean isBuyable() {
        return buyable == 1;
    }

    public boolean isDownloadable() {
        return downloadable == 1;
    }

    public String getMusic_store_url() {
        return music_store_url;
    }

    public String getIos_store_url() {
        return ios_store_url;
    }

    public String getAndroid_store_url() {
        return android_store_url;
    }

    public String getWp_store_url() {
        return wp_store_url;
    }

    /**
     * Parses created_date as year-month-day with 24-hour time, then renders it as full weekday
     * name, full month name, two-digit day and four-digit year in the Constant.Local locale. The
     * result is cached. If created_date is null or does not match, the exception is printed,
     * dateString stays null and null is returned, so the next call parses again.
     */
    public String getDateString() {
        if (dateString == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                Date date = simpleDateFormat.parse(created_date);
                simpleDateFormat = new SimpleDateFormat("EEEEEEEEEE, MMMMMMMMMM dd, yyyy", Constant.Local);
                dateString = simpleDateFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * Treats length as a number of seconds and splits it into zero-padded minutes and seconds: 185
     * gives minute 3 and second 5, so "03:05". Minutes are not capped, so 6000 gives "100:00". The
     * text is cached after the first call.
     */
    public String getLengthString() {
        if(lengthString==null){
            int minute = (int) Math.floor(length / 60.0);
            int second = (int) (length - (minute * 60));
            lengthString = String.format("%02d:%02d", minute, second);
        }

        return lengthString;
    }

    /**
     * A value set here replaces the computed text, and getLengthString returns it unchanged from
     * then on.
     */
    public void setLengthString(String lengthString) {
        this.lengthString = lengthString;
    }

    /**
     * buyable and downloadable are int flags read through isBuyable and isDownloadable.
     * getLengthString treats length as seconds.
     */
    private int item_id, buyable, downloadable, length;
    private String title, poster, last_modifier, created_date, last_updated_date, description,
            link, thumbnail, music, music_store_url, ios_store_url, android_store_url,
            wp_store_url, lengthString, dateString, lyrics;

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        return getLengthString();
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
        return "musics";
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


    public String getLyrics() {
        return lyrics;
    }

    /**
     * Entries whose music field is null are hidden; the other item kinds in this package always
     * return true.
     */
    @Override
    public boolean isShow() {
        return getMusic()!=null;
    }

    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {
        this.detailStatistic = detailStatistic;
    }
}
