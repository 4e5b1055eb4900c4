/*
 * Supplies the rows of the search result list. For a new slot, getView creates a
 * TemplateItemViewSearch; for a recycled slot, it rebinds the view. It then sets padding, shows
 * the default drawable and starts the inherited loadImage when the item has a thumbnail. The
 * constructor prepares the shared sizes and border once.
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

public class TemplateAdapterSearch extends TemplateAdapter{
	
	/**
	 * Held as the concrete search screen so getView can read its AppDesign and its light and
	 * medium typefaces.
	 */
	private BaseTemplateListSearch baseActivity;
	private int paddingTopBottom, paddingSide, paddingTopFirst;
	
	private ColorTheme colorTheme;
	
	private Drawable border;

	public TemplateAdapterSearch(BaseTemplateListSearch baseActivity) {
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity = baseActivity;
		
		// Half of dpToPx(25) using integer division; an odd result such as 75 gives 37.
		paddingTopBottom = AppUtility.dpToPx(25, baseActivity)/2;
		paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
		paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
		
		// Width and height are scaled by 3 before the division by 2, so 101 px becomes 151 instead
		// of 150.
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
		TemplateItemViewSearch templateView;
		
		AppDesign appDesign = baseActivity.getAppDesign();
		
		// A null convertView builds a new row with its own feedback drawable. The border is the
		// one created in the constructor.
		if(convertView == null){
			
			Drawable feedback = colorTheme.getTemplateFeedbackView(baseActivity);
			templateView = new TemplateItemViewSearch(baseActivity, templateItem, 
					appDesign.getPrimaryFontColor(), appDesign.getSecondaryFontColor(),
					baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(), position,
					paddingTopBottom, feedback, border);
		}else{
			// This cast holds only while the list recycles views this adapter made. The thumbnail
			// is hidden before the item and position change.
			templateView = (TemplateItemViewSearch) convertView;
			templateView.setThumbnailInvisible();
			templateView.setItem(templateItem);
			templateView.setPosition(position);
		}
		
		// Row 0 gets paddingTopFirst on top, and the other rows get paddingTopBottom. Both are set
		// every time because a reused view keeps whatever padding it had.
		if(position == 0)
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopFirst, paddingSide, paddingTopBottom);
		else
			templateView.findViewById(R.id.container).setPadding(paddingSide,
					paddingTopBottom, paddingSide, paddingTopBottom);
		
		// Shown with the default drawable first, so items without a thumbnail never keep a
		// previous row's image.
		templateView.setThumbnailVisible();
		templateView.setDefauldDrawable(defaultDrawable);
		if(templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0)
			loadImage(templateView, templateItem);
		return templateView;
	}

}
