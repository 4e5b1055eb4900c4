/*
 * A notification row view. It inflates its layout into itself and shows a title, a date line taken
 * from getTemplateTitle2 and an optional type icon, along with a round thumbnail. The item must be
 * a NotificationItem. Its type string is mapped to a ComponentType whose id decides whether the
 * icon shows. Adapters build the view once and rebind it through setItem and setPosition, and it
 * keeps the last set bitmap so recycleImage can free it.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.NotificationItem;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemViewNotification extends RelativeLayout implements TemplateItemView{
	
	private ImageView icon;
	/**
	 * The date line reuses the secondary text colour and the regular typeface; the title uses the
	 * primary colour and medium.
	 */
	private TextView title, date;
	private RoundImageView thumbnail;
	
	/**
	 * Bitmap from the most recent setImage call. recycleImage recycles it and clears it.
	 */
	private Bitmap bitmap;
	
	private int position;
	
	/**
	 * Stored for setTimestamp and getTimestamp only.
	 */
	private long timestamp;
	
	private BaseActivityComponent activity;
	
	@SuppressLint("InflateParams")
	public TemplateItemViewNotification(BaseActivityComponent activity, TemplateItem item, int primaryTextColor, 
			int secondaryTextColor, Typeface regular, Typeface medium, int positon, int paddingTopBottom, 
			Drawable feedbackView, Drawable border) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout root is added as this view's only child, with no parent passed to
		// inflate.
		addView(inflater.inflate(R.layout.custom_template_itemnotification, null));
		
		position = positon;

		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		thumbnail = (RoundImageView) findViewById(R.id.thumbnail);
		// Radius is one twelfth of the thumbnail's layout width with integer division, so a width
		// of 96 px gives 8 and 100 gives 8 as well.
		thumbnail.setRadius(thumbnail.getLayoutParams().width/12);
		
		AppUtility.setBackground(this, feedbackView);

		title.setTextColor(primaryTextColor);
		title.setTypeface(medium);
		date.setTextColor(secondaryTextColor);
		date.setTypeface(regular);
		// The item is cast to NotificationItem, and its type string is turned into an id and then
		// into a ComponentType.
		String type = ((NotificationItem)item).getType();
		int typeId = ComponentType.getComponentTypeId(type);
		ComponentType componentType = ComponentType.getComponentType(typeId);
		// A negative id leaves the row without an icon at all (GONE). A non-negative id shows the
		// default icon for that type under the current drawable theme.
		if(componentType.getId() >= 0){
			int resImageId = ComponentType.getComponentIconDefault(componentType, GlobalData.getSingleton(activity).drawableTheme);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(resImageId);
		}
		else
			icon.setVisibility(View.GONE);
		title.setText(item.getTemplateTitle());
		// The second line of the row is filled from getTemplateTitle2.
		date.setText(item.getTemplateTitle2());
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void setItem(TemplateItem item) {
		// Rebinding repeats the type lookup. Visibility is set in both branches because a recycled
		// view may still be GONE from an item without an icon.
		String type = ((NotificationItem)item).getType();
		int typeId = ComponentType.getComponentTypeId(type);
		ComponentType componentType = ComponentType.getComponentType(typeId);
		if(componentType.getId() >= 0){
			int resImageId = ComponentType.getComponentIconDefault(componentType, GlobalData.getSingleton(activity).drawableTheme);
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(resImageId);
		}
		else
			icon.setVisibility(View.GONE);
		title.setText(item.getTemplateTitle());
		date.setText(item.getTemplateTitle2());
	}
	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setImage(Bitmap bm) {
		bitmap = bm;
		thumbnail.setImageBitmap(bm);
	}
	
	@Override
	public void setDefauldDrawable(Drawable drawable) {
		thumbnail.setImageDrawable(drawable);
	}
	
	@Override
	public void recycleImage() {
		if(bitmap != null){
			thumbnail.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public Bitmap getImageBitmap() {
		return bitmap;
	}

	@Override
	public void setThumbnailInvisible() {
		thumbnail.setVisibility(View.INVISIBLE);
	}

	/**
	 * GONE removes the thumbnail from layout entirely, unlike setThumbnailInvisible, which keeps
	 * its space.
	 */
	public void setThumbnailGone() {
		thumbnail.setVisibility(View.GONE);
	}

	@Override
	public void setThumbnailVisible() {
		thumbnail.setVisibility(View.VISIBLE);
	}
	
	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	@Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int getThumbnailWidth() {
		return thumbnail.getWidth();
	}

	@Override
	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}
}
