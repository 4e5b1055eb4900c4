/*
 * Supplies, through two overrides of the template list base class, the activity_template_list_101
 * layout resource and a new TemplateAdapter101 that is given this activity.
 */
package com.cyladex.dranefen.templatelist.layout101;

import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

// Template List 101
public class BaseTemplateList101 extends BaseTemplateListView {

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_101;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapter101(this);
    }
}
