/*
 * Abstract detail screen for one item of a component, with a header of back, share, like, comment
 * and favourite buttons. onCreate enforces the login wall, rebuilds the component from the intent
 * extras, then calls the subclass hooks in a fixed order: inflate, bind views, apply design and
 * fonts, set the background, clear the views, and finally load the item. A single-item component
 * is fetched from the server with a cache fallback; otherwise the item comes from the list,
 * analytics are posted, and favourite entries go through getDetailContent while others are shown
 * at once. Like and favourite state lives in detailStatistic, which onResume asks the subclass to
 * refresh through getDetailStatistic and which invalidateMenu mirrors onto the header icons.
 */
package com.cyladex.dranefen.controller;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.api.LikeAndFavorite;
import com.cyladex.dranefen.api.PostAnalyticItem;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.customui.header.DetailHeader;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

abstract public class BaseActivityDetail extends BaseActivityComponent implements View.OnClickListener{
	
	private static final String TAG = "BaseActivityDetail";
	
	/**
	 * Must be non-null once loadItemFromList returns for a screen opened from favourites, because
	 * onCreate then reads its item id.
	 */
	protected GeneralItem searchFavoriteItem;
	/**
	 * Has the same name as the inherited PopUpShare field, so inside this class and its subclasses
	 * popUpShare means this platform PopupMenu.
	 */
	protected PopupMenu popUpShare;
	protected GetItemStatistic getItemStatistic;
	/**
	 * Null until statistics arrive; like and favourite taps are ignored while it is null.
	 */
	public DetailStatistic detailStatistic;
	protected LikeAndFavorite likeAndFav;
	protected boolean fromFavorite;
	protected LikeAndCommentItem likeAndCommentItem;
	
	protected DetailHeader detailHeader;
	
    protected ImageView share, back, like, comment,favorite;
	
	protected static int ID_FAVORITE = R.id.favorite;
	
	protected static int ID_SHARE = R.id.share;
	protected static int ID_LIKE = R.id.like;
	protected static int ID_COMMENT = R.id.comment;
	
	/**
	 * The share menu items use these resource ids as item ids, so both the popup listener and
	 * onOptionsItemSelected can match them.
	 */
	protected static int ID_FACEBOOK = R.id.facebook;
	protected static int ID_TWITTER = R.id.twitter;
	protected static int ID_EMAIL = R.id.email;
	protected SubMenu shareSubMenu;
	protected MenuItem facebook;
	protected MenuItem twitter;
	protected MenuItem email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// Cleared so the header shows neither favourite nor like until fresh statistics load.
		detailStatistic = null;
		// finish() only schedules closing, so setup returns here once the login screen is
		// started.
		boolean isBooleanLoginWall = GlobalData.getSingleton(getSelfActivity()).plugin.isBooleanLoginWall();
		if(isBooleanLoginWall && GlobalData.getSingleton(getSelfActivity()).token == null){
			Intent intent = new Intent(getSelfActivity(), BaseLogin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
            finish();
            return;
		}
		Bundle bundle = getIntent().getExtras();

		// Any failure to rebuild the component from the extras leaves it null, and the screen is
		// closed.
		try{
			component = new Component(bundle);
		}catch(Exception e){
			component = null;
			finish();
			return;
		}
		
		// Marks a screen opened from the favourites list; it decides both the analytics id and
		// whether getDetailContent is used.
		fromFavorite = bundle.getBoolean("from_favorite", false);
		
		// component is already set here, which matters because setContentView triggers initHeader
		// and that reads the component's enable flags.
		loadContentView();
		setViewItem();
		setViewItemDesign();
		setViewTypeface();
		setBackground(appDesign);
		
		// Views are cleared before either loading path fills them.
		emptyViewItem();
		if( isSingleItem()){
			loadSingleItem();
		}else{
			loadItemFromList();
			if(fromFavorite){
				doAnalytic(searchFavoriteItem.getItem_id());
			}else{
				int itemId = getItemId();
				// A negative id means the item is not known, so no analytics hit is sent.
				if(itemId >= 0){
					doAnalytic(itemId);
				}
			}
			// Favourite entries go through getDetailContent; list entries are shown right away
			// from what loadItemFromList loaded.
			if(fromFavorite){
				getDetailContent();
			}else{
				setViewItemContent();
			}
		}
	}

