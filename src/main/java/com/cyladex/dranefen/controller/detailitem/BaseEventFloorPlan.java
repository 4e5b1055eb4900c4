/*
 * Full-screen viewer for an event's agenda image. onCreate rebuilds the Component and the
 * EventItem from the launching intent's extras, leaving either null if reading it fails. It then
 * loads the image named by the item's agenda field, from the file cache or by download, into a
 * TouchImageView.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.TouchImageView;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class BaseEventFloorPlan extends Activity
{
	public static String TAG="eventfloorplan";
	
	private EventItem eventItem;
	private Component component;
	
	private TouchImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Bundle bundle = getIntent().getExtras();
		
		try
		{
			component = new Component(bundle);
		}catch(Exception e)
		{
			component = null;
		}
		
		try
		{
			eventItem = (EventItem)bundle.getSerializable(BaseActivityComponent.INTENT_ITEM);
		}catch(Exception e)
		{
			eventItem = null;
		}
		
		setContentView(R.layout.activity_event_floor_plan);

		image = (TouchImageView)findViewById(R.id.image);

		LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad()
		{
			@Override
			public void onImageFinishLoad(Bitmap bitmap)
			{
				if (bitmap != null)
				{
					image.setImageBitmap(bitmap);
				}
			}
		};


		Point p = AppUtility.getScreenSize(this);
		// Loads at one and a half times the screen width, so a 1080 px screen gives 1620. The
		// cache file is keyed by component id, item id and ImageType.Picture.
		int widthLoadImage = (p.x * 3) / 2;
		File fileImage = CacheFileImage.getCacheItem(this, component.getComponentId(), eventItem.getItem_id(), ImageType.Picture);
		CacheFileImage.loadAndDownloadFileImage(this, fileImage,eventItem.getAgenda(), widthLoadImage, 0, true, onFinish);

	}

}
