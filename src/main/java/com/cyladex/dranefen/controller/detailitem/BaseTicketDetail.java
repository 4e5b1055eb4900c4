/*
 * Shows one ticket or room item: price, description, a list of included facilities and a thumbnail
 * from the image cache or network. The RoomItem comes serialized in the launching intent, or, from
 * favorites, only a GeneralItem reference arrives and loading is handed to the inherited
 * loadFavoriteItem. setViewItemContent formats the rupiah price, splits the semicolon-separated
 * facility text into rows of the inner AdapterRoomFacility and starts the image load. The first
 * decoded thumbnail is shared by the image callback and onDestroy, which recycles it.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseTicketDetail extends BaseActivityDetail {
	private static String TAG = "roomdetail";
	
	private TextView title, description, price, note,  include;
	private TextView textDescription;
	private ListView listView;
	private RelativeLayout containerBorder;
	private View line1, line2;
	
	private ImageView thumbnail; 
	
	private Bitmap bitmapThumbnail;
	
	/**
	 * Set by loadItemFromList or loadItem; getItemId, getLinkItem and setViewItemContent all
	 * dereference it.
	 */
	private RoomItem roomItem;
	
	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_ticket_detail);
		setActionBarTitleAndActionBarLine(" ");
	}
	
	@Override
	protected TemplateItem getTemplateItem() {
		return roomItem;
	}

	/**
	 * Outside the favorite path the item's title also becomes the action bar title, so the extras
	 * must hold a RoomItem.
	 */
	public void loadItemFromList() {
		Bundle bundle = getIntent().getExtras();	
		if(fromFavorite)
			this.searchFavoriteItem = (GeneralItem)bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
		else {
			this.roomItem = (RoomItem) bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
			setActionBarTitleAndActionBarLine(this.roomItem.getTitle());
		}
		
	}

	/**
	 * If building the item for this component's type or the cast to RoomItem throws, the trace is
	 * printed, false is returned and roomItem keeps its old value.
	 */
	public boolean loadItem(JSONObject json, boolean loadStatistic) {
		try {
			this.roomItem = (RoomItem) ComponentType.loadTemplateItem(json, this.component.getType(), loadStatistic);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		AppUtility.logD(TAG, "ondestroy");
		
		// Clearing the ImageView first keeps it from holding the bitmap recycled next.
		if(bitmapThumbnail != null) {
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

	@Override
	protected void getDetailStatistic() {		
	}

	@Override
	protected void setViewItem() {
		this.background		= (ImageView) this.findViewById(R.id.background);
		this.title 			= (TextView) this.findViewById(R.id.title);
		this.note 			= (TextView) this.findViewById(R.id.note);
		this.price 			= (TextView) this.findViewById(R.id.price);
		this.textDescription = (TextView) this.findViewById(R.id.text_description);
		this.description 	= (TextView) this.findViewById(R.id.description);
		
		this.line1			= this.findViewById(R.id.line1);
		this.line2			= this.findViewById(R.id.line2);
		
		this.include 		= (TextView) this.findViewById(R.id.include);
		this.containerBorder = (RelativeLayout) this.findViewById(R.id.container_border);
		this.thumbnail 		= (ImageView) this.findViewById(R.id.thumbnail);
		this.listView		= (ListView) this.findViewById(R.id.listview);
	}
	
	@Override
	protected void setViewTypeface() {
		Typeface RobotoBold = Fonts
				.getTypeFace("fonts/Roboto-Bold.ttf", this);
		Typeface RobotoRegular = Fonts
				.getTypeFace("fonts/Roboto-Regular.ttf", this);
		
		this.title.setTypeface(RobotoBold);
		this.note.setTypeface(RobotoRegular);
		this.price.setTypeface(RobotoRegular);
		this.description.setTypeface(RobotoRegular);
		this.textDescription.setTypeface(RobotoBold);
		this.include.setTypeface(RobotoBold);
	}

	@Override
	protected void setViewItemDesign() {
		this.title.setTextColor(appDesign.getPrimaryFontColor());
		this.price.setTextColor(appDesign.getSecondaryFontColor());
		this.note.setTextColor(appDesign.getSecondaryFontColor());
		this.textDescription.setTextColor(appDesign.getPrimaryFontColor());
		this.description.setTextColor(appDesign.getSecondaryFontColor());
		this.include.setTextColor(appDesign.getPrimaryFontColor());
		
		// One navigation colour drives both divider lines and the 1 px border around the
		// container.
		int colorBackground = appDesign.getBackground_nav_style();

		this.line1.setBackgroundColor(colorBackground);
		this.line2.setBackgroundColor(colorBackground);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(0xFFFFFF);
		gd.setCornerRadius(0);
		gd.setStroke(1, colorBackground);

		this.containerBorder.setBackgroundDrawable(gd);
	}

	@Override
	protected void setViewItemContent() {
		this.description.setText(roomItem.getDescription());
		
		long priceRaw = roomItem.getPrice();
		float discountRaw = roomItem.getDiscount();
		
		String textPriceDiscount, textPriceRaw;
		
		if (discountRaw > 0) {
			// The discount is a percentage: a price of 250000 with discount 20 gives 250000 * 0.8
			// = 200000; the cast to long drops any fraction.
			long priceDiscount = (long)(priceRaw * ((100 - discountRaw) / 100));
			// %,d groups thousands with the default locale's separator and commas are then turned
			// into dots, so in a comma-grouping locale 250000 prints as Rp. 250.000.
			textPriceRaw = "Rp. " + String.format("%,d", priceRaw).replace(',', '.');
			textPriceDiscount = "Rp. " + String.format("%,d", priceDiscount).replace(',', '.');

			this.price.setText(textPriceDiscount);
			this.note.setText(textPriceRaw);
			// OR-ing the strike-through flag keeps the note's existing paint flags while crossing
			// out the original price.
			this.note.setPaintFlags(this.note.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			// With no positive discount the note line is hidden and the price shows the
			// undiscounted amount.
			this.note.setVisibility(View.GONE);
			textPriceRaw = "Rp. " + String.format("%,d", priceRaw).replace(',', '.');

			this.price.setText(textPriceRaw);
		}
		
		this.include.setVisibility(View.GONE);
		
		try {
			Typeface RobotoRegular = Fonts
					.getTypeFace("fonts/Roboto-Regular.ttf", this);
			// For example "WiFi;Breakfast" gives two rows and the plural header; an empty string
			// still splits into one empty element, giving one blank row and the singular header. A
			// null string throws, and the catch leaves the header hidden and no adapter set.
			String[] facilityArray = roomItem.getFacility_desc().split(";");
	
			AdapterRoomFacility adapter = new AdapterRoomFacility(getSelfActivity(), facilityArray, RobotoRegular, appDesign.getSecondaryFontColor());
			listView.setAdapter(adapter);
	
			if (facilityArray.length > 0) {
				this.include.setVisibility(View.VISIBLE);
	
				if (facilityArray.length == 1)
					this.include.setText(roomItem.getTitle() + " include");
				else
					this.include.setText(roomItem.getTitle() + " includes");
			}
		} catch (Exception ex) {}
		
		// No progress bar here: the thumbnail becomes visible only when the first bitmap arrives,
		// and any later bitmap is recycled.
		if (roomItem.getThumbnail() != null) {
			LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					if(bitmap != null) {
						
						if (bitmapThumbnail == null) {
							bitmapThumbnail = bitmap;
	
		                    thumbnail.setImageBitmap(bitmapThumbnail);
	
							thumbnail.setVisibility(View.VISIBLE);
						}
						else {
							bitmap.recycle();
						}
					}
				}
			};
	
			Point p = AppUtility.getScreenSize(getSelfActivity());
			
			// Asks for the image at twice the screen width, e.g. 2160 px on a 1080 px screen.
			int widthLoadImage = 2 * p.x;
	
			File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), roomItem.getItem_id(), ImageType.Thumbnail);
			CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, roomItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
		}
	}
	
	@Override
	protected void emptyViewItem() {
	}

	@Override
	protected void getDetailContent() {
		// Favorite items only carry a reference, so fetching the full record is left to the
		// inherited loadFavoriteItem.
		loadFavoriteItem();
	}
	
	/**
	 * Turns each facility string into one list row drawn with the given typeface and font colour;
	 * as an inner class it inflates rows through the enclosing activity's layout inflater.
	 */
	class AdapterRoomFacility extends ArrayAdapter<String> {
		int fontColor;
		Typeface RobotoRegular;
		
		public AdapterRoomFacility(Context context,	String[] objects, Typeface RobotoRegular, int fontColor) {
			// Resource ids of 0 are passed because getView inflates and fills its own row layout
			// instead of the ArrayAdapter default.
			super(context, 0, 0, objects);
			
			this.RobotoRegular = RobotoRegular;
			this.fontColor = fontColor;
		}
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Check if an existing view is being reused, otherwise inflate the view
	        if (convertView == null) {
	           LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.custom_reservation_room_facility, null);
	        }
	        
	        // Lookup view for data population
	        TextView text = (TextView) convertView.findViewById(R.id.text);
	        
	        text.setTypeface(RobotoRegular);
			text.setTextColor(fontColor);
			text.setText(getItem(position));
	      
	        return convertView;
	    }
	}
}
