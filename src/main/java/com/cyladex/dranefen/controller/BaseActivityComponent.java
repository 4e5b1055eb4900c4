/*
 * Abstract screen base for showing one app component: on creation it pulls the token, screen size,
 * design and theme settings from GlobalData and records a notification mark passed in the intent.
 * Every setContentView(int) call inflates the layout and then builds the coloured header, so any
 * state the header needs must be set before inflating. setBackground loads a design background
 * from a private file, then from assets, then falls back to a solid colour, keeping the decoded
 * bitmap so onDestroy or recycleBackgroundBitmap can free it. Back navigation plays a reverse
 * slide unless this is the task's only activity.
 */
package com.cyladex.dranefen.controller;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseCommentListView;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.customui.PopUpShare;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.dranefen.util.ShareHelper;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public abstract class BaseActivityComponent extends BaseActivity{
	
	protected static String TAG ="BaseActivityComponent";
	/**
	 * Public intent-extra key for passing an item between screens.
	 */
	public static String INTENT_ITEM = "intent_item";
	
	protected String access_token;
	protected Point sizeScreen;
	protected Component component;
	protected AppDesign appDesign;
	protected boolean isUpdated;
	protected String handsetIdDefault;

	protected int drawable_refresh_button;

	protected RelativeLayout containerHeader;
	protected ImageView background;
    protected ImageView overlayBackground;
	protected TextView title;
	protected Bitmap backgroundBitmap;
    protected ProgressDialog loading;
    protected PopUpShare popUpShare;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android only honours window features requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Entry animation: the new screen slides in from the right while the previous one fades
        // out; onBackPressed plays the reverse.
        overridePendingTransition(R.anim.anim_in_right_to_left, R.anim.anim_fade_out);

		access_token = GlobalData.getSingleton(getSelfActivity()).token;
		sizeScreen = AppUtility.getScreenSize(this);

		GlobalData global = GlobalData.getSingleton(this);
		
		
		appDesign = global.appDesign;
		isUpdated = global.isUpdated;
		handsetIdDefault = global.handsetId;
		// set default drawable refresh button
		drawable_refresh_button = global.drawableTheme.refresh;


		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A missing SEND_MARK extra yields -1, so only marks of 0 or more are recorded.
			int mark = bundle.getInt("SEND_MARK", -1);
			if(mark >= 0){
				MarkNotification markNotification = MarkNotification.getSingleton(getSelfActivity());
				markNotification.addMark(mark);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after inflation because it looks up R.id.action_bar_container in the new layout; a
		// layout without that view leaves containerHeader null and the colour call throws.
		initHeader();
	}

	public String getHandsetIdDefault(){
		return handsetIdDefault;
	}
	
	public void initHeader(){
		containerHeader = (RelativeLayout)findViewById(R.id.action_bar_container);
		
		//set backgroud header
		int color = GlobalData.getSingleton(getSelfActivity()).appDesign.getBackground_nav_style();
		containerHeader.setBackgroundColor(color);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setActionBarTitleAndActionBarLine(String title){
		// On Honeycomb and later this base does nothing; subclasses show the title in their own
		// header.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			setTitle(title);
		}
	}
	
	public Intent getCommentIntent(){
		Intent intent = new Intent(this, BaseCommentListView.class);
		// component must already be set, since its state is copied into the intent extras.
		intent = component.saveToIntent(intent);
		return intent;
	}
	
	public Intent getLoginIntent(){
		Intent intent = new Intent(this, BaseLogin.class);
		return intent;
	}
	@Override
	protected void onResume() {

		super.onResume();
		access_token = GlobalData.getSingleton(getSelfActivity()).token;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		

		super.onDestroy();

		// Frees the native pixel memory at once instead of waiting for garbage collection.
		if(backgroundBitmap != null){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

	}

	protected void setBackground(AppDesign appDesign){

        // Target decode width is twice the screen width, e.g. 1440 px on a 720 px wide screen. The
        // background view must already be bound by the subclass; this class never assigns it.
        int width = AppUtility.getScreenSize(getSelfActivity()).x *2;

		if(appDesign.getBackground() != null && appDesign.getBackground().length() > 0){

			// First source: the file saved under Constant.AppDesignBackground in the app's private
			// files directory. It is opened twice: the first stream only yields the decode options
			// from LoadImageRuntime, the second is decoded with them.
			File fileOutput = getFileStreamPath(Constant.AppDesignBackground);
		    if(fileOutput.exists()){
		    	try{
		    		FileInputStream fileInputStream = new FileInputStream(fileOutput);
		    		BitmapFactory.Options option;
		    		try{
		    			option = LoadImageRuntime.loadImage(getSelfActivity(), fileInputStream, width, 0, true);
		    		}finally{
			    		fileInputStream.close();
		    		}
		    		FileInputStream decodeInput = new FileInputStream(fileOutput);
		    		try{
		    			backgroundBitmap = BitmapFactory.decodeStream(decodeInput, null, option);
		    		}finally{
		    			decodeInput.close();
		    		}
			    	background.setImageBitmap(backgroundBitmap);
		    	}catch(Exception e){
			    	e.printStackTrace();
			    }
		    }
			// Second source, tried when the file is missing or could not be decoded: the bundled
			// asset at getBackroundPath, read the same two-pass way.
			if(backgroundBitmap == null){
				try{
                    InputStream fileInputStream = getAssets().open(appDesign.getBackroundPath());
                    BitmapFactory.Options option =LoadImageRuntime.loadImage(getSelfActivity(), fileInputStream, width, 0, true);
					fileInputStream.close();
					InputStream decodeInput = getAssets().open(appDesign.getBackroundPath());
					try{
						backgroundBitmap = BitmapFactory.decodeStream(decodeInput, null, option);
					}finally{
						decodeInput.close();
					}
					background.setImageBitmap(backgroundBitmap);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
            // Last resort: a plain colour, used only when the design gives one; otherwise the view
            // keeps whatever it showed.
            if(backgroundBitmap == null &&  appDesign.getBackgroundColor() != null){
                background.setImageDrawable(new ColorDrawable(appDesign.getBackgroundColor().intValue()));
            }

        }else if(appDesign.getBackgroundColor() != null){
            background.setImageDrawable(new ColorDrawable(appDesign.getBackgroundColor().intValue()));
        }
	}

	public abstract Intent getDetailIntent();

	protected void onRefreshClick(){

	}

	public Component  getComponent(){
		return component;
	}

    public void shareFacebook(String title, String content, String link) {
        ShareHelper.shareFacebook(title, content, link, getSelfActivity());
	}

    public void shareTwitter(String link) {
        ShareHelper.shareTwitter(link, getSelfActivity());
	}

    public void shareEmail(String link) {
        ShareHelper.shareEmail(link, getSelfActivity());
	}

    public void showPopUpShare(String link){
        if(popUpShare == null){
            popUpShare = new PopUpShare(this);
        }
        // The popup is built once and reused; only its link changes per call.
        popUpShare.setLink(link);
        popUpShare.show();
    }

    @Override
    public void onBackPressed() {

        // Both branches go back; only a screen that is not the sole activity of its task plays the
        // exit slide.
        if(isLastActivity()){
            super.onBackPressed();

        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_out_left_to_right);
        }

    }

    protected boolean isLastActivity(){
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // Looks only at the first returned task, the foreground one, and treats this screen as
        // last when that task holds one activity and it is this class.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);

        return  tasks.get(0).numActivities == 1 && tasks.get(0).topActivity.getClassName().equals(this.getClass().getName());
    }

	public AppDesign getAppDesign(){
		return appDesign;
	}

    protected void recycleBackgroundBitmap() {
        if(backgroundBitmap != null){
			// The view is cleared first so it never draws the bitmap after it is recycled.
			if(background != null)background.setImageBitmap(null);


            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }



}
