/*
 * A favourites row view. It inflates its layout into itself, shows a title and an icon chosen from
 * the item's component type, and holds a round thumbnail whose bitmap it can later recycle.
 * Adapters create it once and then rebind it through setItem and setPosition as rows scroll. It
 * also keeps a position and a timestamp that other code reads back through the TemplateItemView
 * methods.
 */
package com.cyladex.dranefen.templatelist.layouts;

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
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemViewFav extends RelativeLayout implements TemplateItemView{
	
	private ImageView icon;
	private TextView title;
	private RoundImageView thumbnail, thumbnailRoundBorder;
	
	/**
	 * The last bitmap passed to setImage. recycleImage recycles only this one, not a drawable set
	 * through setDefauldDrawable.
	 */
	private Bitmap bitmap;
	
	/**
	 * List index this view currently shows. The adapter updates it on reuse, and it is returned by
	 * getPosition.
	 */
	private int position;
	
	/**
	 * Set and returned for callers of setTimestamp and getTimestamp; nothing in this class reads
	 * it otherwise.
	 */
	private long timestamp;
	
	private BaseActivityComponent activity;
	
	@SuppressLint("InflateParams")
	public TemplateItemViewFav(BaseActivityComponent activity, TemplateItem item, int primaryTextColor, 
			int secondaryTextColor, Typeface light, Typeface medium, int positon, int paddingTopBottom,
			Drawable feedbackView, Drawable border) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and added as a child, so the layout's root sits inside this
		// RelativeLayout.
		addView(inflater.inflate(R.layout.custom_template_itemfav, null));
		
		position = positon;

		icon = (ImageView) findViewById(R.id.icon);
		title = (TextView) findViewById(R.id.title);
		thumbnail = (RoundImageView) findViewById(R.id.thumbnail);
		thumbnailRoundBorder = (RoundImageView) findViewById(R.id.thumbnailRoundBorder);
		// Both round image views get the same corner radius, taken from the thumbnail_round
		// dimension.
		thumbnail.setRadius(activity.getResources().getDimensionPixelSize(R.dimen.thumbnail_round));
		thumbnailRoundBorder.setRadius(activity.getResources().getDimensionPixelSize(R.dimen.thumbnail_round));
		
		AppUtility.setBackground(this, feedbackView);

		title.setTextColor(primaryTextColor);
		title.setTypeface(medium);
		// The item must be a GeneralItem or this cast throws. Its type picks the default icon
		// under the current drawable theme.
		ComponentType typeId = ((GeneralItem)item).getType_id();
		int resImageId = ComponentType.getComponentIconDefault(typeId, GlobalData.getSingleton(activity).drawableTheme);
		icon.setImageResource(resImageId);
		title.setText(item.getTemplateTitle());
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void setItem(TemplateItem item) {
		title.setText(item.getTemplateTitle());
		ComponentType typeId = ((GeneralItem)item).getType_id();
		int resImageId = ComponentType.getComponentIconDefault(typeId, GlobalData.getSingleton(activity).drawableTheme);
		icon.setImageResource(resImageId);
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
