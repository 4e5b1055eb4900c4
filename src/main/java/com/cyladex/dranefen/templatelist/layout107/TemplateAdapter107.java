/*
 * Turns TemplateItem entries into square TemplateItemView107 grid cells whose side is half the
 * screen width given at construction. getView creates a cell or reuses a recycled one, then
 * rebinds its texts and position. It resets the thumbnail to the default drawable and starts the
 * superclass image load only when the item has a non-empty thumbnail path.
 */
package com.cyladex.dranefen.templatelist.layout107;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapter107 extends TemplateAdapter {

	private BaseTemplateGrid107 baseActivity;

	/**
	 * The cell side, fixed at construction; a screen width of 1081 gives 540 after integer
	 * division.
	 */
	private int widthItem;

	public TemplateAdapter107(BaseTemplateGrid107 baseActivity, int widhScreen) {
		super(baseActivity, R.layout.adapter_list_item);
		this.baseActivity = baseActivity;

		// inisiasisasi lebar item
		widthItem = widhScreen / 2;

		// The load size is 1.5 times the cell side in both directions, so a 1080 screen gives 540
		// and then 810 by 810.
		widthImageLoad = widthItem * 3 / 2;
		heightImageLoad = widthItem * 3 / 2;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TemplateItem templateItem = getItem(position);

		// inisialisasi appdesign
		AppDesign appDesign = baseActivity.getAppDesign();

		// default view
		TemplateItemView107 templateView;

		// reuse view holder
		if (convertView == null) {

			templateView = new TemplateItemView107(baseActivity, templateItem,
					widthItem, appDesign.getPrimaryFontColor(),
					appDesign.getSecondaryFontColor(),
					baseActivity.getRobotoBold(),
					baseActivity.getRobotoLight(),
					position);

		} else {

			// A recycled cell keeps the size, typefaces and colors it was given when created; only
			// its texts and position change.
			templateView = (TemplateItemView107) convertView;
			templateView.setItem(templateItem);
			templateView.setPosition(position);

		}

		// Reset on every bind so that a reused cell does not keep the previous item's image or
		// hidden state.
		templateView.setThumbnailVisible();
		templateView.setDefauldDrawable(defaultDrawable);

		if (templateItem.getTemplateThumbnail() != null
				&& templateItem.getTemplateThumbnail().length() != 0) {
			loadImage(templateView, templateItem);
		}

		return templateView;
	}

}
