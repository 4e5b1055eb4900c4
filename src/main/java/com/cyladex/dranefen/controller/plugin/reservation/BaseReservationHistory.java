/*
 * Lists the user's past reservations and keeps each row's status in step with its detail screen.
 * Items are fetched from the reservation history endpoint under the base API. Tapping a row opens
 * BaseReservationSuccess with the item and its list position and waits for a result. When that
 * screen returns OK with a position and a status string, the status is written into the cached
 * item and the list is redrawn without a reload.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.BaseApi;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;

public class BaseReservationHistory extends BaseTemplateListView {
	/**
	 * Request code that ties onActivityResult to the detail screen opened in onItemClickNormal.
	 */
	private final static int HISTORY_DETAIL = 1001;
	@Override
	public int getLayoutView() {
		return R.layout.activity_template_list_101;
	}

	@Override
	public ArrayAdapter<TemplateItem> getTemplateAdapter() {
		return new TemplateAdapterReservationHistory(this);
	}

	@Override
	protected void loadComponent(Bundle bundle) {
		super.loadComponent(bundle);
		component.setComponentType(ComponentType.RESERVATION_HISTORY);
	}

	@Override
	protected GetComponentItems getGetComponentItems(int sizeData) {
		String url = BaseApi.getBaseApi(getSelfActivity())+"reservation/history?t=1";
		return new GetComponentItems(this, url ,this.sizeData, sizeData, categoryId, access_token);
	}

	@Override
	public Intent getDetailIntent() {
		Intent intent = new Intent(getSelfActivity(), BaseReservationSuccess.class);
		return intent;
	}
	
	@Override
	protected void onItemClickNormal(int position) {
		Intent intent = getDetailIntent();
		intent = component.saveToIntent(intent);
		intent.putExtra(INTENT_ITEM, adapter.getItem(position));
		intent.putExtra("RESERVATION_POSITION", position);
		startActivityForResult(intent, HISTORY_DETAIL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The position is checked against the current adapter size before use, and -1 marks a
		// missing extra.
		if(requestCode==HISTORY_DETAIL && resultCode==RESULT_OK && data!=null){
			int position = data.getIntExtra("RESERVATION_POSITION", -1);
			if(position>=0 && position<adapter.getCount()){
				String status = data.getStringExtra("STATUS");
				if(status!=null){
					// The cast requires the adapter's items to be ReservationParameter instances.
					ReservationParameter parameter = (ReservationParameter) adapter.getItem(position);
					parameter.status = status;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
