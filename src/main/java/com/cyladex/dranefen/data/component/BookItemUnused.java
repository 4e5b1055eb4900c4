/*
 * Builds a book record from one JSON object in its constructor and exposes it through TemplateItem
 * under the "books" type. The constructor copies each field and swaps 'T' for a space in three
 * timestamps. It then parses the created and release timestamps into Date values and display
 * strings up front. The statistic is built from the same JSON object. After construction nothing
 * is recomputed, and the getters only return stored values.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookItemUnused implements TemplateItem {
    private int item_id;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String description;
    private String link;
    private String thumbnail;

    private Date date;
    private String dateString;
    private String review;
    private String author_book;
    private int price;
    private String released_date;
    private Date dateRelease;
    private String dateReleaseString;

    private DetailStatistic detailStatistic;

    public BookItemUnused(JSONObject objectItem) {
        item_id = objectItem.getInt("item_id");
        title = objectItem.getString("title");
        poster = objectItem.getString("poster");
        last_modifier = objectItem.getString("last_modifier");
        // Replacing 'T' with a space turns a date-T-time value into the date-space-time shape the
        // parser below expects. last_updated_date is normalized the same way but never parsed.
        created_date = objectItem.getString("created_date").replace('T', ' ');
        last_updated_date = objectItem.getString("last_updated_date").replace('T', ' ');
        description = objectItem.getString("description");
        link = objectItem.getString("link");
        thumbnail = objectItem.getString("thumbnail");
        review = objectItem.getString("review");
        author_book = objectItem.getString("author_book");
        released_date = objectItem.getString("released_date").replace('T', ' ');
        price = objectItem.getInt("price");

        // One parser and one formatter serve both dates. Four or more M letters give the full
        // month name, formatted in Constant.Local.
        SimpleDateFormat dari = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
        SimpleDateFormat formatTanggal = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);

        // Each date has its own try, so a bad created_date leaves date and dateString null without
        // stopping the release date from being parsed.
        try {
            date = dari.parse(created_date);
            dateString = formatTanggal.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On failure dateRelease and dateReleaseString stay null. Nothing parses again later,
            // so getTemplateTitle2 returns null for this item.
            dateRelease = dari.parse(released_date);
            dateReleaseString = formatTanggal.format(dateRelease);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built from the whole JSON object, not from the fields copied above.
        detailStatistic = new DetailStatistic(objectItem);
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

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getReview() {
        return review;
    }

    public String getAuthor_book() {
        return author_book;
    }

    public int getPrice() {
        return price;
    }

    public String getReleasedDate() {
        return released_date;
    }

    public Date getDateRelease() {
        return dateRelease;
    }

    public String getDateReleaseString() {
        return dateReleaseString;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // The second template line shows the release date in day, month name, year form, not the
        // created date.
        return getDateReleaseString();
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
        return "books";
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
