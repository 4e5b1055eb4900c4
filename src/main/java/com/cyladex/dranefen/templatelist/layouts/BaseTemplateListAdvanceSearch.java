/*
 * Runs a people search from a form of seven text fields and lists the results in pages. Pressing
 * the search button resets paging, hides the keyboard and swaps the form for the results view. It
 * then calls loadComponentItem, which sends the field values with the current offset through
 * GetAdvanceSearchItems. The finish handler appends the returned rows to the shared adapter and
 * advances sizeData, the offset for the next page. The back key returns from the results to the
 * form before it leaves the screen.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetAdvanceSearchItems;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.SearchAdvanceItem;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

/**
 * Acts as its own click listener for the search button. It reuses the paging fields, adapter and
 * loading dialog of the list view it extends.
 */
public class BaseTemplateListAdvanceSearch extends BaseTemplateListView implements View.OnClickListener {
    private IrfanPTRLVISV scrollViewContent;
    private ScrollView scrollViewSearch;
    private EditText searchYear;
    private EditText searchFullName;
    private EditText searchNickName;
    private EditText searchCompany;
    private EditText searchCountry;
    private EditText searchCity;
    private EditText searchSkill;
    private Button buttonSearch;

    private GeneralItem item;
    private Component componentAdv;
    private int appId;

    /**
     * Stays false until the first button press, and loadComponentItem does nothing while it is
     * false.
     */
    private boolean startSearch;

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_advance_search;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        appId = globalData.appData.getAppId();
        // Cleared before super.onCreate, so any loadComponentItem call made during creation
        // returns without sending a request.
        startSearch = false;

        super.onCreate(savedInstanceState);
        setActionBarTitleAndActionBarLine("Search");

        Bundle extra = getIntent().getExtras();
        // Built from the launching intent's extras and written back into every detail intent this
        // screen opens.
        componentAdv = new Component(extra);

        listRefreshHeader.getButtonRefresh().setVisibility(View.GONE);

        scrollViewContent = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
        scrollViewSearch = (ScrollView) findViewById(R.id.scrollviewSearch);
        searchYear = (EditText) findViewById(R.id.searchYear);
        searchFullName = (EditText) findViewById(R.id.searchFullName);
        searchNickName = (EditText) findViewById(R.id.searchNickName);
        searchCompany = (EditText) findViewById(R.id.searchCompany);
        searchCountry = (EditText) findViewById(R.id.searchCountry);
        searchCity = (EditText) findViewById(R.id.searchCity);
        searchSkill = (EditText) findViewById(R.id.searchSkill);
        buttonSearch = (Button) findViewById(R.id.button_search);

        int primaryColor = globalData.appDesign.getPrimaryFontColor();
        int secondaryColor = globalData.appDesign.getSecondaryFontColor();

        // Typed text uses the primary font color and hints use the secondary one, so an empty
        // field still shows a readable label.
        searchYear.setTextColor(primaryColor);
        searchFullName.setTextColor(primaryColor);
        searchNickName.setTextColor(primaryColor);
        searchCompany.setTextColor(primaryColor);
        searchCountry.setTextColor(primaryColor);
        searchCity.setTextColor(primaryColor);
        searchSkill.setTextColor(primaryColor);

        searchYear.setHintTextColor(secondaryColor);
        searchFullName.setHintTextColor(secondaryColor);
        searchNickName.setHintTextColor(secondaryColor);
        searchCompany.setHintTextColor(secondaryColor);
        searchCountry.setHintTextColor(secondaryColor);
        searchCity.setHintTextColor(secondaryColor);
        searchSkill.setHintTextColor(secondaryColor);

