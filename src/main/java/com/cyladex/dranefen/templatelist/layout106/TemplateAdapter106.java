/*
 * Turns TemplateItem entries into TemplateItemView106 rows and reuses a recycled row when the list
 * hands one back. The constructor works out the pixel paddings, the image load size and the border
 * drawable once. getView then rebinds the text and position, applies padding that is larger at the
 * top of the first row, and resets the thumbnail to the default drawable. It starts the
 * superclass's loadImage only when the item has a non-empty thumbnail path.
 */
package com.cyladex.dranefen.templatelist.layout106;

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

public class TemplateAdapter106 extends TemplateAdapter {

	private BaseTemplateList106 baseActivity;
	private ColorTheme colorTheme;

	/**
	 * Half of 25dp converted to pixels, used as both top and bottom padding so that two
	 * neighbouring rows add up to about 25dp between them; if dpToPx returns 50, this holds 25.
	 */
	private int paddingTopBottom;
	private int paddingTopFirst;
	private int paddingSide;
	private Drawable border;
	public TemplateAdapter106(BaseTemplateList106 baseActivity) {
		super(baseActivity, R.layout.adapter_list_item);
		this.baseActivity = baseActivity;

		// inisiaisasi padding
		paddingTopBottom = (AppUtility.dpToPx(25, baseActivity))/2;
		paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
		paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);

		// The image is loaded at 1.5 times the item dimension resource, and the multiply happens
		// before the integer divide; a 100px width gives 150, and 101px gives 151 after
		// truncation.
		widthImageLoad = (baseActivity.getResources()
				.getDimensionPixelSize(R.dimen.template_item_1_width)) * 3 / 2;
		heightImageLoad = (baseActivity.getResources()
				.getDimensionPixelSize(R.dimen.template_item_1_height)) * 3 / 2;

		//inisialisasi warna
		GlobalData global = GlobalData.getSingleton(baseActivity);
		colorTheme = global.colorTheme;

		// The border drawable is built once and passed to every row this adapter creates, while
		// getView builds a new feedback drawable for each new row.
		border = colorTheme.getTemplatePictureBorder(baseActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TemplateItem templateItem = getItem(position);

		//inisialisasi appdesign
		AppDesign appDesign = baseActivity.getAppDesign();

		//default view
		TemplateItemView106 templateView;

		// reuse view holder
		if (convertView == null) {

			//getfeedback drawable
			Drawable feedback = colorTheme.getTemplateFeedbackView(baseActivity);

			templateView = new TemplateItemView106(baseActivity, templateItem,
					appDesign.getPrimaryFontColor(),
					appDesign.getSecondaryFontColor(),
					baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(),
					position,paddingTopBottom,feedback, border);

		} else {

			// A recycled view is cast straight to TemplateItemView106, and only its title and
			// position are rebound. Colors, typefaces and backgrounds stay as they were set when
			// the row was created.
			templateView = (TemplateItemView106) convertView;
			templateView.setItem(templateItem);
			templateView.setPosition(position);

		}

		//set padding
		if (position == 0) {
			// Padding is set on every call because a recycled row may have been the first row
			// before, and it would otherwise keep paddingTopFirst.
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopFirst, paddingSide, paddingTopBottom);
		} else {
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopBottom, paddingSide, paddingTopBottom);
		}

		// Visibility and the default drawable are reset on every bind so a reused row does not
		// show the previous item's image; if the item has no thumbnail path, the default stays.
		templateView.setThumbnailVisible();
		templateView.setDefauldDrawable(defaultDrawable);

		//load thumbnail if available
		if (templateItem.getTemplateThumbnail() != null
				&& templateItem.getTemplateThumbnail().length() != 0) {
			loadImage(templateView, templateItem);
		}

		return templateView;
	}

}
