/*
 * Holds one reservation and exposes it to the list and grid code as a TemplateItem. Fields are
 * filled either by the caller through the no-argument constructor or by the JSON constructor,
 * which reads the server keys and parses three date formats. Only the title is populated among the
 * template accessors, and the two name getters prefer the attached item and location objects over
 * the plain name strings.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationParameter implements TemplateItem {

    /**
     * When set, item and location take priority over itemName and locationName in getItemName and
     * getLocationName.
     */
    public TemplateItem item;
    public LocationItem location;
    public int amount;
    public long price;

    public String locationName;
    public String itemName;

    public String confirmationNumber;
    public String status;

    public String phone;
    public String email;
    public String fullName;

    public Date createdDate;

    public Date startDate;
    public Date endDate;

    public Date startTime;
    public Date endTime;

    /**
     * Becomes true only inside the JSON constructor, so it marks objects that were parsed rather
     * than assembled by hand.
     */
    public boolean fromJson = false;

    /**
     * Leaves every field at its default (null, 0 or false) for the caller to fill.
     */
    public ReservationParameter() {
    }

    public ReservationParameter(JSONObject jsonObject) {

        confirmationNumber = jsonObject.getString("cart_number");
        locationName = jsonObject.getString("location_name");
        itemName = jsonObject.getString("item_name");
        price = jsonObject.getLong("price");
        status = jsonObject.getString("status_name");
        // A reservation without a status name is shown as PENDING.
        if(status == null)
            status = "PENDING";

        // The amount is optional in the JSON and falls back to 0.
        amount = jsonObject.optInt("amount", 0);

        phone = jsonObject.getString("phone");
        phone = jsonObject.getString("phone");
        email = jsonObject.getString("email");
        fullName = jsonObject.getString("name");

        fromJson = true;

        // Each parse sits in its own try block, so one bad or missing value leaves only that field
        // null and the others are still read.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            createdDate = sdf.parse(jsonObject.getString("created_date"));
        } catch (Exception e) {

        }

        // Start and end dates carry no time of day.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = sdfDate.parse(jsonObject.getString("start_date"));
        } catch (Exception e) {
        }

        try {
            endDate = sdfDate.parse(jsonObject.getString("end_date"));
        } catch (Exception e) {
        }

        // Start and end times use only the time-of-day fields of the Date.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

        try {
            startTime = sdfTime.parse(jsonObject.getString("start_time"));
        } catch (Exception e) {
        }

        try {
            endTime = sdfTime.parse(jsonObject.getString("end_time"));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the raw itemName, not the title of an attached item.
     */
    @Override
    public String getTemplateTitle() {
        return itemName;
    }

    @Override
    public String getTemplateTitle2() {
        return null;
    }

    @Override
    public String getTemplatePoster() {
        return null;
    }

    @Override
    public String getTemplateContent() {
        return null;
    }

    @Override
    public String getTemplateThumbnail() {
        return null;
    }

    @Override
    public String getTemplateStringType() {
        return null;
    }

    @Override
    public String getTemplateLink() {
        return null;
    }

    /**
     * Every reservation is shown and reports id 0, so the id cannot tell two reservations apart.
     */
    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public int getTemplateItemId() {
        return 0;
    }

    @Override
    public DetailStatistic getDetailStatistic() {
        return null;
    }

    /**
     * Statistics are neither stored nor returned.
     */
    @Override
    public void setDetailStatistic(DetailStatistic stats) {

    }


    public String getItemName() {
        return item != null ? item.getTemplateTitle() : itemName;
    }

    public String getLocationName() {
        return location != null ? location.getTemplateTitle() : locationName;
    }

    /**
     * Reads the fields directly rather than the getters, so an itemName of Court and a
     * locationName of Hall A give "You have reserved Court at Hall A", and a null locationName
     * drops the " at" part.
     */
    public String getTextHistory() {
        String history = "You have reserved " + itemName;
        if (locationName != null) {
            history += " at " + locationName;
        }

        return history;
    }

}