        globalData.applyButtonStyle(buttonSearch);
        buttonSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each press starts a fresh search. Clearing the adapter and setting sizeData to 0 makes
        // the request below ask for offset 0.
        if (v.equals(buttonSearch)) {
            startSearch = true;
            adapter.clear();
            sizeData = 0;
            // getCurrentFocus can return null when no view has focus, so the keyboard is only
            // hidden when there is a focused window token.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Requests the first page with the loading dialog, then shows the results view in
            // place of the form.
            loadComponentItem(Constant.LIMIT_DEFAULT, true);
            scrollViewContent.setVisibility(View.VISIBLE);
            scrollViewSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // while results are shown, go back to the search form first
        if (scrollViewContent.getVisibility() == View.VISIBLE) {
            scrollViewContent.setVisibility(View.GONE);
            scrollViewSearch.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadComponentItem(final int limit, boolean showLoading) {
        // Before any button press this does nothing, not even ending the pull-to-refresh state.
        if (startSearch) {
            AppUtility.logD(TAG, "load component offset : " + sizeData + ", limit : " + limit);
            if (AppUtility.isNetworkAvailable(getSelfActivity())) {
                // Every parameter goes out as a string. If appId is 7, sizeData is 20 and limit is
                // 20, the request sends "7", "20" and "20", which asks for the second page of 20.
                // Empty fields are sent as empty strings.
                SearchAdvanceItem advItem = new SearchAdvanceItem(appId + "");
                advItem.setLimit(limit + "");
                advItem.setOffset(sizeData + "");
                advItem.setAngkatan(searchYear.getText().toString());
                advItem.setFullname(searchFullName.getText().toString());
                advItem.setNickname(searchNickName.getText().toString());
                advItem.setCompany(searchCompany.getText().toString());
                advItem.setCountry(searchCountry.getText().toString());
                advItem.setCity(searchCity.getText().toString());
                advItem.setSkill(searchSkill.getText().toString());
                final GetAdvanceSearchItems getSearchItems = new GetAdvanceSearchItems(getSelfActivity(), advItem);
                getSearchItems.setFinishHandler(new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the request finishes, whether or not data came back. It ends
                        // the pull-to-refresh state and dismisses the loading dialog if one is
                        // open.
                        IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                        mPullToRefreshScrollView.onRefreshComplete();
                        if (loading != null) {
                            loading.dismiss();
                            loading = null;
                        }

                        if (getSearchItems.isDataRetrieved) {
                            // On the first page, any old rows are cleared only when results
                            // arrived, so an empty reply leaves the list untouched.
                            if (sizeData == 0 && getSearchItems.listItem.length() > 0) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Counts every returned row, hidden ones included, so the offset
                            // follows the server's rows. If 20 rows come back and 3 are hidden,
                            // sizeData grows by 20 but only 17 rows are added.
                            sizeData = sizeData + getSearchItems.listItem.length();
                            for (int i = 0; i < getSearchItems.listItem.length(); i++) {
                                TemplateItem addItem = ComponentType.loadTemplateItem(getSearchItems.listItem
                                                .getJSONObject(i), ComponentType.FAVORITE,
                                        false);
                                if (addItem.isShow()) {
                                    // Rows are parsed as FAVORITE template items and cast to
                                    // GeneralItem. Each row is then retyped as PEOPLES before it
                                    // is added.
                                    GeneralItem generalItem = (GeneralItem) addItem;
                                    generalItem.setType_name(ComponentType.PEOPLES.getName());
                                    generalItem.setType_id(ComponentType.PEOPLES.getId());
                                    adapter.add(generalItem);
                                }
                            }
                        }
                    }
                });
                getSearchItems.executeAjax();
                if (showLoading) {
                    // The dialog is opened after the request starts, and the finish handler
                    // dismisses it and sets it back to null.
                    loading = AppUtility.showLoading(loading, this);
                }
            } else {
                // When offline, this stops the inherited pull-to-refresh view and shows an alert.
                // No request is sent.
                mPullToRefreshScrollView.onRefreshComplete();
                AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
            }
        }
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapterAdvanceSearch(this);
    }

    @Override
    public Intent getDetailIntent() {
        // Every result opens the PEOPLES detail screen. The intent carries componentAdv's data and
        // the from_favorite flag.
        Intent intent = ComponentType.getDetailIntent(this, ComponentType.PEOPLES);
        intent = componentAdv.saveToIntent(intent);
        intent.putExtra("from_favorite", true);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapt, View view, int position, long id) {
        // Every row this screen adds is a GeneralItem, so the cast holds for any position.
        item = (GeneralItem) adapter.getItem(position);
        super.onItemClick(adapt, view, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the token from the singleton on each resume, so a token that changed elsewhere
        // is picked up.
        access_token = GlobalData.getSingleton(getSelfActivity()).token;
    }

    @Override
    protected void loadComponent(Bundle extra) {
        // This screen takes its component from the intent extras in onCreate, so the inherited
        // component is left null.
        component = null;
    }

}
