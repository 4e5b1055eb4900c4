/*
 * Holds comment and like counts, an average rating, and like and favourite flags for one item. The
 * values are read from JSON or zeroed by the no-argument constructor, and callers update them
 * locally after an action. It is Serializable, so it can be carried through Java serialization.
 */
package com.cyladex.dranefen.data.other;

import com.cyladex.json.JSONObject;

import java.io.Serializable;

public class DetailStatistic implements Serializable {
    private int comment_count;
    private int like_count;
    private double avg_rate;
    private int is_like, is_favorite;

    public DetailStatistic(JSONObject jsonData) {
        comment_count = jsonData.getInt("comment_count");
        like_count = jsonData.getInt("like_count");
        // The value passes through float before being stored as a double, so it keeps only float
        // precision.
        avg_rate = (float)jsonData.getDouble("avg_rate");
        is_like = jsonData.getInt("is_like");
        is_favorite = jsonData.getInt("is_favorite");
    }

    public DetailStatistic() {
        comment_count = 0;
        like_count = 0;
        avg_rate = 0;
        is_like = 0;
        is_favorite = 0;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public int getLikeCount() {
        return like_count;
    }

    public double getAvgRate() {
        return avg_rate;
    }

    public boolean isLike() {
        return is_like == 1;
    }

    public boolean isFavorite(){return is_favorite == 1;}

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setAvg_rate(float avg_rate) {
        this.avg_rate = avg_rate;
    }

    /**
     * The flags are stored as 0 or 1. Toggling turns 0 into 1 and any other value into 0, and
     * isLike and isFavorite report true only for exactly 1.
     */
    public void setInverseIs_like() {
        if (is_like == 0) this.is_like = 1;
        else this.is_like = 0;
    }

    public void setInverseIs_favorite() {
        if (is_favorite == 0) this.is_favorite = 1;
        else this.is_favorite = 0;
    }
}
