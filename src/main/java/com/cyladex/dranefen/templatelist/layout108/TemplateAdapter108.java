/*
 * Builds a grid cell view for each template item, reusing a recycled view when one is passed in
 * and otherwise creating a new one styled with the activity's design color, nav color and fonts.
 * Every call resets the thumbnail to visible with the default drawable. It then starts an image
 * load only when the item's thumbnail string is non-null and non-empty. Image load sizes are fixed
 * once in the constructor from the screen width.
 */
package com.cyladex.dranefen.templatelist.layout108;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapter108 extends TemplateAdapter {
    /** Reference to the owning Activity. */
    private BaseTemplateGrid108 baseActivity;
    /**
     * Half the screen width in pixels, passed to each new item view as its thumbnail width.
     */
    private int widthItem;

    /**
     * Instantiates a new template adapter.
     * @param baseActivity the base activity
     * @param widhScreen the screen width
     */
    public TemplateAdapter108(BaseTemplateGrid108 baseActivity , int widhScreen) {
        super(baseActivity, R.layout.adapter_list_item);
        this.baseActivity = baseActivity;
        this.widthItem = widhScreen/2;
        // Load size is 1.5 times the cell width on both axes; for a 1080 px screen, widthItem is
        // 540 and each load dimension is 810.
        widthImageLoad = widthItem*3/2;
        heightImageLoad = widthItem*3/2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateItem item = getItem(position);
        TemplateItemView108 itemView;
        AppDesign appDesign = baseActivity.getAppDesign();

        if (convertView == null) {
            itemView = new TemplateItemView108(
                    this.baseActivity, item, widthItem, appDesign.getPrimaryFontColor(), appDesign.getBackground_nav_style(),
                    baseActivity.getRobotoBold(), baseActivity.getRobotoLight(), position);
        } else {
            // A recycled view keeps the colors, fonts and border from when it was built; only its
            // text and position are refreshed.
            itemView = (TemplateItemView108) convertView;
            itemView.setItem(item);
            itemView.setPosition(position);
        }

        // Reset on every call because a recycled view may still show the previous item's image or
        // a hidden thumbnail.
        itemView.setThumbnailVisible();
        itemView.setDefauldDrawable(defaultDrawable);

        if (item.getTemplateThumbnail() != null && item.getTemplateThumbnail().length() != 0) {
            loadImage(itemView, item);
        }
        return itemView;
    }
}
