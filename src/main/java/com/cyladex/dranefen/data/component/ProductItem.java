/*
 * Holds a product entry and adapts it to TemplateItem, with the discounted price text as the
 * second title. The two price getters format the stored long amounts with dot thousands separators
 * after the currency code. dateString is returned as stored, since nothing here computes it. The
 * DetailStatistic is attached later via setDetailStatistic.
 */
package com.cyladex.dranefen.data.component;

import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class ProductItem implements TemplateItem {
    private int item_id, is_integrated;
    private String title, poster, last_modifier,
            created_date, last_updated_date, description,dateString,
            link, thumbnail, product_store_url,currency;
    private long price,discount,discounted_price;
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
     * The guard tests price, not discounted_price, so a positive price always yields text, even
     * when discounted_price is zero. Example: currency "C" and discounted_price 1500000 give
     * "1,500,000", then "C 1.500.000". String.format uses the default locale's grouping separator,
     * so commas become dots only when that locale groups with commas.
     */
    public String getPriceWithDiscount(){
        if(price<=0){
            return "";
        }
        return currency + " "+ String.format("%,d",(discounted_price)).replace(',','.');
    }

    /**
     * Applies the same formatting to the undiscounted price. A zero or negative price gives an
     * empty string.
     */
    public String getPriceReal(){
        if(price<=0){
            return "";
        }
        return currency + " "+ String.format("%,d",(price)).replace(',','.');
    }

    public String getProduct_store_url() {
        return product_store_url;
    }

    public long getDiscount() {
        return discount;
    }

    public long getDiscounted_price() {
        return discounted_price;
    }

    public int getIs_integrated() {
        return is_integrated;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String getTemplateTitle() {
        return getTitle();
    }

    @Override
    public String getTemplateTitle2() {
        return getPriceWithDiscount();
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
        return "products";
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
