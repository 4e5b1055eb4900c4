/*
 * Shows one room's detail screen for the reservation feature, taking the room either from the
 * launching intent or from a JSON object passed to loadItem. The view hooks setViewTypeface,
 * setViewItemDesign and setViewItemContent all use the widget fields that setViewItem assigns, so
 * setViewItem has to run before them. Content fills the description, a dotted-thousands price,
 * optional notes and a grid of semicolon-separated facilities through the inner adapter, and it
 * starts a cached thumbnail load. The loaded bitmap is kept in a field so that onDestroy can
 * detach it from the view and recycle it.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseReservationRoomDetail extends BaseActivityDetail {

    private static String TAG = "roomdetail";

    /**
     * Holds the first non-null bitmap the thumbnail loader delivers; later deliveries are recycled
     * instead of replacing it, and onDestroy recycles this one.
     */
    private Bitmap bitmapThumbnail;

	
	private ImageView thumbnail;
	private TextView description;
	private TextView price;
	private TextView note;
	private TextView facility;
	private GridView gridView;

	private Button buttonReserve;
	
	private LocationItem locationItem;
	private RoomItem roomItem;

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_reservation_room);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return roomItem;
    }

    @Override
    protected void getDetailStatistic() {}

    /**
     * In favourite mode only searchFavoriteItem is set, so roomItem stays null until loadItem
     * assigns it; getItemId, getLinkItem and setViewItemContent all dereference roomItem.
     */
    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        if ( fromFavorite ) {
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        } else {
            roomItem = (RoomItem) bundle.getSerializable(INTENT_ITEM);
            // The location uses its own "intent_location" key rather than INTENT_ITEM;
            // getSerializable returns null when the launcher did not supply it.
            locationItem = (LocationItem) bundle.getSerializable("intent_location");
            setActionBarTitleAndActionBarLine(roomItem.getTitle());
        }
    }

    /**
     * Returns true only when the JSON converts into a RoomItem; any exception, including a failed
     * cast, is printed and yields false, leaving the previous roomItem in place.
     */
    @Override
	public boolean loadItem(JSONObject item, boolean loadStatistic) {
		boolean isLoad = false;
		try {

            roomItem = (RoomItem) ComponentType.loadTemplateItem(item, component.getType(), loadStatistic);
			isLoad = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLoad;
	}

    @Override
	protected void setViewItem() {
		background = (ImageView)findViewById(R.id.background);
		description = (TextView)findViewById(R.id.description);
		thumbnail = (ImageView)findViewById(R.id.thumbnail);
		note = (TextView)findViewById(R.id.note);
		facility = (TextView)findViewById(R.id.facility);
		price = (TextView)findViewById(R.id.price);
		gridView = (GridView)findViewById(R.id.gridview);
		buttonReserve = (Button)findViewById(R.id.button_reserve);
	}
	
	@Override
	protected void setViewTypeface() {
		Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
		price.setTypeface(RobotoBold);
		description.setTypeface(RobotoRegular);
		facility.setTypeface(RobotoRegular);
		note.setTypeface(RobotoRegular);
	}
	
	@Override
	protected void setViewItemDesign() {
		price.setTextColor(appDesign.getPrimaryFontColor());
		description.setTextColor(appDesign.getSecondaryFontColor());
		facility.setTextColor(appDesign.getSecondaryFontColor());
		note.setTextColor(appDesign.getSecondaryFontColor());
		GlobalData global = GlobalData.getSingleton(getSelfActivity());
		global.applyButtonStyle(buttonReserve);
	}
	
	@Override
	protected void setViewItemContent() {
		description.setText(roomItem.getDescription());
		// With a default locale that groups with commas, a price of 1500000 formats as "1,500,000"
		// and becomes "Rp 1.500.000".
		String textPrice = "Rp "+String.format("%,d", roomItem.getPrice()).replace(',', '.');
		price.setText(textPrice);
		// Null or empty notes hide the notes view entirely rather than showing a blank line.
		if ( roomItem.getNotes()==null || roomItem.getNotes().isEmpty() ) {
			note.setVisibility(View.GONE);
		} else {
			note.setText(roomItem.getNotes());
		}
		// For example, "Wifi;TV;AC" splits into three grid cells; if building the adapter throws,
		// for instance on a null facility string, the catch leaves the grid without an adapter.
		try {
			Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
			String[] faciltyArray = roomItem.getFacility_desc().split(";");
			AdapterRoomFacility adapter = new AdapterRoomFacility(
					getSelfActivity(), faciltyArray, RobotoRegular, appDesign.getSecondaryFontColor());
			gridView.setAdapter(adapter);
		} catch (Exception e) {
			
		}
		// load thumbnail
		if ( roomItem.getThumbnail() != null ) {
            // Only the first non-null bitmap is shown; if one is already held, the new bitmap is
            // recycled so the activity never keeps two.
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					if ( bitmap!=null ) {
						if ( bitmapThumbnail==null ) {
							bitmapThumbnail = bitmap;
							thumbnail.setImageBitmap(bitmapThumbnail);
							thumbnail.setVisibility(View.VISIBLE);
						} else {
							bitmap.recycle();
						}
					}
				}
			};

            Point p = AppUtility.getScreenSize(getSelfActivity());
            // Requests an image twice the screen width, so a 1080-pixel-wide screen asks for 2160
            // pixels.
            int widthLoadImage = p.x*2;
            // The cache file is keyed by component id, item id and the thumbnail image type.
            File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), roomItem.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, roomItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
		}
	}
    @Override
	protected void emptyViewItem() {
	}

    @Override
    protected void getDetailContent() {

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
     * The view is cleared before the bitmap is recycled, so it never keeps a reference to a
     * recycled bitmap, and the field is nulled afterwards.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		AppUtility.logD(TAG, "ondestroy");
		if ( bitmapThumbnail != null ) {
			thumbnail.setImageBitmap(null);
			bitmapThumbnail.recycle();
			bitmapThumbnail = null;
		}
	}
	
	/**
	 * Passes 0 as the layout resource to the superclass because getView inflates its own cell
	 * layout; each cell gets the shared typeface and colour.
	 */
	class AdapterRoomFacility extends ArrayAdapter<String> {

		Typeface RobotoRegular;
		int fontColor;
		
		public AdapterRoomFacility(Context context, String[] objects, Typeface RobotoRegular, int fontColor) {
			super(context, 0, 0, objects);
			this.RobotoRegular = RobotoRegular;
			this.fontColor = fontColor;
		}


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as is; inflation happens only when the grid has
            // none to offer.
            if ( convertView == null ) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_reservation_room_facility, null);
            }

            TextView text = (TextView)convertView.findViewById(R.id.text);
            text.setTypeface(RobotoRegular);
            text.setTextColor(fontColor);
            text.setText(getItem(position));

            return convertView;
        }

    }

    
}
