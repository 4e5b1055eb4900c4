/*
 * Lists the categories of one component, read from cached JSON, below a leading entry that stands
 * for all categories. The component is rebuilt from the intent extras and the adapter is filled
 * before the layout is set. A tap opens the component's own screen through goToComponent, with the
 * component saved into the intent. Choosing a specific category adds its id under CATEGORY_ID; the
 * leading entry adds nothing.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.homepage.BaseHomepageActivity;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.CategoryItem;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.viewadapter.CategoryAdapter;
import com.cyladex.json.JSONArray;

public class BaseCategoryList extends BaseActivityNormalHeader implements
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Extra key for the chosen category id on the intent sent to the component screen.
	 */
	public static final String CATEGORY_ID = "category_id";
	static String TAG = "BaseCategoryList";

	private ListView listview;
	private CategoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GlobalData global = GlobalData.getSingleton(this);
		ColorTheme colorTheme = global.colorTheme;

		Bundle b = getIntent().getExtras();
		// The component comes from the intent extras and is needed below for its id and name, and
		// later for every tap.
		this.component = new Component(b);

		adapter = new CategoryAdapter(getSelfActivity(),
				appDesign.getPrimaryFontColor(),
				colorTheme.line_category);
		// first entry (null) stands for all categories
		adapter.add(null);

		// Each JSON object becomes one CategoryItem in cache order; an empty array leaves only the
		// all-categories row.
		JSONArray dataCategoryItems = CacheJsonItem.loadCategoryItems(
				component.getComponentId(), getSelfActivity());
		CategoryItem categoryItem;
		for (int i = 0; i < dataCategoryItems.length(); i++) {
			categoryItem = new CategoryItem(
					dataCategoryItems.getJSONObject(i));
			adapter.add(categoryItem);
		}

		setContentView(R.layout.activity_category_list);

		this.setActionBarTitleAndActionBarLine(component.getName());
		background = (ImageView) findViewById(R.id.background);
		setBackground(appDesign);
		listview = (ListView) findViewById(R.id.listview);
		// Dividers are turned off so the list draws no line between rows.
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 0 returns the null entry added first, meaning all categories.
		CategoryItem item = adapter.getItem(position);

		Intent i = BaseHomepageActivity.goToComponent(component,
				getSelfActivity());
		i = component.saveToIntent(i);
		// For the all-categories row the intent carries no CATEGORY_ID extra.
		if (item != null) {
			i.putExtra(CATEGORY_ID, item.getCategory_id());
		}

		startActivity(i);
	}

	@Override
	public Intent getDetailIntent() {
		return null;
	}

	/**
	 * Login requests from this screen go to BaseLogin, while the detail and comment intents are
	 * null.
	 */
	@Override
	public Intent getLoginIntent() {
		return new Intent(this, BaseLogin.class);
	}

	@Override
	public Intent getCommentIntent() {
		return null;
	}

}
