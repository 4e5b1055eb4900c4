/*
 * Holds a place with an address and coordinates and exposes it through TemplateItem under the
 * "locations" type, showing the address as the second line. A caller-supplied user position is
 * passed, with the place's coordinates, to AppsterizeUtil.getJarak. The result is stored as a
 * number and as two-decimal text with a comma separator. The created timestamp is parsed and
 * formatted lazily, and both getDate and getDateString can fill both cached fields.
 */
package com.cyladex.dranefen.data.component;

import android.location.Location;

import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.util.AppsterizeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationItem implements TemplateItem {
    private int item_id;
    private String title;
    private String poster;
    private String last_modifier;
    private String created_date;
    private String last_updated_date;
    private String description;
    private String dateString;
    private String link;
    private String thumbnail;
    private String address;
    private Double longitude;
    private Double latitude;
    private Date date;
    /**
     * Null until setLocationUser receives a non-null position, and distance stays 0.0 in that
     * case.
     */
    private String jarak;
    private DetailStatistic detailStatistic;
    private double distance;

    public void setLocationUser(Location locationUser) {
        // A null location leaves any earlier distance and text unchanged.
        if (locationUser != null) {
            distance = AppsterizeUtil.getJarak(locationUser.getLatitude(), locationUser.getLongitude(), latitude, longitude);
            // Formats with the default locale, then swaps every dot for a comma, so 3.14159
            // becomes "3,14 Km".
            jarak = String.format("%.2f Km", distance).replace('.', ',');
        }
    }

    public void setLocationUser(Double latitudeUser, Double longitudeUser) {
        // Only latitudeUser is checked for null before the call.
        if (latitudeUser != null) {
            distance = AppsterizeUtil.getJarak(latitudeUser, longitudeUser, latitude, longitude);
            jarak = String.format("%.2f Km", distance).replace('.', ',');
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

    public Date getDate() {
        // Guarded on date, while getDateString is guarded on dateString. Both methods fill both
        // fields, and both leave them null and retry later if created_date fails to parse. No time
        // zone is set, so the parse uses the default one.
        if (date == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = dari.parse(created_date);
                SimpleDateFormat formatTanggal = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = formatTanggal.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public String getDateString() {
        if (dateString == null) {
            SimpleDateFormat dari = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = dari.parse(created_date);
                SimpleDateFormat formatTanggal = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = formatTanggal.format(date);
            } catch (Exception e) {
                e.printStackTrace();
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

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getJarak() {
        return jarak;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // The list's second line is the address, not a date or a distance.
        return getAddress();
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
        return "locations";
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
