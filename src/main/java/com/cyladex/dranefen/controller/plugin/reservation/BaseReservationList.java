/*
 * Lists reservation locations by borrowing the endpoint of another component. loadComponent reads
 * loc_id from the plugin's reservation settings and looks for the global component with that id.
 * When one matches, it is kept and this component is typed as LOCATIONS. getGetComponentItems then
 * fetches from the matched component, and a tapped item opens BaseReservationListItem.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.os.Bundle;

import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.templatelist.layout101.BaseTemplateList101;

import java.util.ArrayList;

public class BaseReservationList extends BaseTemplateList101 {
	public static final String COMPONENT_RESERVATION = "COMPONENT_RESERVATION";
	protected Component componentLocation;
	
	@Override
	protected void loadComponent(Bundle bundle) {
		super.loadComponent(bundle);
		
		GlobalData global = GlobalData.getSingleton(getSelfActivity());
		PluginFeature plugin = global.plugin;
		int locId = plugin.getReservationObject().getInt("loc_id");
		
		ArrayList<Component> comps = global.componentsData;
		// Only the first component with a matching id is used. With no match, componentLocation
		// stays null and this component keeps its original type.
		for(Component comp : comps){
			if(comp.getComponentId()==locId) {
				componentLocation = comp;
				component.setComponentType(ComponentType.LOCATIONS);
				break;
			}
			
		}
	}

	@Override
	protected GetComponentItems getGetComponentItems(int sizeData) {
		// Items come from the location component's endpoint, or from this component's own when no location component matched.
		Component source = componentLocation != null ? componentLocation : component;
		return new GetComponentItems(this, source.getEndpointApi(), this.sizeData, sizeData, categoryId, access_token);
	}

	@Override
	public Intent getDetailIntent() {
		Intent intent = new Intent(getSelfActivity(), BaseReservationListItem.class);
		return intent;
	}
}
