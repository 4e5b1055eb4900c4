/*
 * Handles a link item with no visible detail page. Once the LinkItem is available, from the intent
 * extras, from JSON, or fetched for a favourite, setViewItemContent opens its URL in an external
 * viewer and finishes this activity. Most hooks of the base detail activity are empty here, and
 * only the background view is bound. If no app can open the URL, the activity stays open and shows
 * an alert with the address.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.LinkItem;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

public class BaseLinkDetailDummy extends BaseActivityDetail
{
	static String TAG = "linkdetail";

	private LinkItem		linkItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TemplateItem getTemplateItem()
	{
		return linkItem;
	}

	@Override
	public void loadContentView()
	{
		setContentView(R.layout.activity_link_detail_dummy);
		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	public void loadItemFromList()
	{
		Bundle bundle = getIntent().getExtras();

		// A favourite launch carries only a GeneralItem. linkItem is then filled by
		// getDetailContent, which fetches the full record before opening it.
		if (fromFavorite)
			searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
		else
			linkItem = (LinkItem) bundle.getSerializable(INTENT_ITEM);
	}

	@Override
	public boolean loadItem(JSONObject json, boolean loadStatistic)
	{
		boolean loaded = false;
		try
		{
			// Any parse failure, including a cast error when the component type builds a class
			// other than LinkItem, returns false instead of throwing.
			linkItem = (LinkItem) ComponentType.loadTemplateItem(json, component.getType(), loadStatistic);
			loaded = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			loaded = false;
		}
		return loaded;
	}

	@Override
	protected void getDetailContent()
	{
		String token = GlobalData.getSingleton(this).token;

		final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(),
				token);

		getDetailItem.setFinishHandler(new Runnable()
		{
			public void run()
			{
				loading.dismiss();
				if (getDetailItem.getResult() != null)
				{
					// Rendering a fetched item opens its link right away, because
					// setViewItemContent launches the browser intent.
					linkItem = (LinkItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
					setViewItemContent();
				}
			}
		});
		getDetailItem.executeAjax();
		loading = AppUtility.showLoading(loading, getSelfActivity());
	}

	/**
	 * No statistics request is made for link items.
	 */
	@Override
	protected void getDetailStatistic()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int getItemId()
	{
		return linkItem.getItem_id();
	}

	@Override
	public String getLinkItem()
	{
		return linkItem.getLink();
	}

	@Override
	public Intent getDetailIntent()
	{
		return new Intent(this, BaseLinkDetailDummy.class);
	}

	@Override
	protected void setViewItem()
	{
		background = (ImageView) findViewById(R.id.background);
	}

	@Override
	protected void setViewTypeface()
	{
	}

	@Override
	protected void setViewItemDesign()
	{
	}

	@Override
	protected void setViewItemContent()
	{
		String urlAddress;
		if (linkItem.getLink().startsWith("http://") || linkItem.getLink().startsWith("https://"))
			urlAddress = linkItem.getLink();
		else
			urlAddress = "http://" + linkItem.getLink();

		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAddress));
			startActivity(browserIntent);

			// finish runs only after a successful start, so on failure the activity stays to show
			// the alert.
			this.finish();
		}
		catch (Exception e)
		{
			AppUtility.showAlertOneNeutral(BaseLinkDetailDummy.this, "Cannot open url address : " + urlAddress);
		}
	}

	@Override
	protected void emptyViewItem()
	{
	}
}
