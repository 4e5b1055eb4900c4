/*
 * List screen variant that supplies its own layout and a TemplateAdapter111 tied to the screen's
 * component. On every resume it drops the cached statistics of the item at lastPosition, so that
 * item's row requests them again when it is redrawn.
 */
package com.cyladex.dranefen.templatelist.layout111;

import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class BaseTemplateList111 extends BaseTemplateListView {

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_111;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter(){
        return new TemplateAdapter111(this, getComponent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lastPosition < adapter.getCount()) {
            adapter.getItem(lastPosition).setDetailStatistic(null);
            adapter.notifyDataSetChanged();
        }
    }

}
