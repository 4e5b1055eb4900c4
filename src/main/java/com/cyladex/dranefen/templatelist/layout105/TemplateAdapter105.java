/*
 * Binds template items to text-only list rows. getView reuses or creates a TemplateItemView105,
 * then sets the inner container's padding by position and stamps the current time. It makes no
 * image load call.
 */
package com.cyladex.dranefen.templatelist.layout105;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class TemplateAdapter105 extends TemplateAdapter
{	
	private BaseTemplateList105 baseActivity;
	private int paddingTopBottom, paddingTopFirst, paddingSide;
	private ColorTheme colorTheme;
	
	public TemplateAdapter105(BaseTemplateList105 baseActivity, ColorTheme colorTheme)
	{
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity 		= baseActivity;
		// Half of 25dp goes above and half below each row, so neighbouring rows are about 25dp
		// apart. Integer division truncates, for example 75px becomes 37px.
		this.paddingTopBottom = AppUtility.dpToPx(25, baseActivity)/2;
		// Only the first row uses this larger top gap, which separates it from the top of the
		// list.
		this.paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
		this.paddingSide = baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
		
		widthImageLoad 	= baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_10_width)*3/2;
		heightImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_10_height)*3/2;
		this.colorTheme = colorTheme;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TemplateItem templateItem	= getItem(position);
		AppDesign appDesign		= baseActivity.getAppDesign();

		TemplateItemView105 templateView;
        if(convertView == null) 
        {
        	// Each new row gets its own feedback drawable from the theme. Recycled rows keep
        	// theirs.
        	templateView = new TemplateItemView105(baseActivity, templateItem, appDesign.getPrimaryFontColor(), baseActivity.getRobotoRegular(), position, paddingTopBottom, colorTheme.getTemplateFeedbackView(baseActivity));
        } 
        else 
        {
        	templateView = (TemplateItemView105)convertView;
        	templateView.setThumbnailInvisible();
        	templateView.setItem(templateItem);
        	templateView.setPosition(position);
        }
        
        if(position == 0)
        {
        	// Padding goes on R.id.container inside the row, not on the row itself, so the row's
        	// background still fills the full width.
        	templateView.findViewById(R.id.container).setPadding(paddingSide, paddingTopFirst, paddingSide, paddingTopBottom);
        }
        else
        {
        	templateView.findViewById(R.id.container).setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);
        }
        
		long dateTime = System.currentTimeMillis();			
		templateView.setTimestamp(dateTime);
		
		return templateView;        		
	}
}
