/*
 * Grid screen variant that supplies its own layout resource, sets grid spacing to zero on both
 * axes, and builds a TemplateAdapter110 from the x value of the screen size, so each cell can be
 * sized from the screen width.
 */
package com.cyladex.dranefen.templatelist.layout110;

import android.graphics.Point;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class BaseTemplateGrid110 extends BaseTemplateGridView {

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_110;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        Point point = AppUtility.getScreenSize(getSelfActivity());
        return new TemplateAdapter110(this, point.x);
    }

    @Override
    protected int getGridVerticalSpacing() {
        return 0;
    }

    @Override
    protected int getGridHorizontalSpacing() {
        return 0;
    }
}
