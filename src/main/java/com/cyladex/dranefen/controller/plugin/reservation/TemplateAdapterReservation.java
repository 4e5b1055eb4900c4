/*
 * Adapts a list of template items to a two-column grid of square reservation tiles. A new tile is
 * built for a fresh row, and a recycled one is repointed at the new item and position. Then either
 * the item's thumbnail is loaded through the inherited loadImage, or the app icon is shown
 * straight away when there is no thumbnail.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapterReservation extends TemplateAdapter {

    private BaseTemplateGridView baseActivity;
    private int widthItem ;

    /**
     * With a screen width of 1080 pixels each tile and its image load size become 540 by 540; odd
     * widths lose the remainder through integer division.
     */
    public TemplateAdapterReservation(BaseTemplateGridView baseActivity, int widhScreen) {
        super(baseActivity, R.layout.adapter_list_item);
        this.baseActivity = baseActivity;
        // calculate width item: two columns
        widthItem = widhScreen / 2;
        this.widthImageLoad = widthItem;
        this.heightImageLoad = widthItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TemplateItemViewReservation viewReservation = null;
        TemplateItem item = getItem(position);

        if (convertView == null){
            viewReservation = new TemplateItemViewReservation(
                    baseActivity,
                    item,
                    widthItem,
                    baseActivity.getRobotoBold(),
                    baseActivity.getRobotoLight(),
                    position
                    );
        }
        else{
            // A reused tile still shows the previous row's image, so it is hidden before the new
            // item's image is set.
            viewReservation = (TemplateItemViewReservation)convertView;
            viewReservation.setThumbnailInvisible();
            viewReservation.setItem(item);
            viewReservation.setPosition(position);
        }

        // load the thumbnail, or the app icon when there is none
        if (item.getTemplateThumbnail() != null
                && item.getTemplateThumbnail().length() != 0){
            // ReservationParameter returns a null thumbnail, so for those items the icon branch
            // always runs.
            loadImage(viewReservation, item);
        } else {
            // The icon is requested at the tile width and made visible at once, since no
            // asynchronous load follows.
            Bitmap bitmapIcon = GlobalData.getSingleton(baseActivity).getIconBitmap(
                    baseActivity,
                    widthImageLoad
            );
            viewReservation.setImage(bitmapIcon);
            viewReservation.setThumbnailVisible();
        }

        return viewReservation;

    }
}
