/*
 * Supplies the list screen's layout resource and the adapter that builds its rows; no screen width
 * is passed, since that adapter sizes images from dimension resources.
 */
package com.cyladex.dranefen.templatelist.layout109;

import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

/**
 * Base template list 109.
 */
public class BaseTemplateList109 extends BaseTemplateListView {

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_109;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapter109(this);
    }
}
