/*
 * Wraps one video result JSON object as a list template item. It reads the id, title and
 * description from the "id" and "snippet" objects and builds the thumbnail and watch links from
 * the id. It also turns the publish timestamp into a UTC Date and a display string that starts
 * with the weekday. The template getters return the title, that display date, the description, the
 * thumbnail and the identity the caller passed in; the other getters return null or false.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd;

import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class YoutubeVideo implements TemplateItem {
    public String id;
    public String thumbnail;
    public String dateText;
    public String title;
    public String description;
    public String video;
    public String textDate;
    public Date date;
    public int identity;

    public YoutubeVideo(JSONObject item, int identity) {
        // Stored as given and returned unchanged by getTemplateItemId.
        this.identity = identity;

        JSONObject idObject = item.getJSONObject("id");
        JSONObject snippetObject = item.getJSONObject("snippet");
        JSONObject thumbnailObject = snippetObject.getJSONObject("thumbnails");
        JSONObject mediumObject = thumbnailObject.getJSONObject("medium");
        this.id = idObject.getString("videoId");
        this.title = snippetObject.getString("title");
        this.description = snippetObject.getString("description");
        // The system property "platform.api" can replace the default image host; the path under it
        // is always vi/<id>/hqdefault.jpg.
        this.thumbnail = System.getProperty("platform.api","http://img.youtube.com/")+"vi/"+this.id+"/hqdefault.jpg";
        this.video = "http://www.youtube.com/watch?v="+this.id;
        // Take a publish time such as <date>T10:20:30.000Z. Splitting on the dot drops the
        // fraction and the zone, and replacing T with a space leaves "<date> 10:20:30", which
        // matches the parser's pattern. A value with no fraction keeps its trailing Z, which
        // DateFormat.parse(String) ignores because it only needs a prefix match.
        textDate = snippetObject.getString("publishedAt");
        textDate = textDate.split("\\.")[0];
        textDate = textDate.replace("T"," ");
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stripped text carries no zone, so the parser is pinned to UTC; the resulting
            // instant does not depend on the device's zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));  
            // Parse errors are caught and printed, and date is left unset.
            try {

            this.date = format.parse (textDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        // This formatter uses the default zone and locale, so dateText shows the instant in local
        // time with a localized weekday name. For example, 10:20:30 UTC appears as 11:20:30 on a
        // UTC+1 device.
        SimpleDateFormat df2 = new SimpleDateFormat("EEEE, yyyy-MM-dd HH:mm:ss");
        dateText = df2.format(date);
    }

    @Override
    public String getTemplateTitle() {
        return this.title;
    }

    @Override
    public String getTemplateTitle2() {
         // The second title line is the weekday-and-time text built in the constructor.
         return this.dateText;
    }

    @Override
    public String getTemplatePoster() {
        return null;
    }

    @Override
    public String getTemplateContent() {
        return this.description;
    }

    @Override
    public String getTemplateThumbnail() {
        return this.thumbnail;
    }

    @Override
    public String getTemplateStringType() {
        return null;
    }

    @Override
    public String getTemplateLink() {
        return null;
    }

    @Override
    public int getTemplateItemId() {
        return this.identity;
    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return null;
    }

    @Override
    public void setDetailStatistic(DetailStatistic stat) {

    }

    @Override
    public boolean isShow() {
        return false;
    }
}
