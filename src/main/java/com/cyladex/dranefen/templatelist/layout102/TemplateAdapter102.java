/*
 * Builds TemplateItemView102 rows of full width and a fixed 160 dp height, reusing the view the
 * list passes in when there is one. Every call stamps the row with the current time and shows its
 * image area with the default drawable. When the item names a thumbnail, it then starts the
 * inherited image load, with the screen width as the load width.
 */
package com.cyladex.dranefen.templatelist.layout102;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

public class TemplateAdapter102 extends TemplateAdapter {

	private BaseTemplateList102 baseActivity;
	/**
	 * One LayoutParams instance is shared by every created row.
	 */
	private AbsListView.LayoutParams layoutParams;
	private Drawable feedback;

	public TemplateAdapter102(BaseTemplateList102 baseActivity, Drawable feedback) {
		super(baseActivity, R.layout.adapter_list_item);
		this.baseActivity = baseActivity;
		// calculate layout params
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AppUtility.dpToPx(160, baseActivity));
		// get screen size
		Point size = AppUtility.getScreenSize(baseActivity);

		// Kept only as the source for copies; rows never receive this instance itself.
		this.feedback = feedback;

		widthImageLoad = size.x;
		// The width is the full screen width in pixels; the height is left at 0.
		heightImageLoad = 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateItem templateItem = getItem(position);

		TemplateItemView102 templateItemView102;

		if (convertView == null) {
			// Calling mutate on a fresh copy from the constant state gives each row its own
			// drawable state, so pressing one row does not change the background of the others.
			templateItemView102 = new TemplateItemView102(baseActivity,
					templateItem, baseActivity.getRobotoBold(), baseActivity.getRobotoLight(), position, feedback.getConstantState().newDrawable().mutate());

			templateItemView102.setLayoutParams(layoutParams);
		} else {
			templateItemView102 = (TemplateItemView102) convertView;

			templateItemView102.setItem(templateItem);
			templateItemView102.setPosition(position);
		}

		// The timestamp is refreshed on both new and reused rows.
		long timestamp = System.currentTimeMillis();
		templateItemView102.setTimestamp(timestamp);
		templateItemView102.setThumbnailVisible();
		templateItemView102.setDefauldDrawable(defaultDrawable);

		if (templateItem.getTemplateThumbnail() != null && templateItem.getTemplateThumbnail().length() != 0) {
			loadImage(templateItemView102, templateItem);
		}

		return templateItemView102;
	}
}