    @Override
    public void onBackPressed() {

        // Instead of leaving the app from a detail screen that is the task's only activity, the
        // home screen is started and this one finished.
        if(isLastActivity()){
            Intent intent = BaseSplashActivity.getHomeIntent(getSelfActivity());
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_out_left_to_right);
        }

    }

	protected void loadSingleItem(){
		// Only with a network is one item requested from the component's endpoint; without one
		// only the no-connection alert is shown.
		if(AppUtility.isNetworkAvailable(getSelfActivity())){


			final GetComponentItems listItems = new GetComponentItems(this, component.getEndpointApi(), 0, 1,-1 , access_token);
			listItems.setFinishHandler(new Runnable() {
				@Override
				public void run() {

					// The loading dialog is shown right after executeAjax, so the handler
					// dismisses it when it exists.
					if(loading != null){
						loading.dismiss();
						loading = null;
					}

					boolean load = false;

					// Fresh data wins: the first fetched item is passed as real data and, if
					// accepted, the whole list is cached with the same -1 argument used to read it
					// back below.
					if(listItems.isDataRetrieved && listItems.listItem.length() > 0){
						JSONObject jsonObject = listItems.listItem.getJSONObject(0);
						load = loadItem(jsonObject, true);
						if(load){
							CacheJsonItem.saveItems(component, -1, getSelfActivity(), listItems.listItem);
							doAnalytic(getItemId());
							setViewItemContent();
						}
					}
					// Fallback when the request failed, returned nothing or loadItem rejected it:
					// the first cached item is loaded with isRealData false.
					if(!load){
						JSONArray cacheList = CacheJsonItem.loadItems(component, -1, getSelfActivity());
						if(cacheList != null && cacheList.length() > 0){
							JSONObject jsonObject = cacheList.getJSONObject(0);
							load =  loadItem(jsonObject, false);
							if(load){
								doAnalytic(getItemId());
								setViewItemContent();
							}
						}
					}
					// Alerts only when neither source gave a usable item.
					if(!load){
						AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
					}

				}
			});
			listItems.executeAjax();
            loading = AppUtility.showLoading(loading, this);
		}else{
			AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
		}

	}

	/**
	 * The favourite path of a detail whose getDetailContent has nothing of its own: fetches the
	 * whole item of searchFavoriteItem and shows it when loadItem takes it.
	 */
	protected void loadFavoriteItem(){
		final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(),
				searchFavoriteItem.getItem_id(), GlobalData.getSingleton(this).token);
		getDetailItem.setFinishHandler(new Runnable() {
			@Override
			public void run() {
				loading.dismiss();
				// The item is shown only if the request produced a result and loadItem accepted
				// it; otherwise the screen stays empty.
				if(getDetailItem.getResult() != null && loadItem(getDetailItem.getResult(), true)){
					setViewItemContent();
				}
			}
		});
		getDetailItem.executeAjax();
		loading = AppUtility.showLoading(loading, getSelfActivity());
	}

	protected boolean isSingleItem(){
		// Only a value of 1 counts as single-item; a null component counts as not single.
		return component != null && component.getIsSingleItem() == 1;
	}
	
	protected void loadFromListOrFavorite(){

	}
	
	protected void doAnalytic(int itemId){
		
		GlobalData global = GlobalData.getSingleton(this);
		// Sends the item id with the handset id, the channel ("WiFi" or "Cellular" from
		// getChannelType), the region and the token.
		PostAnalyticItem analyticItem = new PostAnalyticItem(getSelfActivity(), itemId, global.handsetId, getChannelType(), global.getRegion(), global.token);
		analyticItem.executeAjax();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Statistics are tied to the user, so they are requested on each resume and only while a
		// token exists.
		if(GlobalData.getSingleton(this).token != null){
			getDetailStatistic();
		}

	}

	public abstract int getItemId();
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
	}
	

	public abstract void loadContentView();
	
	protected abstract void setViewItem();
	protected abstract void setViewItemContent();

	protected abstract void setViewItemDesign();
	protected abstract void setViewTypeface();
	protected abstract void emptyViewItem();

	protected abstract void getDetailContent();
	
	/**
	 * Returns whether the JSON was accepted; isRealData tells fresh server data from cached data.
	 */
	public abstract boolean loadItem(JSONObject jsonObject, boolean isRealData);
	
	protected abstract void getDetailStatistic();

	public abstract String getLinkItem();
	
	protected abstract TemplateItem getTemplateItem();
	
	public abstract void loadItemFromList();
	
	@Override
	public void initHeader(){
		super.initHeader();
		
		// A new header view is created and added to the header container on each setContentView
		// call.
		detailHeader = new DetailHeader(getSelfActivity());
		
		containerHeader.addView(detailHeader);
		
		share = detailHeader.getButtonShare();
		back = detailHeader.getButtonBack();
		like = detailHeader.getButtonLike();
		comment = detailHeader.getButtonComment();
		favorite = detailHeader.getButtonFavorite();
		
		share.setOnClickListener(this);
		back.setOnClickListener(this);
		like.setOnClickListener(this);
		comment.setOnClickListener(this);
		favorite.setOnClickListener(this);
		

		// Share shows when at least one of Facebook, Twitter or email is enabled; each other
		// button follows its own flag, where only 1 means on.
		if(component.getEnableFacebook() == 1 ||component.getEnableTwitter() == 1 || component.getEnableEmail() == 1){
			share.setVisibility(View.VISIBLE);
		}else{
			share.setVisibility(View.GONE);
		}
		
		if(component.getEnableComment() == 1){
			comment.setVisibility(View.VISIBLE);
		}else{
			comment.setVisibility(View.GONE);
		}
		
		if(component.getEnableLike() == 1){
			like.setVisibility(View.VISIBLE);
		}else{
			like.setVisibility(View.GONE);
		}
		
		if(component.getEnableFavorite() == 1){
			favorite.setVisibility(View.VISIBLE);
		}else{
			favorite.setVisibility(View.GONE);
		}
		
		// Sets the like and favourite icons from detailStatistic, which is null at creation, so
		// both start off.
		invalidateMenu();
	}

	@Override
	public void onClick(View view) {
		
		if(view.equals(back)){
			onBackPressed();
		}else if(view.equals(favorite)){
			
			// Without a token the tap opens the login screen instead.
			if(GlobalData.getSingleton(this).token == null){
				Intent intent = getLoginIntent();
				startActivity(intent);
			}else if(detailStatistic != null){
				// Created on first use with the token current at that time and reused afterwards.
				if(likeAndFav == null){
					likeAndFav = new LikeAndFavorite(this, GlobalData.getSingleton(this).token);
				}
				
				// The server call, toast and local toggle happen together, so the icon changes
				// without waiting for any response.
				if(detailStatistic.isFavorite()){
					likeAndFav.deleteFavorite(getItemId());
					AppUtility.doToast(getSelfActivity(), getString(R.string.toast_delete_favorite));
					detailStatistic.setInverseIs_favorite();
				}else{
					likeAndFav.sendFavorite(getItemId());
					AppUtility.doToast(getSelfActivity(), getString(R.string.toast_add_favorite));
					detailStatistic.setInverseIs_favorite();
				}
				invalidateMenu();
			}
			
			
		}else if(view.equals(like)){
			if(GlobalData.getSingleton(this).token == null){
				Intent intent = getLoginIntent();
				startActivity(intent);
			}else if(detailStatistic != null){

				if(likeAndFav == null){
					likeAndFav = new LikeAndFavorite(this, GlobalData.getSingleton(this).token);
				}
				
				// The like count is adjusted locally by one: liking an item with 5 likes shows 6,
				// unliking it again shows 5.
				if(detailStatistic.isLike()){
					likeAndFav.deleteLike(getItemId());
					detailStatistic.setInverseIs_like();
					detailStatistic.setLike_count(detailStatistic.getLikeCount() - 1);
					AppUtility.doToast(getSelfActivity(), getString(R.string.toast_delete_like));
				}else{
					likeAndFav.sendLike(getItemId());
					detailStatistic.setInverseIs_like();
					detailStatistic.setLike_count(detailStatistic.getLikeCount() + 1);
					AppUtility.doToast(getSelfActivity(), getString(R.string.toast_add_like));
				}
				// Pushes the new count into likeAndCommentItem, then the icons into the header.
				onLikeIconClick();
				invalidateMenu();
			}

		}else if(view.equals(comment)){
			Intent intent = getCommentIntent();
			intent = component.saveToIntent(intent);
			// The comment screen receives the component extras plus the current item id under
			// "itemId".
			intent.putExtra("itemId", getItemId());
			startActivity(intent);

		}else if(view.equals(share)){
			AppUtility.logD(TAG, "option share click");
			
			//this is for listener menu
			if(popUpShare == null){
				AppUtility.logD(TAG, "pop up share null");
				preparePopUpShare();
			}else{
				AppUtility.logD(TAG, "pop up share exists");
			}
			
			// Before API 11 no popup is built, so the share button does nothing there.
			if(Build.VERSION.SDK_INT >= 11 && popUpShare != null){
				popUpShare.show();
			}
		}
		
	}
	
	public void invalidateMenu(){
		
		if(detailStatistic != null){
			detailHeader.setFavoriteAndLike(detailStatistic.isFavorite(), detailStatistic.isLike());
		}else{
			detailHeader.setFavoriteAndLike(false, false);
		}
		
	}
	
	@Override
	protected void setActionBarTitleAndActionBarLine(String title){
		super.setActionBarTitleAndActionBarLine(title);
		detailHeader.getTextTitle().setText(title);
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void preparePopUpShare(){

		// Built once; the three items share group 1 and carry the resource ids as item ids so the
		// listener can tell them apart.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && popUpShare == null){
			AppUtility.logD(TAG, "create pop up menu");
			popUpShare = new PopupMenu(this, share);
			Menu popUpMenu = popUpShare.getMenu();
			facebook = popUpMenu.add(1 , ID_FACEBOOK , 0, "Facebook");
			twitter = popUpMenu.add(1, ID_TWITTER, 0, "Twitter");
			email = popUpMenu.add(1, ID_EMAIL, 0, "Email");
			popUpShare.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					
					// Title and content come from the template item when there is one; Facebook
					// gets all three values, Twitter and email only the link.
					TemplateItem templateItem = getTemplateItem();
					String title = null;
					String content = null;
					String link = getLinkItem(); 
					
					if(templateItem != null){
						title = templateItem.getTemplateTitle();
						content = templateItem.getTemplateContent();
					}					
					
					if (item.getItemId() == ID_FACEBOOK) {
						
						shareFacebook(title, content, link);
						
					} else if (item.getItemId() == ID_TWITTER) {
						
						shareTwitter(getLinkItem());
						
					} else if (item.getItemId() == ID_EMAIL) {
						
						shareEmail(getLinkItem());
					}
					return true;
				}
			});

			// Each share target is hidden unless its enable flag on the component is 1.
			if(facebook != null) facebook.setVisible((component.getEnableFacebook() == 1));
			if(twitter != null) twitter.setVisible((component.getEnableTwitter() == 1));
			if(email != null) email.setVisible((component.getEnableEmail() == 1));
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onOptionsItemSelected(MenuItem item) {

			// Same share dispatch for options-menu items; any other id goes to the default
			// handling, whose result is returned.
			TemplateItem templateItem = getTemplateItem();
			String title = null;
			String content = null;
			String link = getLinkItem(); 
			
			if(templateItem != null){
				title = templateItem.getTemplateTitle();
				content = templateItem.getTemplateContent();
			}		
			
			boolean retVal = true;
			if (item.getItemId() == ID_FACEBOOK) {
				
				shareFacebook(title, content, link);
			} else if (item.getItemId() == ID_TWITTER) {
				
				shareTwitter(getLinkItem());
			} else if (item.getItemId() == ID_EMAIL) {
				
				shareEmail(getLinkItem());
			}else{
				retVal = super.onOptionsItemSelected(item);
			}

		
		return retVal;
	}
	
	protected void onLikeIconClick(){
		
		// Nothing to update until both the like/comment view and the statistics exist.
		if(likeAndCommentItem != null && detailStatistic != null){
			likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
		}
		
	}
	
	@Override
	public Intent getDetailIntent(){
		// Returns null; a detail screen supplies no further detail intent.
		return null;
	}

}
