/*
 * Builds a grid cell that overlays a title and a second text line on a thumbnail inside a square
 * container. The constructor inflates custom_template_item104, sizes the container, sets the
 * typefaces and fills in the first item's text. setItem refreshes the text when a view is
 * recycled. Images go in through setImage, and recycleImage frees them.
 */
package com.cyladex.dranefen.templatelist.layout104;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

/**
 * The title, date, thumbnail and container views are looked up once in the constructor and reused
 * on every rebind.
 */
public class TemplateItemView104 extends RelativeLayout implements TemplateItemView
{
	private TextView date, title;
	private ImageView thumbnail;
	
	private RelativeLayout container;	   
	protected Bitmap bitmap;
	private long timestamp;
	private int position;
	
	@SuppressLint("InflateParams")
	public TemplateItemView104(BaseActivityComponent activity, TemplateItem templateItem, int widthHalf, Typeface RobotoBold, Typeface RobotoLight, int positon)
    {	
		super(activity); 
		
		position = positon;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     	addView(inflater.inflate(R.layout.custom_template_item104, null));

        date 		= (TextView) findViewById(R.id.date);
        title 		= (TextView) findViewById(R.id.title);
		thumbnail 	= (ImageView) findViewById(R.id.thumbnail);
		container	= (RelativeLayout) findViewById(R.id.container);
     	
     	int widthPicture = widthHalf;     	
     	// New RelativeLayout params replace the ones from the XML, making the container a
     	// widthHalf square. Any margins or rules the layout gave the container are dropped.
     	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPicture, widthPicture);
		container.setLayoutParams(params);
     	
		title.setTypeface(RobotoBold);
		date.setTypeface(RobotoLight);
		
		title.setText(templateItem.getTemplateTitle());
		// The date view shows getTemplateTitle2, not a formatted timestamp.
		date.setText(templateItem.getTemplateTitle2());
     }

   
	@Override
	public void setItem(TemplateItem item) 
	{
		// Only the text is refreshed. The image is handled by the adapter's setDefauldDrawable and
		// loadImage calls.
		title.setText(item.getTemplateTitle());
        date.setText(item.getTemplateTitle2());		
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
		// The bitmap field is not cleared, so a later recycleImage still frees the bitmap from the
		// previous bind.
		thumbnail.setImageDrawable(drawable);
	}

	@Override
	public void recycleImage() 
	{
		// Clears the ImageView before recycle() so it cannot draw a freed bitmap. Calling this
		// again does nothing once bitmap is null.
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

	@Override
	public int getThumbnailWidth() 
	{
		// Returns 0 before the first layout pass.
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
