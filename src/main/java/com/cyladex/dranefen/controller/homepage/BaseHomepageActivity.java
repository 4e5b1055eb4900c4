/*
 * Base home screen activity that subclasses build their layouts on. onCreate enforces the login
 * wall, copies the design, theme and component data from the GlobalData singleton, posts
 * analytics, starts the background downloads, checks for an update and caches each component's
 * category list. Subclasses must call initHeader and assign searchContainer, searchEdit,
 * backgroundImage and menuHorizontal before onResume, because onResume and the touch handlers
 * dereference them. Taps on home items go through onTouchButton or onClick to getComponentIntent,
 * which chooses a login, detail, category or template activity. The update check can chain into
 * GetApplications, whose handler rewrites the stored config and sets preference flags that
 * downloadBackground reads on a later start.
 */
package com.cyladex.dranefen.controller.homepage;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.CheckUpdate;
import com.cyladex.dranefen.api.GetApplications;
import com.cyladex.dranefen.api.GetCategories;
import com.cyladex.dranefen.api.GetNotificationItems;
import com.cyladex.dranefen.api.GetUser;
import com.cyladex.dranefen.api.ImageDownloader;
import com.cyladex.dranefen.api.ImageDownloader.ImageDownloadFinish;
import com.cyladex.dranefen.api.PostAnalyticApp;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.BaseActivity;
import com.cyladex.dranefen.controller.detailitem.BaseAboutDetail;
import com.cyladex.dranefen.controller.detailitem.BaseCartDetail;
import com.cyladex.dranefen.controller.other.BaseCategoryList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.controller.other.BaseProfile;
import com.cyladex.dranefen.controller.other.BaseProfileAlumni;
import com.cyladex.dranefen.controller.plugin.reservation.BaseReservationPickItem;
import com.cyladex.dranefen.customui.MenuHorizontalScrollView;
import com.cyladex.dranefen.customui.header.HomeHeader;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.ApplicationData;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.HomeDesign;
import com.cyladex.dranefen.data.other.CartProduct;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.itemgrid.HomeGridButton;
import com.cyladex.dranefen.itemlist.HomeListTextView;
import com.cyladex.dranefen.templatelist.layout101.BaseTemplateList101;
import com.cyladex.dranefen.templatelist.layout102.BaseTemplateList102;
import com.cyladex.dranefen.templatelist.layout103.BaseTemplateGrid103;
import com.cyladex.dranefen.templatelist.layout104.BaseTemplateGrid104;
import com.cyladex.dranefen.templatelist.layout105.BaseTemplateList105;
import com.cyladex.dranefen.templatelist.layout106.BaseTemplateList106;
import com.cyladex.dranefen.templatelist.layout107.BaseTemplateGrid107;
import com.cyladex.dranefen.templatelist.layout108.BaseTemplateGrid108;
import com.cyladex.dranefen.templatelist.layout109.BaseTemplateList109;
import com.cyladex.dranefen.templatelist.layout110.BaseTemplateGrid110;
import com.cyladex.dranefen.templatelist.layout111.BaseTemplateList111;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListFav;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListNotification;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListSearch;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implements both listener interfaces so that subclasses can register the activity itself, as a
 * click listener on home items and as a touch listener on the horizontal menu.
 */
public abstract class BaseHomepageActivity extends BaseActivity implements OnClickListener, OnTouchListener {

	protected ApplicationData appData;
	protected ArrayList<Component> components;
	protected AppDesign appDesign;
	protected HomeDesign homeDesign;
	protected boolean isUpdated;
	protected String handsetId;
	/**
	 * Counts components that do not appear as home items. onCreate resets it to 0, and initHeader
	 * adds one for each PROFILE component it finds.
	 */
	protected int componenDoesntCount;
	protected ColorTheme colorTheme;
	protected DrawableTheme drawableTheme;
	/**
	 * Recycled and cleared in onDestroy together with backgroundBitmap.
	 */
	protected Bitmap bitmapTitle;

	protected ArrayList<ImageView> listOfBullets;

