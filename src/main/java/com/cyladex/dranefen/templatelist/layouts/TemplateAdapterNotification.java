/*
 * Supplies the rows of the notification list. getView builds a TemplateItemViewNotification for an
 * empty slot or rebinds a recycled one, then applies padding. It passes items with a thumbnail to
 * the inherited loadImage and collapses the thumbnail for the rest. The constructor sets up the
 * sizes and border once for all rows.
 */
package com.cyladex.dranefen.templatelist.layouts;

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

public class TemplateAdapterNotification extends TemplateAdapter{
	
	private BaseTemplateListNotification baseActivity;
	private int paddingTopBottom, paddingSide;
	
	private ColorTheme colorTheme;
	
	private Drawable border;

	public TemplateAdapterNotification(BaseTemplateListNotification baseActivity) {
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity = baseActivity;
		
		// Integer half of dpToPx(25), so 75 px becomes 37. Here it is only used as top padding.
		paddingTopBottom = AppUtility.dpToPx(25, baseActivity)/2;
		// Side padding comes from padding_side_notification rather than the list dimension the
		// other adapters use.
		paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_notification);
		
		// Load size is 3/2 of the item dimension, multiplied first, so 101 px yields 151.
		widthImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_width)
				*3/2;
		heightImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_height)
				*3/2;
		
		GlobalData global = GlobalData.getSingleton(baseActivity);
		colorTheme = global.colorTheme;
		
		border = colorTheme.getTemplatePictureBorder(baseActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateItem templateItem = getItem(position);
		TemplateItemViewNotification templateView;
		
		AppDesign appDesign = baseActivity.getAppDesign();
		
		// A new row gets its own feedback drawable and the shared border.
		if(convertView == null){
			
			Drawable feedback = colorTheme.getTemplateFeedbackView(baseActivity);
			templateView = new TemplateItemViewNotification(baseActivity, templateItem, 
					appDesign.getPrimaryFontColor(), appDesign.getSecondaryFontColor(),
					baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(), position,
					paddingTopBottom, feedback, border);
		}else{
			// The cast requires that recycled views come from this adapter. Hiding the thumbnail
			// before rebinding keeps the previous notification's image off the new one.
			templateView = (TemplateItemViewNotification) convertView;
			templateView.setThumbnailInvisible();
			templateView.setItem(templateItem);
			templateView.setPosition(position);
		}
		
		// Both branches apply the same values, so every row, row 0 included, has paddingTopBottom
		// on top and zero at the bottom.
		if(position == 0)
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopBottom, paddingSide, 0);
		else
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopBottom, paddingSide, 0);
		
		// A null or empty thumbnail sets the view to GONE, so the row takes no space for the image
		// instead of leaving an empty slot.
		if(templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0)
			loadImage(templateView, templateItem);
		else
			templateView.setThumbnailGone();
		return templateView;
	}

}
