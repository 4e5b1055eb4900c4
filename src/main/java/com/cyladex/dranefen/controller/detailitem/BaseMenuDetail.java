/*
 * Shows one priced item with its title, description, price, optional discount and thumbnail. The
 * item comes from the launching intent, or on the favorites path from loadFavoriteItem.
 * setViewItem binds the views, setViewTypeface and setViewItemDesign apply the font and theme
 * colours, and setViewItemContent fills in the text and starts loading the thumbnail. No like or
 * comment statistics are requested for this item.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseMenuDetail extends BaseActivityDetail {

	private RoomItem roomItem;

	private TextView description, title, discount, note, price;

	private Bitmap bitmapThumbnail;
	private ImageView thumbnail;
	private LinearLayout containerContent;
	private RelativeLayout containerPrice;

	private static String TAG = "menudetail";

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_menu_detail);
		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	protected TemplateItem getTemplateItem() {
		return roomItem;
	}

	@Override
	public void loadItemFromList() {
		Bundle extras = getIntent().getExtras();
		if (fromFavorite) {
			searchFavoriteItem = (GeneralItem) extras.getSerializable(INTENT_ITEM);
		} else {
			// Only the intent path knows the title at this point, so only it sets the action bar
			// title here.
			roomItem = (RoomItem) extras.getSerializable(INTENT_ITEM);
			setActionBarTitleAndActionBarLine(roomItem.getTitle());
		}
	}

	@Override
	public boolean loadItem(JSONObject json, boolean loadStatistic) {
		boolean result = true;
		try {
			roomItem = (RoomItem) ComponentType.loadTemplateItem(json, component.getType(), loadStatistic);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure or a wrong item type is reported as false rather than thrown.
			result = false;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtility.logD(TAG, "ondestroy");

		if (bitmapThumbnail != null) {
			// The ImageView drops the bitmap before it is recycled, so the view is never left
			// drawing a recycled bitmap.
			thumbnail.setImageBitmap(null);
			bitmapThumbnail.recycle();
			bitmapThumbnail = null;
		}

	}

	@Override
	public int getItemId() {
		return roomItem.getItem_id();
	}

	@Override
	public String getLinkItem() {
		return roomItem.getLink();
	}

	/**
	 * Left empty, so no like or comment counts are fetched for this item type.
	 */
	@Override
	protected void getDetailStatistic() {

	}

	@Override
	protected void setViewItem() {
		background = (ImageView) findViewById(R.id.background);
		description = (TextView) findViewById(R.id.description);
		title = (TextView) findViewById(R.id.title);
		discount = (TextView) findViewById(R.id.discount);
		note = (TextView) findViewById(R.id.note);
		price = (TextView) findViewById(R.id.price);
		containerContent = (LinearLayout) findViewById(R.id.container_content);
		containerPrice = (RelativeLayout) findViewById(R.id.container_price);
		thumbnail = (ImageView) findViewById(R.id.thumbnail);

		// Stays hidden unless setViewItemContent finds a discount.
		discount.setVisibility(View.GONE);

	}

	@Override
	protected void setViewTypeface() {
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);

		description.setTypeface(RobotoRegular);
		title.setTypeface(RobotoRegular);
		discount.setTypeface(RobotoRegular);
		price.setTypeface(RobotoRegular);
		note.setTypeface(RobotoRegular);
	}

	@Override
	protected void setViewItemDesign() {
		title.setTextColor(appDesign.getPrimaryFontColor());
		description.setTextColor(appDesign.getSecondaryFontColor());

		ColorTheme colorTheme = GlobalData.getSingleton(getSelfActivity()).colorTheme;

		int colorBackground = appDesign.getBackground_nav_style();
		int colorFont = getResources().getColor(colorTheme.actionbar_text_color);

		GradientDrawable gradient = new GradientDrawable();
		gradient.setColor(0x00FFFFFF); // transparent fill
		gradient.setCornerRadius(0f);
		// Draws a 1 dp border in the navigation background colour around the content.
		gradient.setStroke(AppUtility.dpToPx(1, getSelfActivity()), colorBackground);

		containerContent.setBackgroundDrawable(gradient);

		containerPrice.setBackgroundColor(colorBackground);
		note.setTextColor(colorFont);
		price.setTextColor(colorFont);
		// The discount badge swaps the price bar's colours: the bar's text colour becomes the
		// badge's background.
		discount.setTextColor(colorBackground);
		discount.setBackgroundColor(colorFont);

	}

	@Override
	protected void setViewItemContent() {
		description.setText(roomItem.getDescription());
		title.setText(roomItem.getTitle());

		long priceRaw = roomItem.getPrice();
		float discountRaw = roomItem.getDiscount();
		if (discountRaw > 0) {
			// Computed in float, and the cast truncates. For example, a price of 150000 with a 20
			// percent discount gives 150000 * 0.8 = 120000.
			long priceDiscount = (long) (priceRaw * ((100.0f - discountRaw) / 100.0f));

			String textPriceRaw =
					"Rp. " + String.format("%,d", priceRaw).replace(',', '.');
			String textPriceDiscount =
					"Rp. " + String.format("%,d", priceDiscount).replace(',', '.');

			price.setText(textPriceDiscount);
			note.setText(textPriceRaw);
			// Adds the strike-through flag to the existing paint flags, so the original price
			// shows crossed out.
			note.setPaintFlags(note.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The float prints with a decimal, for example "Disc. 20.0 %".
			discount.setText("Disc. " + discountRaw + " %");
			discount.setVisibility(View.VISIBLE);
		} else {
			discount.setVisibility(View.GONE);
			// Any discount of zero or less hides both the badge and the crossed-out original
			// price.
			note.setVisibility(View.GONE);
			String textPriceRaw =
					"Rp. " + String.format("%,d", priceRaw).replace(',', '.');
			price.setText(textPriceRaw);
		}

		if (roomItem.getThumbnail() != null) {
			LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					if (bitmap != null) {
						// Only the first bitmap delivered is kept and shown; any later one is
						// recycled at once, so onDestroy has a single bitmap to free.
						if (bitmapThumbnail == null) {
							bitmapThumbnail = bitmap;
							thumbnail.setImageBitmap(bitmapThumbnail);
							thumbnail.setVisibility(View.VISIBLE);
						} else {
							bitmap.recycle();
						}
					}
				}
			};

			Point screenSize = AppUtility.getScreenSize(getSelfActivity());
			// Requests a width of twice the screen width.
			int widthLoadImage = screenSize.x * 2;
			File fileImageThumbnail =
					CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), roomItem.getItem_id(),
							ImageType.Thumbnail);
			CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImageThumbnail,
					roomItem.getThumbnail(),
					widthLoadImage, 0, true,
					onFinish);

		}
	}

	@Override
	protected void emptyViewItem() {

	}

	@Override
	protected void getDetailContent() {
		// The favorites path loads through loadFavoriteItem and makes no separate request here.
		loadFavoriteItem();
	}
}
