/*
 * Binds template items to square thumbnail cells in a three-column grid. The constructor turns the
 * screen width into a per-cell width and a decode size. getView reuses or creates a
 * TemplateItemView103, pads it by column and row, resets it to the default drawable and starts the
 * inherited loadImage when the item has a thumbnail.
 */
package com.cyladex.dranefen.templatelist.layout103;

import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class TemplateAdapter103 extends TemplateAdapter
{
	private BaseTemplateGrid103 baseActivity;
	private int paddingTopFirst;
	private int paddingSide;
	private int widthItem;
	
	public TemplateAdapter103(BaseTemplateGrid103 baseActivity, int widthScreen, int verticalSpacing, int horizontalSpacing)
	{
		super(baseActivity, R.layout.adapter_list_item);
		
		this.baseActivity = baseActivity;
		
		this.paddingTopFirst = AppUtility.dpToPx(10, baseActivity);
		this.paddingSide = AppUtility.dpToPx(10, baseActivity);
				
		// Three cells share the width left after two side paddings and two gaps. For example, with
		// a 1080px screen, 30px side padding and 15px spacing: (1080 - 60 - 30) / 3 = 330px.
		this.widthItem = (widthScreen - (this.paddingSide * 2) - (horizontalSpacing * 2)) / 3;
		
		// Images are requested at twice the cell size, so 660x660 in the example above.
		widthImageLoad 	= this.widthItem * 2;
		heightImageLoad = this.widthItem * 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		TemplateItem templateItem = getItem(position);
		TemplateItemView103 templateView;
        if (convertView == null) 
        {        	
        	templateView = new TemplateItemView103(baseActivity, templateItem, widthItem, position);
        } 
        else 
        {
        	// The cast assumes every recycled view came from this adapter, since getView only ever
        	// returns TemplateItemView103.
        	templateView = (TemplateItemView103)convertView;

        	templateView.setItem(templateItem);
        	templateView.setPosition(position);
        }
        
        int paddingLeft = 0;
        int paddingRight = 0;
        // position % 3 gives the column. Column 0 gets left padding and column 2 gets right
        // padding, so side margins appear only at the grid edges.
        if(position % 3 == 0)
        {
        	paddingLeft = paddingSide;
        }
        else if(position % 3 == 2)
        {
        	paddingRight = paddingSide;
        }
        
        // Positions 0 to 2 make up the first row, which alone gets the extra top padding.
        if(position < 3)
        {
        	templateView.setPadding(paddingLeft, paddingTopFirst, paddingRight, 0);
        }
        else
        {
        	templateView.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        
        
		long dateTime = System.currentTimeMillis();			
		templateView.setTimestamp(dateTime);
		templateView.setThumbnailVisible();		
		templateView.setDefauldDrawable(defaultDrawable);
					
		// With a null or empty thumbnail no load starts, so the default drawable set above stays
		// visible.
		if(templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0)
		{
			loadImage(templateView, templateItem);
		}
			
		return templateView;
	}
}
