/*
 * Adapter that builds or reuses TemplateItemView111 rows and hands each new view the screen's
 * component, so the row knows which actions to show and which type to query statistics for.
 * getView rebinds reused views and resets the thumbnail to the default drawable. It starts the
 * inherited loadImage only for items that have a thumbnail string.
 */
package com.cyladex.dranefen.templatelist.layout111;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapter111 extends TemplateAdapter {

    private BaseTemplateList111 baseActivity;
    private Component component;

    public TemplateAdapter111(BaseTemplateList111 baseActivity, Component component) {
        super(baseActivity, R.layout.adapter_list_item);

        this.baseActivity = baseActivity;
        this.component = component;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateItem data = getItem(position);
        AppDesign appDesign = baseActivity.getAppDesign();

        TemplateItemView111 cView;
        if (convertView == null) {
            cView = new TemplateItemView111(baseActivity, data, appDesign.getPrimaryFontColor(),
                    baseActivity.getRobotoBold(), component, position);
        } else {
            // Reused views must be TemplateItemView111; setItem also shows the cached like and
            // comment counts or fetches them again.
            cView = (TemplateItemView111) convertView;
            cView.setItem(data);
            cView.setPosition(position);
        }
        cView.setThumbnailVisible();
        cView.setDefauldDrawable(defaultDrawable);
        if (data.getTemplateThumbnail() != null && data.getTemplateThumbnail().length() != 0) {
            loadImage(cView, data);
        }
        return cView;
    }
}
