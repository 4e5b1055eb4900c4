/*
 * Builds list rows for template items. When no recycled view is given it creates a row styled with
 * design colors, fonts and a theme drawable; otherwise it refreshes a reused row's text and
 * position. Each call then sets the row container's padding, giving the first row a different top
 * gap, resets the thumbnail to visible with the default drawable, and loads an image only when the
 * thumbnail string is non-empty. Paddings, load sizes and the theme are read once in the
 * constructor.
 */
package com.cyladex.dranefen.templatelist.layout109;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class TemplateAdapter109 extends TemplateAdapter {
    /** Reference to the owning Activity. */
    private BaseTemplateList109 baseActivity;
    private Drawable border;
    private int paddingTopBottom;
    private int paddingTopFirst;
    private int paddingSide;
    private ColorTheme colorTheme;

    /**
     * Instantiates a new template adapter.
     * @param activity the base activity
     */
    public TemplateAdapter109(BaseTemplateList109 activity) {
        super(activity, R.layout.adapter_list_item);

        this.baseActivity = activity;
        // 25 dp in pixels, halved, used as top and bottom padding; if dpToPx gives 50 px, each row
        // gets 25 px on both sides, so neighboring rows sit 50 px apart.
        paddingTopBottom = AppUtility.dpToPx(25, activity)/2;
        // Top padding for the first row only, 20 dp in pixels, in place of the halved gap.
        paddingTopFirst = AppUtility.dpToPx(20, activity);
        paddingSide = activity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
        // Load size is 1.5 times the item dimension resources; a 100 px width gives 150 px.
        this.widthImageLoad = activity.getResources().getDimensionPixelSize(R.dimen.template_item_1_width)*3/2;
        this.heightImageLoad = activity.getResources().getDimensionPixelSize(R.dimen.template_item_1_height)*3/2;

        GlobalData global = GlobalData.getSingleton(activity);
        // The theme reference is read once, so if the singleton's field is later reassigned, this
        // adapter keeps the old theme.
        colorTheme = global.colorTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateItem item = getItem(position);
        TemplateItemView109 itemView;
        AppDesign appDesign = baseActivity.getAppDesign();

        if (convertView == null) {
            // A feedback drawable is fetched for each new row; reused rows keep the one they were
            // built with.
            Drawable border = colorTheme.getTemplateFeedbackView(this.baseActivity);
            itemView = new TemplateItemView109(this.baseActivity, item, appDesign.getPrimaryFontColor(),
                    appDesign.getSecondaryFontColor(), appDesign.getBackground_nav_style(),
                    baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(), position, border);
        } else {
            itemView = (TemplateItemView109) convertView;
            itemView.setItem(item);
            itemView.setPosition(position);
        }

        // Padding is reapplied on every call because a recycled view may move between the first
        // position and the others.
        if (position == 0){
            itemView.findViewById(R.id.container).setPadding(paddingSide, paddingTopFirst, paddingSide, paddingTopBottom);
        } else {
            itemView.findViewById(R.id.container).setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);
        }

        itemView.setThumbnailVisible();
        itemView.setDefauldDrawable(defaultDrawable);

        if (item.getTemplateThumbnail() != null && item.getTemplateThumbnail().length() != 0) {
            loadImage(itemView, item);
        }
        return itemView;
    }
}
