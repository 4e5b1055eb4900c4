/*
 * Supplies the rows of the favourites list. getView creates a TemplateItemViewFav for an empty
 * slot or rebinds a recycled one, then pads it. It shows either a loaded thumbnail or, when the
 * item has no thumbnail, an icon bitmap from GlobalData scaled to the load width. The constructor
 * computes the sizes and theme border once, and all rows share them.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.graphics.Bitmap;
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

public class TemplateAdapterFav extends TemplateAdapter{
	
	private BaseTemplateListFav baseActivity;
	private int paddingTopBottom, paddingSide, paddingTopFirst;
	
	private ColorTheme colorTheme;
	
	private Drawable border;

	public TemplateAdapterFav(BaseTemplateListFav baseActivity) {
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity = baseActivity;
		
		// Integer half of dpToPx(25), so 75 px gives 37. It is the gap above and below ordinary
		// rows.
		paddingTopBottom = AppUtility.dpToPx(25, baseActivity)/2;
		paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
		paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
		
		// Multiplying before halving keeps the fraction: an item width of 101 px loads at 303 / 2
		// = 151.
		widthImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_width)
				*3/2;
		heightImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_height)
				*3/2;
		
		GlobalData global = GlobalData.getSingleton(baseActivity);
		colorTheme = global.colorTheme;
		
		// One border drawable shared by every row this adapter creates.
		border = colorTheme.getTemplatePictureBorder(baseActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateItem templateItem = getItem(position);
		TemplateItemViewFav templateView;
		
		AppDesign appDesign = baseActivity.getAppDesign();
		
		// A new row receives its own feedback drawable; the fonts and colours come from the
		// screen's AppDesign on each call.
		if(convertView == null){
			
			Drawable feedback = colorTheme.getTemplateFeedbackView(baseActivity);
			templateView = new TemplateItemViewFav(baseActivity, templateItem, 
					appDesign.getPrimaryFontColor(), appDesign.getSecondaryFontColor(),
					baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(), position,
					paddingTopBottom, feedback, border);
		}else{
			// The cast relies on the list returning only this adapter's views. The thumbnail is
			// hidden, then the title, icon and stored position are replaced for the new item.
			templateView = (TemplateItemViewFav) convertView;
			templateView.setThumbnailInvisible();
			templateView.setItem(templateItem);
			templateView.setPosition(position);
		}
		
		// Only row 0 takes the larger paddingTopFirst on top. Both cases are set explicitly
		// because recycled views carry their old padding.
		if(position == 0)
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopFirst, paddingSide, paddingTopBottom);
		else
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopBottom, paddingSide, paddingTopBottom);
		
		// Thumbnails that are null or empty take the else branch. Only that branch makes the
		// thumbnail visible here, so on the loadImage path a reused view stays as it was left
		// above.
		if(templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0) 
			loadImage(templateView, templateItem);
		else{
			// The icon is requested at widthImageLoad, the same width used for loaded thumbnails.
			Bitmap bitmapIcon = GlobalData.getSingleton(baseActivity).getIconBitmap(baseActivity, widthImageLoad);
			templateView.setImage(bitmapIcon);
			templateView.setThumbnailVisible();
		}
		return templateView;
	}

}
