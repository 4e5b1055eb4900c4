/*
 * Shows a web page item in a WebView, taking the item from the launching intent or, for favorites,
 * through the base class's loadFavoriteItem. Before loading, setViewItemContent appends
 * credentials to the item's link: the access token when one exists, otherwise the app id and
 * handset id. The back key steps through the page's history before leaving the screen. The hooks
 * for statistics, fonts, design, background and empty views do nothing here.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.WebViewItem;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

public class BaseWebViewDetail extends BaseActivityDetail {
	private static String TAG = "textdetail";

	private WebViewItem webViewItem;

	private WebView webView;

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_webview_detail);

		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	protected TemplateItem getTemplateItem() {
		return webViewItem;
	}

	@Override
	public void loadItemFromList() {
		Bundle intentBundle = getIntent().getExtras();

		if (fromFavorite) {
			searchFavoriteItem = (GeneralItem) intentBundle.getSerializable(INTENT_ITEM);
		} else {
			webViewItem = (WebViewItem) intentBundle.getSerializable(INTENT_ITEM);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages the user opened inside the WebView, and only leaves the
		// activity when there is no earlier page.
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Left empty, so no background is applied to this screen.
	 */
	@Override
	protected void setBackground(AppDesign appDesign) {

	}

	@Override
	public boolean loadItem(JSONObject result, boolean withStat) {
		boolean isSuccess = true;

		try {
			webViewItem = (WebViewItem) ComponentType.loadTemplateItem(result, component.getType(),withStat);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		AppUtility.logD(TAG, "ondestroy");
	}

	@Override
	public int getItemId() {
		return webViewItem.getItem_id();
	}

	@Override
	public String getLinkItem() {
		return webViewItem.getLink();
	}

	@Override
	protected void getDetailStatistic() {
	}

	@Override
	protected void setViewItem() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	protected void setViewTypeface() {
	}

	@Override
	protected void setViewItemDesign() {
	}

	@Override
	protected void setViewItemContent() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		// Clearing the cache and history on every render makes the page load fresh and stops the
		// back key from returning to pages from an earlier load.
		webView.clearCache(true);
		webView.clearHistory();
		String link = webViewItem.getLink();

		Uri.Builder uriBuilder = Uri.parse(link).buildUpon();
		GlobalData global = GlobalData.getSingleton(getSelfActivity());
		// For example, a link "page?x=1" becomes "page?x=1&access_token=t1" when a token is set,
		// or "page?x=1&app_id=42&handset_id=h1" when it is not.
		if(global.token == null) {
			uriBuilder.appendQueryParameter("app_id",""+global.appData.getAppId());
			uriBuilder.appendQueryParameter("handset_id",global.handsetId);
		} else {
			uriBuilder.appendQueryParameter("access_token",global.token);
		}

		String url = uriBuilder.build().toString();

		// log only the base link so the access token stays out of the log
		AppUtility.logD("url",link);
		webView.loadUrl(url);
	}

	@Override
	protected void emptyViewItem() {
	}

	@Override
	protected void getDetailContent() {
		// For favorites, the full item is fetched through the base class's loadFavoriteItem
		// instead of a request built here.
		loadFavoriteItem();
	}
}
