/*
 * Builds a list row that shows only a styled title over a feedback background. The constructor
 * inflates custom_template_item105, sets the background and applies the text colour, typeface and
 * first title. setItem swaps in a new title on reuse. The image methods of TemplateItemView do
 * nothing or return null or 0, because this row has no thumbnail.
 */
package com.cyladex.dranefen.templatelist.layout105;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemView105 extends RelativeLayout implements TemplateItemView
{
	private TextView title;	   
	private long timestamp;
	private int position;

	/**
	 * The paddingTopBottom argument is not read; the adapter pads the row's container itself.
	 */
	@SuppressLint("InflateParams")
	public TemplateItemView105(BaseActivityComponent activity, TemplateItem templateItem, int primaryTextColor, Typeface regular, int positon, int paddingTopBottom, Drawable baseFeedbackDrawable)
    {	
		super(activity);
		
		LayoutInflater inflater 		= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.custom_template_item105, null));
        this.position = positon;
        
        title 									= (TextView) 	findViewById(R.id.title);       
				
		// The drawable is set on the whole row, so touch feedback covers the full row and not just
		// the title.
		AppUtility.setBackground(this, baseFeedbackDrawable);
		
		title.setTextColor(primaryTextColor);
		title.setTypeface(regular);
		
		title.setText(templateItem.getTemplateTitle());
     }

	@Override
	public void setPosition(int position)
	{
		this.position = position;		
	}
	
	/**
	 * Only the title is updated. Colour and typeface carry over from construction.
	 */
	@Override
	public void setItem(TemplateItem item)
	{
		title.setText(item.getTemplateTitle());
	}

	@Override
	public void setImage(Bitmap bm) 
	{
		
	}

	@Override
	public int getPosition() 
	{
		return position;
	}

	@Override
	public void recycleImage() 
	{
		
	}
	@Override
	public void setDefauldDrawable(Drawable drawable) 
	{
		
	}

	/**
	 * Always null, because this row never holds a bitmap.
	 */
	@Override
	public Bitmap getImageBitmap() 
	{
		return null;
	}

	@Override
	public void setThumbnailInvisible()
	{
		
	}
	@Override
	public void setThumbnailVisible()
	{
		
	}


	@Override
	public long getTimestamp() 
	{
		return timestamp;
	}

	@Override
	public void setTimestamp(long timestamp) 
	{
		this.timestamp = timestamp;
	}

	/**
	 * Always 0, because this row has no thumbnail.
	 */
	@Override
	public int getThumbnailWidth() 
	{
		return 0;
	}

	@Override
	public int getThumbnailHeight() 
	{
		return 0;
	}
}
