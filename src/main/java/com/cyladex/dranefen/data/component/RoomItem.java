/*
 * Holds one room or table listing and adapts it to TemplateItem so that a generic list can show
 * it. The display text depends on componentType, which must be set through setComponentType before
 * the template getters run. For ROOMS the prices get a per-night suffix, and for TABLES the
 * content line shows seating capacity instead of a price. getDate turns created_date into a Date
 * and a display string and caches both, and getDateString only returns that cache.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoomItem implements TemplateItem {


    private int item_id;
    private String title;
    private String poster;
    private String created_date;
    private String description;
    private String link;
    private String thumbnail;

    /**
     * Price in whole units, shown with an "Rp. " prefix; a price of zero or less hides the price
     * line.
     */
    private long price;
    /**
     * Percentage off the price, so 20 means 20 percent; zero or less means no discount.
     */
    private float discount;
    private int qty;
    private String notes;
    private String facility_desc;
    private String type;
    private int max_person_adult;
    private int max_person_child;
    private String last_modifier;
    private String last_updated_date;

    /**
     * Cached by getDate; stays null while created_date is missing or unparseable, so each later
     * call tries the parse again.
     */
    private Date date;
    private String dateString;
    /**
     * Stays null until setComponentType is called, and then neither the ROOMS branch nor the
     * TABLES branch is taken.
     */
    private ComponentType componentType;

    private DetailStatistic detailStatistic;


    public String getType() {
        return type;
    }

    public String getFacility_desc() {
        return facility_desc;
    }

    public int getMax_person_adult() {
        return max_person_adult;
    }

    public float getDiscount() {
        return discount;
    }

    public int getMax_person_child() {
        return max_person_child;
    }

    public String getNotes() {
        return notes;
    }

    public long getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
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

    public void setComponentType(ComponentType componentType){
        this.componentType = componentType;
    }

    public ComponentType getComponentType(){
        return componentType;
    }

    /**
     * Parses created_date as year-month-day hour:minute:second in Constant.Local and also fills
     * dateString with the day, full month name and four-digit year. A null or malformed
     * created_date throws inside the try, so the stack trace is printed and null is returned.
     */
    public Date getDate() {
        if (date == null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Constant.Local);
            try {
                date = sd.parse(created_date);
                SimpleDateFormat sdd = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Constant.Local);
                dateString = sdd.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Returns only what getDate cached, so it is null until getDate has parsed created_date.
     */
    public String getDateString() {
        return dateString;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * -----------------------------------------------
     * Impl Template Item
     * -----------------------------------------------
     */

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        // The result is empty, not null, when there is no positive price.
        String price = "";
        if(this.price > 0){
            // discount is a percentage
            long priceAfterDiscount = this.price;
            if(discount > 0){
                // Keeps (100 - discount) percent and truncates toward zero: a price of 500000 with
                // a discount of 20 gives 500000 * 0.8 = 400000.
                priceAfterDiscount = (long) (this.price * ((100f - discount) / 100f));
            }
            // Comma group separators become dots, so 400000 reads "Rp. 400.000" when the default
            // locale groups with commas; a ROOMS item then shows "Rp. 400.000 / night".
            price = "Rp. "+String.format("%,d", priceAfterDiscount).replace(',','.');
            if(componentType == ComponentType.ROOMS){
                price+= " / night";
            }
        }
        return price;
    }

    @Override
    public String getTemplatePoster() {
        return getPoster();
    }

    @Override
    public String getTemplateContent() {
        // Null is returned whenever no branch below sets a text.
        String desc = null;
        if (componentType == ComponentType.TABLES) {
            // Capacity is adults plus children: 2 and 1 give "3 persons", 1 and 0 give "1 person",
            // and a total of 0 leaves null.
            int maxPerson = getMax_person_adult() + getMax_person_child();
            if (maxPerson > 0) {
                if (maxPerson == 1) {
                    desc = maxPerson + " person";
                } else {
                    desc = maxPerson + " persons";
                }

            }

        } else {
            if(discount > 0){
                // Shows the undiscounted price, beside the discounted one from getTemplateTitle2,
                // only when a discount applies.
                desc = "Rp. "+String.format("%,d", this.price).replace(',','.');
                if(componentType == ComponentType.ROOMS){
                    desc+= " / night";
                }
            }
        }
        return desc;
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
        // Every room item is always listed.
        return true;
    }

    @Override
    public void setDetailStatistic(DetailStatistic detailStatistic) {
        this.detailStatistic = detailStatistic;
    }


}
