/*
 * Holds one album record and exposes it through TemplateItem so a shared list template can show it
 * under the "discographies" type. Beyond plain getters, two values are built on first request and
 * then cached: the song list, split from one semicolon-separated string, and a display form of the
 * release date. No constructor or setter here assigns the record fields; only the detail statistic
 * has a setter.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumItem implements TemplateItem {

    private int item_id;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String description;
    private String link;
    private String thumbnail;
    private String released_date;

    private String stringReleasedDate;
    private int price;
    private String song_list;
    /**
     * Cache filled by getSong_list. It stays null while song_list is null.
     */
    private String[] song_list_array;
    private int songs;
    private String artwork;
    private String music_store_url;
    private String ios_store_url;
    private String android_store_url;
    private String wp_store_url;

    /**
     * Kept as an int. isBuyable treats only 1 as true, so 0, 2 or -1 all read as not buyable.
     */
    private int buyable;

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

    public String getReleased_date() {
        return released_date;
    }

    public int getPrice() {
        return price;
    }

    public String[] getSong_list() {
        // The string is split once and the array reused. String.split drops trailing empty pieces,
        // so "a;b;;" gives two entries, while an empty string gives one empty entry. A null
        // song_list returns null and is checked again on the next call.
        if (song_list_array == null) {
            if (song_list != null) {
                song_list_array = song_list.split(";");
            }
        }

        return song_list_array;
    }

    public int getSongs() {
        return songs;
    }

    public String getArtwork() {
        return artwork;
    }

    public boolean isBuyable() {
        return buyable == 1;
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

    public String getStringReleasedDate() {
        // Formatted once and cached. A null or malformed released_date lands in the catch and
        // leaves the cache null, so it is retried on every later call and callers must accept
        // null.
        if (stringReleasedDate == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyyy-MM-dd", Constant.Local);
            try {
                Date tanggal = dari.parse(released_date);

                // Four or more M letters print the full month name in Constant.Local, so a
                // yyyy-MM-dd input comes out as a two-digit day, the month name and a four-digit
                // year.
                SimpleDateFormat formatTanggal = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                stringReleasedDate = formatTanggal.format(tanggal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringReleasedDate;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // Only counts above one are plural: 12 gives "12 songs", 1 gives "1 song", and 0 also
        // gives "0 song".
        return songs > 1 ?
                getSongs() + " songs" :
                getSongs() + " song";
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
        // Fixed type string the template uses for every album.
        return "discographies";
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
