/*
 * Shows a grid of reservable items for the location chosen on the previous screen. loadComponent
 * reads that location from the extras, reads the category and reservation ids from the plugin's
 * reservation settings, and sets the component type from the category. onCreate reads both the
 * location and that type, so they must already be set when its header code runs. Items are fetched
 * with the reservation id, and a tapped item opens BaseReservationRoomDetail carrying the
 * location.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.BaseApi;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.templatelist.BaseTemplateGridView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

public class BaseReservationListItem extends BaseTemplateGridView {
	public static final String INTENT_LOCATION = "intent_location";
	protected LocationItem location;
	private TextView text1, text2;
	protected int compReserveId;
	
	@Override
	public int getLayoutView() {
		return R.layout.activity_template_list_reservation;
	}

	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter() {
		// The adapter receives the screen width in pixels.
		Point p = AppUtility.getScreenSize(getSelfActivity());
		return new TemplateAdapterReservation(this,p.x);
	}

	/**
	 * Both grid gaps are 5 dp, converted to pixels for the current screen density.
	 */
	@Override
	protected int getGridVerticalSpacing() {
		return AppUtility.dpToPx(5, getSelfActivity());
	}

	@Override
	protected int getGridHorizontalSpacing() {
		return AppUtility.dpToPx(5, getSelfActivity());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Header set-up is skipped entirely when no component was loaded.
		if(component!=null){
			
			String titleActionBar = component.getName();
			setActionBarTitleAndActionBarLine(titleActionBar+" : "+location.getTitle());
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			
			text1.setTypeface(getRobotoBold());
			text2.setTypeface(getRobotoRegular());
			
			text1.setTextColor(appDesign.getPrimaryFontColor());
			text2.setTextColor(appDesign.getPrimaryFontColor());
			
			// The header prompt follows the type chosen in loadComponent, and any type other than
			// menus, tickets or tables gets the room prompt. The address line is set only when a
			// location came with the intent.
			if(component.getType()==ComponentType.MENUS){
				text1.setText("Select Menu");
				
				if(location!=null)
					text2.setText(location.getAddress());
			}else if(component.getType()==ComponentType.TICKETS){
				text1.setText("Select Ticket Type");
				
				if(location!=null)
					text2.setText(location.getAddress());
			} else if(component.getType()==ComponentType.TABLES){
				text1.setText("Select Table");
				
				if(location!=null)
					text2.setText(location.getAddress());
			} else {
				text1.setText("Select Room Type");
				
				if(location!=null)
					text2.setText(location.getAddress());
			}
		}
	}

	@Override
	protected void loadComponent(Bundle bundle) {
		super.loadComponent(bundle);
		
		GlobalData global = GlobalData.getSingleton(getSelfActivity());
		location = (LocationItem) bundle.getSerializable(INTENT_ITEM);
		
		PluginFeature plugin = global.plugin;
		JSONObject reservation = plugin.getReservationObject();
		// categoryId is replaced by the plugin value and also written back into the bundle under
		// category_id.
		categoryId = reservation.getInt("type_res_id");
		compReserveId = reservation.getInt("res_id");
		
		bundle.putInt("category_id", categoryId);
		
		// the reservation type id decides which kind of item is listed
		if(categoryId==19)
			component.setComponentType(ComponentType.MENUS);
		else if(categoryId==20)
			component.setComponentType(ComponentType.TICKETS);
		else if(categoryId==21)
			component.setComponentType(ComponentType.TABLES);
		else
			component.setComponentType(ComponentType.ROOMS);
	}

	@Override
	protected GetComponentItems getGetComponentItems(int sizeData) {
		// Only category 18 appends rooms to the base API. Any other category requests the base API
		// URL itself; for example, category 20 gives the bare base URL.
		String endApi = "";
		if(categoryId==18)
			endApi = "rooms";
		String api = BaseApi.getBaseApi(getSelfActivity())+endApi;
		
		// compReserveId is passed along with the URL and both size values.
		return new GetComponentItems(getSelfActivity(), compReserveId, api,this.sizeData, sizeData);
	}

	@Override
	public Intent getDetailIntent() {
		// The reservation room detail, with the current location added under INTENT_LOCATION.
		Intent intent = new Intent(getSelfActivity(), BaseReservationRoomDetail.class);
		intent.putExtra(INTENT_LOCATION, location);
		return intent;
	}
}
