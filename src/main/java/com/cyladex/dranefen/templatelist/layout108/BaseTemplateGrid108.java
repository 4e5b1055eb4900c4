/*
 * Supplies the grid screen's layout resource, builds its adapter sized from the current screen
 * width, and sets both grid spacings to zero so cells sit edge to edge.
 */
package com.cyladex.dranefen.templatelist.layout108;

import android.graphics.Point;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

/**
 * Base template grid 108.
 */
public class BaseTemplateGrid108 extends BaseTemplateGridView {

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_108;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        // The screen width in pixels goes to the adapter, which halves it to get the width of each
        // cell.
        Point size = AppUtility.getScreenSize(getSelfActivity());
        return new TemplateAdapter108(this, size.x);
    }

    /** {@inheritDoc} */
    @Override
    protected int getGridVerticalSpacing() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    protected int getGridHorizontalSpacing() {
        return 0;
    }
}
