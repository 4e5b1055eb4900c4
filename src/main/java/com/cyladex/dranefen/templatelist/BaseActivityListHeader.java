/*
 * Builds a list screen's header bar and routes taps on its buttons and on list items to other
 * screens. initHeader creates the header, sends all its buttons to one click listener, and hides
 * the search and AR buttons based on component type, the alumni_app resource and plugin flags.
 * onResume recomputes cart visibility and count on each resume. An item tap on an events component
 * with augmented direction stores the position and opens a context menu on the header, whose
 * choices run the normal click path or start the direction screen. onItemClick and
 * onCreateContextMenu read pluginFeature, so initHeader must run first.
 */
package com.cyladex.dranefen.templatelist;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.detailitem.BaseCartDetail;
import com.cyladex.dranefen.controller.plugin.ar.ARDirectionActivity;
import com.cyladex.dranefen.controller.plugin.ar.ARLocationActivity;
import com.cyladex.dranefen.customui.header.ListRefreshHeader;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.dranefen.data.component.LinkItem;
import com.cyladex.dranefen.data.component.MusicItem;
import com.cyladex.dranefen.data.component.NewsItem;
import com.cyladex.dranefen.data.component.PictureItem;
import com.cyladex.dranefen.data.other.CartProduct;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListAdvanceSearch;
import com.cyladex.irfan.util.AppUtility;

