/*
 * Builds one comment from JSON, taking the commenter's name, avatar and id from a nested user
 * object. It turns the comment time into a relative label such as "3 minutes ago", measured
 * against the device clock when the object is created. The label is computed once and never
 * refreshed.
 */
package com.cyladex.dranefen.data.other;

import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommentItem {
    static String PREFIX = "save_comment_item_intent_";

    private int comment_id;
    private int item_id;
    private String content;
    private String time;

    private String timeDiff;
    private String username;
    private String avatar;
    private int user_id;

    /**
     * These are the upper bounds of each range in milliseconds: 10 s, 1 min, 1 h, 1 day, 30 days
     * and 360 days. The DIVIDE constants are the unit lengths, so a month here is 30 days and a
     * year is 360 days.
     */
    private static long DIFF_JUST = 10000L;
    private static long DIFF_SECOND = 60000L;
    private static long DIFF_MINUTE = 3600000L;
    private static long DIFF_HOUR = 86400000L;
    private static long DIFF_DAY = 2592000000L;
    private static long DIFF_MONTH = 31104000000L;

    private static long DIVIDE_SECOND = 1000L;
    private static long DIVIDE_MINUTE = 60000L;
    private static long DIVIDE_HOUR = 3600000L;
    private static long DIVIDE_DAY = 86400000L;
    private static long DIVIDE_MONTH = 2592000000L;
    private static long DIVIDE_YEAR = 31104000000L;

    public CommentItem(JSONObject ite){
        comment_id = ite.getInt("user_comments_id");
        item_id = ite.getInt("item_id");
        content = ite.getString("content");
        time = ite.getString("time").replace('T', ' ');
        // The server time is read as GMT, with the default locale, after its T was replaced by a
        // space.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = dateFormat.parse(time);
            Date dateNow = new Date();
            long diff = dateNow.getTime() - date.getTime();

            // A diff of 10 s or less reads as a few seconds ago; this includes a negative diff,
            // when the comment time is ahead of the device clock.
            if(diff <= DIFF_JUST){
                timeDiff = "a few seconds ago";
            }else{
                long res;
                String str;

                // Each branch divides by the unit just below the bound it passed. For diff = 90000
                // ms, the minute branch gives 90000 / 60000 = 1, so the label is "1 minute ago"
                // with no plural s.
                if(diff <= DIFF_SECOND){
                    res = diff/DIVIDE_SECOND;
                    str = "second";
                }else if(diff <= DIFF_MINUTE){
                    res = diff/DIVIDE_MINUTE;
                    str = "minute";
                }else if(diff <= DIFF_HOUR){
                    res = diff/DIVIDE_HOUR;
                    str = "hour";
                }else if(diff <= DIFF_DAY){
                    res = diff/DIVIDE_DAY;
                    str = "day";
                }else if(diff <= DIFF_MONTH){
                    res = diff/DIVIDE_MONTH;
                    str = "month";
                }else{
                    res = diff/DIVIDE_YEAR;
                    str = "year";
                }

                if(res > 1)
                    str += "s";

                timeDiff = res + " " + str + " ago";
            }

        } catch (Exception e) {
            // On a parse failure the label is empty, and the user fields below are still read.
            e.printStackTrace();
            timeDiff = "";
        }

        JSONObject user = ite.getJSONObject("user");
        username = user.getString("username");
        avatar = user.getString("avatar");
        user_id = user.getInt("id");
    }

    public int getCommentId() {
        return comment_id;
    }

    public int getItemId() {
        return item_id;
    }

    public String getContent() {
        return content;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_id() {
        return user_id;
    }
}