	protected MenuHorizontalScrollView menuHorizontal;
	protected RelativeLayout containerHeader;

	protected LinearLayout menuContainer;
	protected RelativeLayout mainContent;
	protected LinearLayout bulletContainer;

	/**
	 * Set false in onCreate and true as soon as the update-check response handler runs, whether or
	 * not data came back.
	 */
	public boolean hasCheckUpdate;

	protected RelativeLayout searchContainer;
	/**
	 * Holds the requested state, not the animated one: setSearchContainerOpen sets it before any
	 * fade starts, so onBackPressed sees the new value at once.
	 */
	protected boolean searchContainerOpen;
	protected EditText searchEdit;
	protected ImageView title;

	/**
	 * The view that got the last ACTION_DOWN in onTouchButton. An ACTION_UP launches only on this
	 * same view, and a cancel or pointer-up clears it.
	 */
	protected View onTouch;

	protected Point sizeScreen;
	protected ImageView backgroundImage;
	protected Bitmap backgroundBitmap = null;

	/**
	 * The saved profile picture file's last-modified time when it was last shown. 0 means no
	 * custom picture is shown, which is the state at start.
	 */
	private long profilePictureTimeStamp;

	protected HomeHeader homeHeader;
	/**
	 * The last PROFILE component found by initHeader. While it is null, the header's profile
	 * button stays hidden.
	 */
	protected Component componentProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so subclasses set
		// their layout only after this call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		componenDoesntCount = 0;

		// login wall check

		if(GlobalData.getSingleton(getSelfActivity()).plugin.isBooleanLoginWall() &&GlobalData.getSingleton(getSelfActivity()).token==null){
            Intent i = new Intent(getSelfActivity(),BaseLogin.class);
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing back on
            // the login screen cannot return here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}
		
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			// A caller can pass "token_invalid_message" to have that text shown in an alert when
			// this screen opens.
			String text = bundle.getString("token_invalid_message",null);
			if(text!=null){
				AppUtility.showAlertOneNeutral(getSelfActivity(), text);
			}
		}

		listOfBullets = new ArrayList<ImageView>();

		// global data
		sizeScreen = AppUtility.getScreenSize(this);
		// Fields are read from the singleton once here. If GlobalData later assigns new objects to
		// its fields, these copies still point to the old ones.
		GlobalData global = GlobalData.getSingleton(this);
		appDesign = global.appDesign;
		homeDesign = global.homeDesign;
		components = global.componentsData;
		appData = global.appData;
		isUpdated = global.isUpdated;
		handsetId = global.handsetId;
		colorTheme = global.colorTheme;
		drawableTheme = global.drawableTheme;

		// post app analytics

		PostAnalyticApp analytic = new PostAnalyticApp(this, appData.getAppId(),
				handsetId, getChannelType(), global.getAppVersion(), "3",global.getRegion(),	global.token);
		// Fire-and-forget: the analytics result is never inspected.
		analytic.executeAjax();

		hasCheckUpdate = false;
		searchContainerOpen = false;

		// Acts on download flags that getApplicationHandler set during an earlier run.
		downloadBackground();

		// check updated

		checkUpdate = new CheckUpdate(this, global.appData.getAppId(),
				global.getAppVersion(), global.handsetId, "3", checkUpdateHandler);
		// The field must be assigned before the call, because checkUpdateHandler reads
		// checkUpdate's results when the response arrives.
		checkUpdate.executeAjax();

