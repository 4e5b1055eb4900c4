/*
 * Shows the results of a plain text search. The text comes from the "searchtext" intent extra and
 * is fetched in pages through GetSearchItems, with sizeData as the offset. Returned rows are
 * parsed as FAVORITE template items and added as they are when marked shown. Tapping a row stores
 * it, and getDetailIntent then builds the detail intent from the row's type. It also copies in the
 * data of the global component with the same id.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetSearchItems;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

public class BaseTemplateListSearch extends BaseTemplateListView {
    private TextView searchTitle;
    private String searchtext;

    private GeneralItem item;

    private int appId;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry a "searchtext" extra. It is read before super.onCreate,
        // so the query is ready if a load starts during creation.
        searchtext = getIntent().getExtras().getString("searchtext");
        appId = GlobalData.getSingleton(getSelfActivity()).appData.getAppId();
        super.onCreate(savedInstanceState);
        setActionBarTitleAndActionBarLine("Search");

        searchTitle = (TextView) findViewById(R.id.searchTitle);
        searchTitle.setTypeface(getRobotoMedium());
        searchTitle.setTextColor(appDesign.getSecondaryFontColor());
        // For a query of "chess" the title reads "Search : chess".
        searchTitle.setText("Search : " + searchtext);
    }

    @Override
    public void loadComponentItem(final int limit, boolean showLoading) {
        AppUtility.logD(TAG, "load component offset : " + sizeData + ", limit : " + limit);
        if (AppUtility.isNetworkAvailable(getSelfActivity())) {
            final GetSearchItems getSearchItems = new GetSearchItems(
                    getSelfActivity(), appId, searchtext, sizeData, limit);
            getSearchItems.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                    mPullToRefreshScrollView.onRefreshComplete();
                    if (loading != null) {
                        loading.dismiss();
                        loading = null;
                    }

                    if (getSearchItems.isDataRetrieved) {
                        if (sizeData == 0 && getSearchItems.listItem.length() > 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Grows by every returned row, hidden ones included, so the next request's
                        // offset follows the server's rows.
                        sizeData = sizeData + getSearchItems.listItem.length();
                        for (int i = 0; i < getSearchItems.listItem.length(); i++) {
                            TemplateItem addItem = ComponentType.loadTemplateItem(getSearchItems.listItem
                                            .getJSONObject(i), ComponentType.FAVORITE,
                                    false);
                            if (addItem.isShow()) {
                                // Rows keep the type they were parsed with, so their detail screen
                                // follows their own type id.
                                adapter.add(addItem);
                            }
                        }
                    }
                }
            });
            getSearchItems.executeAjax();
            if (showLoading) {
                loading = AppUtility.showLoading(loading, this);
            }
        } else {
            mPullToRefreshScrollView.onRefreshComplete();
            AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_search;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapterSearch(this);
    }

    @Override
    public Intent getDetailIntent() {
        // Each component whose id equals the item's comp_id writes its data into the intent, so
        // the last match wins. With no match, only the type and the flag are set.
        Intent intent = ComponentType.getDetailIntent(this, item.getType_id());

        GlobalData global = GlobalData.getSingleton(getSelfActivity());
        ArrayList<Component> components = global.componentsData;

        AppUtility.logD("favorite", "component id " + item.getComp_id());

        for (Component component : components) {
            if (component.getComponentId() == item.getComp_id()) {
                AppUtility.logD("favorite", "component id found");
                intent = component.saveToIntent(intent);
            }
        }
        intent.putExtra("from_favorite", true);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapt, View view, int position, long id) {
        // getDetailIntent reads this field, so it is set before the superclass handles the click.
        // The cast expects every row to be a GeneralItem.
        item = (GeneralItem) adapter.getItem(position);
        super.onItemClick(adapt, view, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the token from the singleton on each resume.
        access_token = GlobalData.getSingleton(getSelfActivity()).token;
    }

    @Override
    protected void loadComponent(Bundle extra) {
        // Results span many components, so the inherited component is left null.
        component = null;

    }

}
