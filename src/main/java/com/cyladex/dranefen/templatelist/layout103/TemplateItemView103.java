/*
 * Builds a grid cell that shows only a square thumbnail. It inflates custom_template_item103 and
 * sizes the thumbnail to the width it is given. The adapter pushes bitmaps in through setImage and
 * frees them with recycleImage. Position and timestamp are plain fields that the adapter sets on
 * each bind.
 */
package com.cyladex.dranefen.templatelist.layout103;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

public class TemplateItemView103 extends RelativeLayout implements TemplateItemView
{
	private ImageView thumbnail;
	protected Bitmap bitmap;
	private long timestamp;
	private int position;
	
	/**
	 * positon is stored as the initial position. templateItem is not read here.
	 */
	@SuppressLint("InflateParams")
	public TemplateItemView103(BaseActivityComponent activity, TemplateItem templateItem, int widthHalf, int positon)
    {	
		super(activity); 
		
		position = positon;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	addView(inflater.inflate(R.layout.custom_template_item103, null));
		
     	thumbnail = (ImageView) findViewById(R.id.thumbnail);
     	int widthPicture = widthHalf;
     	
     	// The cast requires the thumbnail's parent in custom_template_item103 to be a
     	// LinearLayout; any other parent type would throw ClassCastException.
     	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)thumbnail.getLayoutParams();
     	params.width = widthPicture;
     	params.height = widthPicture;
     	
     	thumbnail.setLayoutParams(params);     	
     }

   
	/**
	 * The item is neither stored nor shown, because this cell displays only the image that arrives
	 * through setImage.
	 */
	@Override
	public void setItem(TemplateItem item)
	{
		
	}
	
	@Override
	public void setImage(Bitmap bm)
	{
		bitmap = bm;
		thumbnail.setImageBitmap(bm);		
		thumbnail.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDefauldDrawable(Drawable drawable) 
	{
		// Only the displayed image changes. The bitmap field keeps any earlier bitmap, so
		// getImageBitmap and recycleImage still act on it.
		thumbnail.setImageDrawable(drawable);
	}

	@Override
	public void recycleImage() 
	{
		// The ImageView is cleared before recycle() so it never draws a recycled bitmap. Calling
		// this again does nothing once bitmap is null.
		if(bitmap != null)
		{
			thumbnail.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public Bitmap getImageBitmap() 
	{
		return bitmap;
	}

	@Override
	public void setThumbnailInvisible()
	{
		thumbnail.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void setThumbnailVisible()
	{
		thumbnail.setVisibility(View.VISIBLE);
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
	 * Returns 0 until the view has been laid out.
	 */
	@Override
	public int getThumbnailWidth() 
	{
		return thumbnail.getWidth();
	}

	@Override
	public int getThumbnailHeight() 
	{
		return thumbnail.getHeight();
	}
	
	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public void setPosition(int pos)
	{
		position = pos;
	}
}