		GetCategories getCategories  = new GetCategories(this,appData.getAppId()) {
			@Override
			public void run() {
				//save categories
				if(code==200 && listComponentCategories !=null){
					for(int i=0; i < listComponentCategories.length();i++){
						JSONObject categoriesComp = listComponentCategories.getJSONObject(i);
						if (categoriesComp.has("categories")) {
							if(!categoriesComp.isNull("categories")){
								try {
									JSONArray categories = categoriesComp.getJSONArray("categories");
									int compId = categoriesComp.getInt("comp_id");
									CacheJsonItem.saveCategoryItems(compId,getContext(),categories);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else {

								//save null array
								try {
									int compId = categoriesComp.getInt("comp_id");
									CacheJsonItem.saveCategoryItems(compId,getContext(),null);
								}
								catch (Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		};

		getCategories.executeAjax();
	}

	/**
	 * Two independent passes, one for the app background and one for the home background. Each
	 * runs only when its preference flag is true and the design gives a background. The flag is
	 * cleared only when the downloader reports the file saved, so a failed download is attempted
	 * again on the next onCreate.
	 */
	protected void downloadBackground(){
		SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
				Context.MODE_PRIVATE);

		if(shared.getBoolean(Constant.SettingAppBackgroundDownload, false)){
			if(appDesign.getBackground()!=null){
				File fileOutput = getFileStreamPath(Constant.AppDesignBackground);
				ImageDownloader imageDownloader =  new ImageDownloader(this, appDesign.getBackground(), false, fileOutput,false,new ImageDownloadFinish() {
					@Override
					public void onFinish(Bitmap image,boolean is_file_saved) {
						if(is_file_saved){
							SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putBoolean(Constant.SettingAppBackgroundDownload, false);
							editor.commit();

						}
					}
				});
				imageDownloader.execute();
			}
		}

		if(shared.getBoolean(Constant.SettingHomeBackgroundDownload, false)){
			if(homeDesign.getBackground()!=null){
				File fileOutput = getFileStreamPath(Constant.HomeBackground);
				ImageDownloader imageDownloader =  new ImageDownloader(this, homeDesign.getBackground(), false,fileOutput,false,new ImageDownloadFinish() {
					@Override
					public void onFinish(Bitmap image,boolean is_file_saved) {
						if(is_file_saved){
							SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putBoolean(Constant.SettingHomeBackgroundDownload, false);
							editor.commit();

						}
					}
				});
				imageDownloader.execute();
			}
		}
	}

	/**
	 * Needs the content view already set, since it looks up action_bar_container. It must run
	 * before onResume, which uses homeHeader.
	 */
	protected void initHeader(){
		containerHeader  =  (RelativeLayout) findViewById(R.id.action_bar_container);
		homeHeader = new HomeHeader(getSelfActivity());
		containerHeader.addView(homeHeader);
		// The loop does not stop at the first match: with two PROFILE components, componentProfile
		// is the second and the count rises by two.
		for (Component component : components) {
			if(component.getType()==ComponentType.PROFILE) {
				componentProfile = component;
				componenDoesntCount++;
			}
		}

		if(componentProfile==null) {
			homeHeader.getButtonProfile().setVisibility(View.GONE);
		}
		else{
			homeHeader.getButtonProfile().setImageResource(drawableTheme.icon_profile);
		}
		homeHeader.setBackgroundColor(appDesign.getBackground_nav_style());
		homeHeader.getButtonNotification().setImageResource(drawableTheme.icon_notification);
		homeHeader.getButtonSearch().setImageResource(drawableTheme.icon_search);
		homeHeader.getButtonCart().setImageResource(drawableTheme.icon_cart);

		// One listener shared by all four header buttons, which dispatches on view identity. For a
		// PROFILE component getComponentIntent always builds a login or profile intent, so the
		// profile branch never receives null.
		OnClickListener onClickHeader = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.equals(homeHeader.getButtonProfile()) && componentProfile != null){
					Intent i = getComponentIntent(componentProfile);
					i = componentProfile.saveToIntent(i);
					startActivity(i);
				}
				else if(v.equals(homeHeader.getButtonSearch())){
					setSearchContainerOpen(true);
				}
				else if (v.equals(homeHeader.getButtonNotification())) {
					Intent i =
							new Intent(getSelfActivity(),BaseTemplateListNotification.class);
					// The notification list is started with a "dummy" extra of -1.
					i.putExtra("dummy",-1);
					startActivity(i);
				}
				else if(v.equals(homeHeader.getButtonCart())){
					Intent i =
							new Intent(getSelfActivity(),BaseCartDetail.class);
					startActivity(i);
				}
			}
		};
		homeHeader.getButtonProfile().setOnClickListener(onClickHeader);
		homeHeader.getButtonSearch().setOnClickListener(onClickHeader);
		homeHeader.getButtonNotification().setOnClickListener(onClickHeader);
		homeHeader.getButtonCart().setOnClickListener(onClickHeader);


	}

	/**
	 * Runs on every onResume. With a token, it re-fetches when the saved file is missing or newer
	 * than the time recorded at the last display. On the first resume the timestamp is 0, so any
	 * existing file triggers a fetch. After a display the times match, and the fetch is skipped
	 * until the file changes. Without a token, a shown picture is reset once to the default icon.
	 */
	protected void downloadProfileImage(){
		boolean download = false;
		if(GlobalData.getSingleton(getSelfActivity()).token!=null){
			File fileOutput = getFileStreamPath("save_profile_picture");
			if(fileOutput.exists()){

				if(fileOutput.lastModified()> profilePictureTimeStamp){
					download = true;
				}
			}else{
				download = true;
			}
			if(download){

				// The avatar URL comes from the user profile request. An empty or missing avatar
				// leaves the header as it is.
				final GetUser getProfile =  new GetUser(BaseHomepageActivity.this,GlobalData.getSingleton(BaseHomepageActivity.this).token,GlobalData.getSingleton(BaseHomepageActivity.this).appData.getAppId());
				getProfile.setFinishHandler(new Runnable() {
					@Override
					public void run() {
						if(getProfile.avatar !=null && getProfile.avatar.length()>0){
							File fileOutput = getFileStreamPath("save_profile_picture");
							// The image is loaded at the header button's pixel width, and 0 is
							// passed for the height.
							int width = getResources().getDimensionPixelSize(R.dimen.appsterize_header_button_size);

							LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
								@Override
								public void onImageFinishLoad(Bitmap result) {
									if(result!=null){
										homeHeader.setProfilePicture(result, drawableTheme.icon_profile);
										File fileOutput = getFileStreamPath("save_profile_picture");
										// Records the file time right after showing the picture,
										// so the next resume's comparison finds it equal and skips
										// the request.
										profilePictureTimeStamp = (long) fileOutput.lastModified();
									}
								}
							};
							CacheFileImage.loadAndDownloadFileImage(getSelfActivity(),fileOutput,getProfile.avatar,width,0,true,onFinish);
						}
					}
				});
				getProfile.executeAjax();
			}
		}else{
			if(profilePictureTimeStamp>0){
				profilePictureTimeStamp = 0;
				homeHeader.setProfilePicture(null,drawableTheme.icon_profile);
			}
		}
	}

	/**
	 * Hides the keyboard before leaving and passes the typed text, which may be empty, as the
	 * "searchtext" extra.
	 */
	protected void goToSearchPage() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		Intent i = new Intent(BaseHomepageActivity.this,BaseTemplateListSearch.class);
		i.putExtra("searchtext", searchEdit.getText().toString());
		startActivity(i);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void setSearchContainerOpen(boolean open){
		searchContainerOpen = open;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			searchContainer.animate().cancel();
			if(open){
				AnimatorListener searchContainerListenerEnd = new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {

						searchEdit.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(searchEdit,0);

					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				};

				// Alpha is reset to 0 before the container becomes visible, so the view never
				// flashes at full opacity before the fade starts.
				searchContainer.setAlpha(0);
				searchContainer.setVisibility(View.VISIBLE);
				searchContainer.animate().alpha(1).setListener(searchContainerListenerEnd);

			}else{
				AnimatorListener searchContainerListenerEnd = new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						searchContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				};

				searchContainer.animate().alpha(0).setListener(searchContainerListenerEnd);
			}

		}else{
			if(open){
				searchContainer.setVisibility(View.VISIBLE);
			}else{
				searchContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hook that setBackground calls after each successful bitmap load, which subclasses can
	 * override. Here it does nothing.
	 */
	protected void adjustBackground(){
		if(backgroundBitmap!=null){

		}
	}

	/**
	 * Tries three sources in order: the downloaded file, then the bundled asset at
	 * getBackroundPath, then the plain background color. Bitmaps target twice the screen width, so
	 * a 1080-pixel screen asks for 2160. If the design's background string is null or empty, only
	 * the color is used.
	 */
	protected void setBackground() {
		int width = AppUtility.getScreenSize(this).x*2;
		if (homeDesign.getBackground() != null && homeDesign.getBackground().length()>0 ){
			File fileOutput = getFileStreamPath(Constant.HomeBackground);
			if(fileOutput.exists()){
				try {

					FileInputStream inputStream = new FileInputStream(fileOutput);
					// The first pass only produces the decode options. The stream is then
					// reopened, because that pass has consumed it.
					BitmapFactory.Options options = LoadImageRuntime.loadImage(this, inputStream, width, 0, true);
					inputStream.close();
					inputStream = new FileInputStream(fileOutput);
					backgroundBitmap = BitmapFactory.decodeStream(inputStream,null,options);
					inputStream.close();
					backgroundImage.setImageBitmap(backgroundBitmap);
					adjustBackground();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			// Reached when the file is missing or failed to decode. The asset goes through the
			// same two-pass decode.
			if(backgroundBitmap==null){

				try {
					InputStream inputStream = getAssets().open(homeDesign.getBackroundPath());
					BitmapFactory.Options options = LoadImageRuntime.loadImage(this, inputStream, width, 0, true);
					inputStream.close();
					inputStream = getAssets().open(homeDesign.getBackroundPath());
					backgroundBitmap = BitmapFactory.decodeStream(inputStream,null,options);
					inputStream.close();
					backgroundImage.setImageBitmap(backgroundBitmap);
					adjustBackground();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			if(backgroundBitmap==null && homeDesign.getBackgroundColor()!=null){
				backgroundImage.setImageDrawable(new ColorDrawable(homeDesign.getBackgroundColor()));
			}
		}
		else if (homeDesign.getBackgroundColor()!=null){
			backgroundImage.setImageDrawable(new ColorDrawable(homeDesign.getBackgroundColor()));
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the home screen closes the search box and refreshes the notification
		// badge, the profile picture and the cart badge.
		setSearchContainerOpen(false);
		getNotification();
		downloadProfileImage();
		
		if(GlobalData.getSingleton(getSelfActivity()).plugin.getCart()){
			CartProduct cartProduct = new CartProduct(getSelfActivity());

			homeHeader.setCartAvailable(true);
			// The cart count is read fresh on each resume, so changes made on other screens show
			// up when the user returns.
			homeHeader.setCountCart(cartProduct.getCountItemCart());

		}else{
			homeHeader.setCartAvailable(false);
		}

	}

	/**
	 * Updates the badge only when data was retrieved, otherwise the previous count stays. Without
	 * a token, the locally marked notifications are subtracted: a server count of 7 with 3 marked
	 * shows 4.
	 */
	private void getNotification() {

		final GetNotificationItems getNotificationItems = new GetNotificationItems(getSelfActivity(), appData.getAppId(), 0, 1, GlobalData.getSingleton(getSelfActivity()).token);
		getNotificationItems.setFinishHandler(new Runnable() {
			@Override
			public void run() {
				if (getNotificationItems.isDataRetrieved) {
					MarkNotification markNotification = MarkNotification.getSingleton(getSelfActivity());
					int count = getNotificationItems.count;

					if (GlobalData.getSingleton(getSelfActivity()).token == null) {
						count = count - markNotification.getListOfMarkNotification().size();
					}

					homeHeader.setCountNotification(count);
				}
			}
		});
		getNotificationItems.executeAjax();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(backgroundBitmap!=null){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if(bitmapTitle!=null){
			bitmapTitle.recycle();
			bitmapTitle = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if(v instanceof HomeGridButton){
			intent = getComponentIntent(((HomeGridButton) v).getComponent());
			if(intent!=null){
				intent = ((HomeGridButton) v).getComponent().saveToIntent(intent);
				startActivity(intent);
			}
		}
		else if(v instanceof HomeListTextView){
			intent = getComponentIntent(((HomeListTextView) v).getComponent());
			if(intent!=null){
				intent = ((HomeListTextView) v).getComponent().saveToIntent(intent);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open search box. The next clears the GlobalData
		// singleton and then leaves, so the next launch rebuilds it.
		if(searchContainerOpen){
			setSearchContainerOpen(false);
		}else{
			GlobalData.forceNull();
			super.onBackPressed();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()== menuHorizontal.getId()){
			if(event.getAction()== MotionEvent.ACTION_UP){
				menuHorizontal.startScrollerTask();
			}
		}
		return false;
	}

	/**
	 * Gives press feedback by scaling the view to 0.9 on API 11 and above, and launches the
	 * component on ACTION_UP. Returning true consumes every event, so click listeners on these
	 * views do not fire from touch.
	 */
	protected final OnTouchListener onTouchButton = new OnTouchListener(){
		@SuppressLint("ClickableViewAccessibility")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					v.setScaleX(0.9f);
					v.setScaleY(0.9f);
				}
				onTouch = v;
				break;
			case MotionEvent.ACTION_UP:
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					v.setScaleX(1f);
					v.setScaleY(1f);
				}

				// A launch is skipped when an earlier cancel or pointer-up cleared onTouch, or
				// when another button received a later ACTION_DOWN.
				if(v.equals(onTouch)){
					Component component = null;
					if(v instanceof HomeGridButton){
						component = ((HomeGridButton) v).getComponent();
					}else if(v instanceof HomeListTextView){
						component = ((HomeListTextView) v).getComponent();
					}
					Intent intent;
					if(component!=null){

						// Components flagged is_login equal to 1 need a token. Without one, only
						// an alert is shown and nothing starts.
						if(component.getIs_login()==1) {
                            GlobalData globalData = GlobalData.getSingleton(getSelfActivity());

                            if(globalData.token==null){
								AppUtility.showAlertOneNeutral(getSelfActivity(),"To access this menu you need to sign-in");
                            }else{
                                intent = getComponentIntent(component);
                                intent = component.saveToIntent(intent);
                                startActivity(intent);
                            }
                        }else{
							intent = getComponentIntent(component);
							intent = component.saveToIntent(intent);
							startActivity(intent);
						}
					}

				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					v.setScaleX(1f);
					v.setScaleY(1f);
				}
				onTouch = null;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					v.setScaleX(1f);
					v.setScaleY(1f);
				}
				onTouch = null;
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Starts at TEXT_SIZE_MIN and goes down one unit at a time until the text's bounds fit
	 * strictly inside the title view, so the result is never above TEXT_SIZE_MIN. The title must
	 * already be laid out with a nonzero size. For example, a 300x60 title whose text measures
	 * 320x30 at size 40 keeps shrinking until the width falls under 300.
	 */
	protected int getTitleSize(int TEXT_SIZE_MIN,String text){
		int fontSize = TEXT_SIZE_MIN;
		Paint sTextPaint = new Paint();
		Rect sTextRect = new Rect();

		View title = findViewById(R.id.title);
		int text_width,text_height;
		text_width = title.getWidth();
		text_height= title.getHeight();

		AppUtility.logD("FitText",  "calc text bount : "+text_width+"x"+text_height);
		boolean found_desired_size = false;
		while(!found_desired_size){
			//set the paint using the current proposal
			sTextPaint.setTextSize(fontSize);
			sTextPaint.getTextBounds(text, 0, text.length(), sTextRect);

			int text_check_w = sTextRect.width();
			int text_check_h = sTextRect.height();


			if (text_width > text_check_w && text_height > text_check_h) {
				found_desired_size = true;

			}else{
				fontSize--;
			}
		}
		return fontSize;
	}

	protected Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
		Bitmap out; 

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.LEFT);
		// The baseline sits at the rounded ascent height. With an ascent of -18.5, the baseline is
		// 19.
		float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative

		int width = (int) (paint.measureText(text) + 0.5f); // round
		// Height is the baseline plus the descent, rounded. With a baseline of 19 and a descent of
		// 4.9, the bitmap is 24 pixels tall.
		int height = (int) (baseline + paint.descent() + 0.5f);

		try{
			out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(out);

			canvas.drawText(text, 0, baseline, paint);
		}catch(Exception e){
			// If bitmap creation fails, for example because an empty string gives a width of 0,
			// null is returned instead of a bitmap.
			out = null;
		}

		return out;

	}

    /**
     * Use this to add or remove menu on home page for profile menu
     * @return true if the menu is shown, false otherwise
     */
    public boolean isComponentShow(Component component) {
        // PROFILE is left off the home items because the header's profile button opens it, and
        // initHeader counts it in componenDoesntCount.
        if(component.getType()==ComponentType.PROFILE){
            return false;
        }

        return true;
    }

    public Intent getComponentIntent(Component component){
		// Fixed types are checked first: ABOUT, PROFILE, FAVORITE and RESERVATION. Then
		// single-item components go to their detail screen. Then components with cached categories
		// go to the category list. Everything else goes to goToComponent. PROFILE and FAVORITE
		// open the login screen when there is no token.
		Intent intent = null;
		if(component.getType()==ComponentType.ABOUT) {

			intent = new Intent(this, BaseAboutDetail.class);

		} else if(component.getType()==ComponentType.PROFILE) {

			if(GlobalData.getSingleton(this).token==null) {

				intent = new Intent(this, BaseLogin.class);

			} else {
				getApplicationContext().getPackageName();
				// The alumni_app resource flag chooses between the two profile screens.
				if (getResources().getBoolean(R.bool.alumni_app)) {
					intent = new Intent(this, BaseProfileAlumni.class);
				} else {
					intent = new Intent(this, BaseProfile.class);
				}
			}

		} else if(component.getType()==ComponentType.FAVORITE) {
			if(GlobalData.getSingleton(this).token==null) {
				intent = new Intent(this, BaseLogin.class);
			} else {
				intent = new Intent(this, BaseTemplateListFav.class);
			}

		}else if(component.getType()==ComponentType.RESERVATION){

			intent = new Intent(this, BaseReservationPickItem.class);

		}
		else if(component.getIsSingleItem()==1){
			intent =  ComponentType.getDetailIntent(this, component.getType());
		}else{


			// Reads the categories that onCreate's request cached. If nothing usable has been
			// saved, because the request has not finished or the entry was null or empty, the
			// template screen opens instead.
			JSONArray categories = CacheJsonItem.loadCategoryItems(component.getComponentId(), this);
			if(categories!=null && categories.length()!=0){
				intent = new Intent(this, BaseCategoryList.class);
			}else{

				intent = goToComponent(component, this);

			}
		}
		return intent;
    }

	/**
	 * Picks the list or grid template activity for the component,
	 * by its type or its layout collection code.
	 */
	public static Intent goToComponent(Component component, Context context){
		int layoutCode = 0;
		// A code that is null or not a number leaves layoutCode at 0, which ends in the default
		// List101 template.
		try{
			layoutCode = Integer.parseInt(component.getLayoutCollectionCode());
		}catch(Exception e){
			e.printStackTrace();
		}

		AppUtility.logD("test", "layout code "+layoutCode);

		Intent intent;
		// Type checks come before the layout code, so ROOMS, MENUS, TICKETS and TABLES ignore the
		// code. VIDEOS gets List111 only while the pidioo resource flag is true.
		if(component.getType()==ComponentType.ROOMS){
			intent =  new Intent(context,BaseTemplateGrid107.class);
		}else if(component.getType()==ComponentType.MENUS){
			intent =  new Intent(context,BaseTemplateGrid108.class);
		}else if(component.getType()==ComponentType.TICKETS){
			intent =  new Intent(context,BaseTemplateList109.class);
		}
		else if(component.getType()==ComponentType.TABLES){
			intent =  new Intent(context,BaseTemplateGrid110.class);
		}
		else if(context.getResources().getBoolean(R.bool.pidioo) && component.getType()==ComponentType.VIDEOS) {
			intent =  new Intent(context,BaseTemplateList111.class);
		}
		else if (layoutCode == 101) {

			intent =  new Intent(context,BaseTemplateList101.class);

		} else if (layoutCode == 102) {

			intent =  new Intent(context,BaseTemplateList102.class);

		} else if (layoutCode == 103) {

			intent =  new Intent(context,BaseTemplateGrid103.class);

		} else if (layoutCode == 104) {

			intent =  new Intent(context,BaseTemplateGrid104.class);

		}else if (layoutCode == 105) {

			intent =  new Intent(context,BaseTemplateList105.class);

		}else if (layoutCode == 106) {

			intent =  new Intent(context,BaseTemplateList106.class);
        }else{

			// Codes outside 101 to 106 also land here. A code of "107" opens List101, not Grid107,
			// which is chosen only by the ROOMS type.
			intent =  new Intent(context,BaseTemplateList101.class);
        }
		return intent;
	}

	protected CheckUpdate checkUpdate=null;

	/**
	 * If the server reports an update, the new version is stored and the full config is fetched.
	 * If there is no update but the versions match, the stored server_version (default 1) is
	 * compared with the APK's integer resource. On a mismatch, the new value is saved and the
	 * config is fetched again. For example, a stored 1 against a resource of 2 writes 2 and
	 * fetches, and later starts find them equal and skip.
	 */
	private Runnable checkUpdateHandler = new Runnable() {

		@Override
		public void run() {

			GlobalData global = GlobalData.getSingleton(BaseHomepageActivity.this);

			hasCheckUpdate = true;

			if (checkUpdate.isDataRetrieved) {
				if (checkUpdate.is_update == 1) {
					global.setAppVersion(checkUpdate.version);
					getApplication =  new GetApplications(BaseHomepageActivity.this,getApplicationHandler,global.appData.getAppId()+"",global.getAppVersion(),"3");
					getApplication.executeAjax();
				} else {
					if(global.getAppVersion().equals(checkUpdate.version)){
						SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
								Context.MODE_PRIVATE);

						int server_version = shared.getInt(Constant.ServerVersion, 1);

						int serverFromApk = getResources().getInteger(R.integer.server_version);

						if(serverFromApk!=server_version){
							SharedPreferences.Editor editor = shared.edit();
							editor.putInt(Constant.ServerVersion,serverFromApk);
							editor.apply();

							global.setAppVersion(checkUpdate.version);
							getApplication =  new GetApplications(BaseHomepageActivity.this,getApplicationHandler,global.appData.getAppId()+"",global.getAppVersion(),"3");
							getApplication.executeAjax();

						}
					}

				}
			}
		}
	};

	protected GetApplications getApplication=null;
	/**
	 * Runs only after a fetch started by checkUpdateHandler, so checkUpdate is already set when
	 * its version is read. On HTTP 200 it overwrites the stored config with the raw response, then
	 * sets has_update, a download flag for each component icon and both background download flags,
	 * and stores the version. Later starts act on these flags, as downloadBackground does.
	 */
	private Runnable getApplicationHandler = new Runnable() {

		@Override
		public void run() {
			if (getApplication.code==200) {

				try {


					// If writing the file throws, control jumps to the catch before any preference
					// is edited, so no flags or version are stored for that response.
					FileOutputStream fos = openFileOutput(Constant.AppConfig, Context.MODE_PRIVATE);
					fos.write(getApplication.result.getBytes());
					fos.close();

					SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();
					editor.putBoolean("has_update", true);
					Component component ;
					for(int i =0;i<components.size();i++){
						component = components.get(i);
						editor.putBoolean(Constant.SettingComponentIconDownload+component.getComponentId(), true);
					}
					editor.putBoolean(Constant.SettingAppBackgroundDownload, true);
					editor.putBoolean(Constant.SettingHomeBackgroundDownload, true);
					editor.putString(Constant.AppVersion, checkUpdate.version);
					editor.apply();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	};

}