public abstract class BaseActivityListHeader extends BaseActivityComponent implements
		AdapterView.OnItemClickListener {

	protected final String TAG = "BaseActivityListHeader";

	/**
	 * Filled by subclasses; the positions given to onItemClickNormal and onContextItemSelected
	 * index into it.
	 */
	protected ArrayAdapter<TemplateItem> adapter;
	
	/* List Header */
	protected ListRefreshHeader listRefreshHeader;

	/**
	 * Set on each normal item click; nothing in this class reads it.
	 */
	protected int lastPosition;
	
	/**
	 * Loaded from GlobalData in initHeader and dereferenced without a null check in onItemClick
	 * and onCreateContextMenu.
	 */
	private PluginFeature pluginFeature;
	
	/**
	 * A value of -1 means no item has been chosen; onContextItemSelected ignores detail and
	 * direction while it is negative.
	 */
	private int positionContextMenu;
	
	@Override
	public void initHeader() {
		super.initHeader();
		
		listRefreshHeader = new ListRefreshHeader(this.getSelfActivity());		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listRefreshHeader.setLayoutParams(params);
		containerHeader.addView(listRefreshHeader);
		listRefreshHeader.getButtonBack().setOnClickListener(onHeaderClick);
		listRefreshHeader.getButtonRefresh().setOnClickListener(onHeaderClick);
		listRefreshHeader.getButtonCart().setOnClickListener(onHeaderClick);
		listRefreshHeader.getButtonSearch().setOnClickListener(onHeaderClick);
		
		/* check plugin */
		pluginFeature = GlobalData.getSingleton(getSelfActivity()).plugin;
		// Reset so that a context menu opened before any item tap does nothing.
		positionContextMenu = -1;
		
		// Search stays visible only when all three hold: a component exists, its type is PEOPLES
		// and alumni_app is true.
		if (component == null || 
				component.getType() != ComponentType.PEOPLES 
				|| !getResources().getBoolean(R.bool.alumni_app)) {
			
			listRefreshHeader.getButtonSearch().setVisibility(View.GONE);
		}
		
		if (component != null && component.getType() == ComponentType.EVENTS) {
			if (pluginFeature.getAugmentedReality()) {
				listRefreshHeader.getButtonAR().setOnClickListener(onHeaderClick);
			} else {
				listRefreshHeader.getButtonAR().setVisibility(View.GONE);
			}		
			
			if (pluginFeature.getAugmentedDirection()) {
				// The menu is registered on the header view, not on the grid rows, because
				// onItemClick opens it against the header.
				registerForContextMenu(listRefreshHeader);
			}
		} else {
			listRefreshHeader.getButtonAR().setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setActionBarTitleAndActionBarLine(String title) {
		super.setActionBarTitleAndActionBarLine(title);
		
		// Requires listRefreshHeader, so initHeader must have run before any title is set.
		listRefreshHeader.getTextTitle().setText(title);
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The cart shows only for product components with the cart plugin on, and its count is
		// read again on every resume.
		if (component != null && component.getType() == ComponentType.PRODUCTS 
				&& GlobalData.getSingleton(this.getSelfActivity()).plugin.getCart()) {
			listRefreshHeader.setCartAvailable(true);			
			CartProduct cartProduct = new CartProduct(this.getSelfActivity());
			listRefreshHeader.setCountCart(cartProduct.getCountItemCart());
		} else {
			listRefreshHeader.setCartAvailable(false);
		}
	}
	
	@Override
	public Intent getDetailIntent() {
		// Dereferences component, so it must not be null here.
		return ComponentType.getDetailIntent(this, component.getType());
	}

	private View.OnClickListener onHeaderClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Compares the clicked view with each header button in turn; the first match wins, and
			// other views do nothing.
			if (v.equals(listRefreshHeader.getButtonBack())) {
				onBackPressed();
			} else if (v.equals(listRefreshHeader.getButtonRefresh())) {
				onRefreshClick();
			} else if (v.equals(listRefreshHeader.getButtonAR())) {
				onARClick();
			} else if (v.equals(listRefreshHeader.getButtonCart())) {
				Intent intent = new Intent(BaseActivityListHeader.this
						.getSelfActivity(), BaseCartDetail.class);
				startActivity(intent);
			} else if (v.equals(listRefreshHeader.getButtonSearch())) {
				Intent intent = new Intent(BaseActivityListHeader.this.getSelfActivity(), BaseTemplateListAdvanceSearch.class);
				intent = component.saveToIntent(intent);
				startActivity(intent);
			}
		}
	};

	/**
	 * Requires every adapter item to be an EventItem because of the cast; the button is wired only
	 * for EVENTS components. With 3 items the intent holds INTENT_ITEM+"0" to INTENT_ITEM+"2" plus
	 * size 3.
	 */
	private void onARClick() {
		if (adapter != null) {
			Intent intent = new Intent(this.getSelfActivity(),
					ARLocationActivity.class);
			
			intent = component.saveToIntent(intent);
			intent.putExtra("size", adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++) {
				TemplateItem templateItem = adapter.getItem(i);
				EventItem eventItem = (EventItem) templateItem;
				intent.putExtra(INTENT_ITEM + i, eventItem);
			}

			startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (component != null && component.getType() == ComponentType.EVENTS 
				&& pluginFeature.getAugmentedDirection()) {
			positionContextMenu = position;
			this.openContextMenu(listRefreshHeader);
		} else {
			onItemClickNormal(position);
		}
	}
	
	/**
	 * Link items open in a browser; every other item type goes to the screen from getDetailIntent.
	 */
	protected void onItemClickNormal(int position) {
		lastPosition = position;
		final TemplateItem item = adapter.getItem(position);

		AppUtility.logD("BaseActivityListHeader", "on item click");
		if (item instanceof LinkItem) {
			LinkItem link = (LinkItem) item;
			String urlAddress = "";
			if (!link.getLink().startsWith("http://")
					&& !link.getLink().startsWith("https://")) {
				urlAddress = "http://" + link.getLink();
			} else {
				urlAddress = link.getLink();
			}

			// A startActivity failure, such as no app able to view the URI, is caught and shown as
			// an alert instead.
			try {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, Uri.parse(urlAddress));
				startActivity(browserIntent);
			} catch (Exception e) {
				AppUtility.showAlertOneNeutral(this,
						"Cannot open url address : " + urlAddress);
			}
		} else {
			Intent intent;			
			
			intent = getDetailIntent();
			AppUtility.logD("BaseActivityListHeader", "on item click get intent");
			// A null detail intent makes the tap do nothing.
			if (intent != null) {
				intent = saveComponentToIntent(intent);			
				// These types receive the whole list plus the tapped index. Tapping position 2 of
				// 5 sends position 2, items INTENT_ITEM+"0" to INTENT_ITEM+"4" and size 5, while
				// other types receive only the tapped item under INTENT_ITEM.
				if (item instanceof NewsItem
						|| item instanceof PictureItem
						|| item instanceof MusicItem) {	
					intent.putExtra("position", position);
					for (int i = 0; i < adapter.getCount(); i++) {
						TemplateItem itemIteration = adapter.getItem(i);
						intent.putExtra(INTENT_ITEM + i, itemIteration);
					}
					intent.putExtra("size", adapter.getCount());
					startActivity(intent);
				} else {
					AppUtility.logD("BaseActivityListHeader", "on item click open intent");
					intent.putExtra(INTENT_ITEM, item);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Skips adding the component when extras carry from_favorite true or component is null;
	 * callers must use the returned intent, because saveToIntent's result replaces the argument.
	 */
	protected Intent saveComponentToIntent(Intent intent) {
		if (!(intent.getExtras() != null && intent.getExtras().getBoolean("from_favorite", false))
				&& component != null) 
		{
			intent = component.saveToIntent(intent);			
		}
		
		return intent;
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        // Uses the same condition as onItemClick, so the menu is inflated only when that path
        // opened it.
        if (component != null && component.getType() == ComponentType.EVENTS 
				&& pluginFeature.getAugmentedDirection()) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.context_menu_augmented_direction, menu);
        }        
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret;
 
        // A menu choice needs a stored position; any other item goes to the superclass.
        if (item.getItemId() == R.id.detail && positionContextMenu >= 0) {
        	onItemClickNormal(positionContextMenu);
            ret = true;
        } else if (item.getItemId() == R.id.direction && positionContextMenu >= 0) {
        	Intent intent = new Intent(this.getSelfActivity(),
					ARDirectionActivity.class);
        	
			intent = component.saveToIntent(intent);
			intent.putExtra(INTENT_ITEM, adapter.getItem(positionContextMenu));

			startActivity(intent);
        	
        	ret = true;
        } else {
        	ret = super.onContextItemSelected(item);
        }
 
        return ret;
    }
}
