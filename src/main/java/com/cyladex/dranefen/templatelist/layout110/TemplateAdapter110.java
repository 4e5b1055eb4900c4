/*
 * Adapter that builds or reuses TemplateItemView110 cells for a grid. The constructor derives the
 * item width and the inherited image-load sizes from the screen width. getView binds each
 * TemplateItem, resets the thumbnail to the default drawable and then hands the view to the
 * inherited loadImage to fetch the real picture.
 */
package com.cyladex.dranefen.templatelist.layout110;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapter110 extends TemplateAdapter {

    private int widthItem;

    private BaseTemplateGrid110 baseActivity;


    public TemplateAdapter110(BaseTemplateGrid110 baseActivity, int widhScreen) {
        super(baseActivity, R.layout.adapter_list_item);

        this.baseActivity = baseActivity;

        // Each item takes half the screen, e.g. 1080 gives 540 and a load size of 810; integer
        // division drops the remainder of odd widths.
        widthItem = widhScreen / 2;
        widthImageLoad = widthItem * 3 / 2;
        heightImageLoad = widthItem * 3 / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        TemplateItem data = getItem(position);
        AppDesign appDesign = baseActivity.getAppDesign();

        TemplateItemView110 cView;
        if (convertView == null) {
            cView = new TemplateItemView110(baseActivity, data, widthItem,
                    appDesign.getPrimaryFontColor(), appDesign.getSecondaryFontColor(),
                    baseActivity.getRobotoBold(), baseActivity.getRobotoLight(), position);
        } else {
            cView = (TemplateItemView110) convertView;
            cView.setItem(data);
            cView.setPosition(position);
        }
        // Reset before loading so a reused view does not keep the previous item's picture.
        cView.setThumbnailVisible();
        cView.setDefauldDrawable(defaultDrawable);
        // Items without a thumbnail string keep the default drawable and start no load.
        if (data.getTemplateThumbnail() != null && data.getTemplateThumbnail().length() != 0) {
            loadImage(cView, data);
        }
        return cView;
    }

}
