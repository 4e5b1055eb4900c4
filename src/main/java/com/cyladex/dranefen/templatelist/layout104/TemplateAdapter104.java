/*
 * Binds template items to two-column grid cells that show a thumbnail, a title and a second title
 * line. getView reuses or creates a TemplateItemView104, shows the default drawable and starts
 * loadImage when the item has a thumbnail.
 */
package com.cyladex.dranefen.templatelist.layout104;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class TemplateAdapter104 extends TemplateAdapter
{
	private BaseTemplateGrid104 baseActivity;
	private int widthItem;
	
	public TemplateAdapter104(BaseTemplateGrid104 baseActivity, int widhScreen)
	{
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity = baseActivity;
		// Half the screen per column. For example, 1080px gives 540px cells and a decode size of
		// 540 * 3 / 2 = 810px. The multiplication happens first, so odd widths are truncated only
		// once.
		this.widthItem = widhScreen / 2;
		
		widthImageLoad 	= this.widthItem * 3/2;
		heightImageLoad = this.widthItem * 3/2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		TemplateItem templateItem = getItem(position);
		TemplateItemView104 templateView;
        if (convertView == null) 
        {        	
        	// The Roboto typefaces are applied only when a view is created; recycled views keep
        	// theirs.
        	templateView = new TemplateItemView104(baseActivity, templateItem, widthItem, baseActivity.getRobotoBold(), baseActivity.getRobotoLight(), position);
        } 
        else 
        {
        	templateView = (TemplateItemView104)convertView;
        	
        	templateView.setItem(templateItem);
        	templateView.setPosition(position);
        }        
		
		templateView.setThumbnailVisible();		
		templateView.setDefauldDrawable(defaultDrawable);
					
		if(templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0)
		{
			loadImage(templateView, templateItem);
		}
			
		return templateView;
	}
}
