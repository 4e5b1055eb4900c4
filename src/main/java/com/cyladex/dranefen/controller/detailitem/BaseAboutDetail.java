/*
 * Shows the app's about screen from the global application data: name, description, website,
 * Facebook and Twitter links, the icon, a rate button and a contact form. The base detail activity
 * calls the hooks here. setViewItem must run before setViewTypeface, setViewItemDesign,
 * setViewItemContent and emptyViewItem, since they all dereference the views it looks up. Content
 * comes from GlobalData and not from a fetched item, so the list, detail-content and statistic
 * hooks are empty and loadItem just reports success. onClick routes every tap: the back button,
 * the contact form posted through PostContactUs, and the links, which open a browser or the store.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostAnalyticComponent;
import com.cyladex.dranefen.api.PostContactUs;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.header.NormalHeader;
import com.cyladex.dranefen.data.ApplicationData;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.AboutItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view, so all taps arrive in onClick.
 */
public class BaseAboutDetail extends BaseActivityDetail implements
		android.view.View.OnClickListener {
	static String TAG = "aboutdetail";
	private TextView title;
	private TextView about;
	private TextView website;
	private TextView facebook;
	private TextView twitter;
	private Button buttonRate;
	private ImageView thumbnail;
	private NormalHeader normalHeader;

	private EditText name;
	private EditText email;
	private EditText message;
	private Button sendMessage;
	
	/**
	 * When set, link taps read their URLs from this item; when null, they use the text shown in
	 * the link views.
	 */
	private AboutItem aboutItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TemplateItem getTemplateItem() {
		return null;
	}

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_about_detail);
		// component is supplied by the base activity and must already be set here, since its name
		// becomes the action bar title.
		String titleActionBar = component.getName();
		setActionBarTitleAndActionBarLine(titleActionBar);
	}

	@Override
	public void initHeader() {
		super.initHeader();

		normalHeader = new NormalHeader(getSelfActivity());
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		normalHeader.setLayoutParams(params);
		containerHeader.addView(normalHeader);
		// The back tap is routed to onClick, which compares the tapped view against this button.
		normalHeader.getButtonBack().setOnClickListener(this);
	}

	@Override
	public void loadItemFromList() {
	}

	@Override
	protected void getDetailContent() {
	}

	@Override
	protected void doAnalytic(int itemId) {
		// The itemId argument is not used; the analytic is posted for this component with the
		// handset id, channel type, region and token from GlobalData.
		GlobalData global = GlobalData.getSingleton(this);
		PostAnalyticComponent analytic = new PostAnalyticComponent(getSelfActivity(),
				component.getComponentId(), global.handsetId, getChannelType(),
				global.getRegion(), global.token);
		analytic.executeAjax();
	}

	@Override
	protected void getDetailStatistic() {
	}

	@Override
	protected void setViewItem() {
		// background is a field of the base class, filled here alongside this screen's own views.
		background = (ImageView) findViewById(R.id.background);
		title = (TextView) findViewById(R.id.title);
		about = (TextView) findViewById(R.id.about);
		website = (TextView) findViewById(R.id.website);
		facebook = (TextView) findViewById(R.id.facebook);
		twitter = (TextView) findViewById(R.id.twitter);
		buttonRate = (Button) findViewById(R.id.rate);
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		message = (EditText) findViewById(R.id.message);
		sendMessage = (Button) findViewById(R.id.send_message);
	}

	@Override
	protected void setViewTypeface() {
		Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf",
				getSelfActivity());
		Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf",
				getSelfActivity());
		Typeface RobotoCondensedRegular = Fonts.getTypeFace(
				"fonts/RobotoCondensed-Regular.ttf", getSelfActivity());
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf",
				getSelfActivity());

		// Only the labels get custom faces; the form fields and buttons keep their default face.
		title.setTypeface(RobotoBold);
		twitter.setTypeface(RobotoRegular);
		website.setTypeface(RobotoRegular);
		facebook.setTypeface(RobotoRegular);
		about.setTypeface(RobotoCondensedRegular);

	}

	/**
	 * Returning false from both menu callbacks keeps the options menu from being shown on this
	 * screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
 
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	protected void setViewItemDesign() {
		title.setTextColor(appDesign.getPrimaryFontColor());
		twitter.setTextColor(appDesign.getSecondaryFontColor());
		about.setTextColor(appDesign.getSecondaryFontColor());
		website.setTextColor(appDesign.getSecondaryFontColor());
		facebook.setTextColor(appDesign.getSecondaryFontColor());
		name.setTextColor(appDesign.getSecondaryFontColor());
		email.setTextColor(appDesign.getSecondaryFontColor());
		message.setTextColor(appDesign.getSecondaryFontColor());
		
		// Hints use the secondary font colour at alpha 128 of 255, about half opacity; for example
		// 0xFF336699 becomes 0x80336699.
		int colorHint = appDesign.getSecondaryFontColor();
		int r = Color.red(colorHint);
		int g = Color.green(colorHint);
		int b = Color.blue(colorHint);
		int a = 128;
		colorHint = Color.argb(a, r, g, b);
		name.setHintTextColor(colorHint);
		email.setHintTextColor(colorHint);
		message.setHintTextColor(colorHint);
		
		// OR-ing in the underline flag keeps whatever paint flags the views already have while
		// underlining the link text.
		twitter.setPaintFlags(twitter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		website.setPaintFlags(website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		facebook.setPaintFlags(facebook.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
		globalData.applyButtonStyle(buttonRate);
		globalData.applyButtonStyle(sendMessage);
		
		// give both buttons the width of the wider one
		sendMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this run once; otherwise the setLayoutParams
				// calls below would trigger another layout pass and call it again.
				AppUtility.removeGlobalLayoutListener(sendMessage, this);
				
				ViewGroup.LayoutParams paramsSend = sendMessage.getLayoutParams();
				ViewGroup.LayoutParams paramsRate = buttonRate.getLayoutParams();
				// Widths are only known after layout, which is why this runs in a global layout
				// callback; with rate at 200 px and send at 240 px, both become 240.
				int width = buttonRate.getWidth();
				if(sendMessage.getWidth()>buttonRate.getWidth()){
					width = sendMessage.getWidth();
				}
				paramsRate.width = width;
				paramsSend.width = width;
				sendMessage.setLayoutParams(paramsSend);
				buttonRate.setLayoutParams(paramsRate);
				
			}
		});
	}

	@Override
	protected void setViewItemContent() {
		GlobalData global = GlobalData.getSingleton(this);
		ApplicationData appData = global.appData;
		title.setText(appData.getName());
		about.setText(appData.getDescription());
		website.setText(appData.getWebsite());
		facebook.setText(appData.getFacebook());
		twitter.setText(appData.getTwitter());
		// The icon bitmap is requested at the screen width in pixels.
		int width = AppUtility.getScreenSize(getSelfActivity()).x;
		thumbnail.setImageBitmap(global.getIconBitmap(getSelfActivity(), width));
		
		// Null or empty links are hidden, so no blank underlined line is shown and such a view
		// cannot be tapped.
		if(appData.getWebsite()==null|| appData.getWebsite().length()==0){
			website.setVisibility(View.GONE);
		}
		if(appData.getFacebook()==null|| appData.getFacebook().length()==0){
			facebook.setVisibility(View.GONE);
		}
		if(appData.getTwitter()==null|| appData.getTwitter().length()==0){
			twitter.setVisibility(View.GONE);
		}

		website.setOnClickListener(this);
		facebook.setOnClickListener(this);
		buttonRate.setOnClickListener(this);
		twitter.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
	}

	/**
	 * No JSON is read; the screen's content comes from GlobalData, so the load simply reports
	 * success.
	 */
	@Override
	public boolean loadItem(JSONObject result, boolean buttonRefresh) {
		return true;
	}

	@Override
	protected void emptyViewItem() {
		// Clears text only; visibility set by setViewItemContent stays as it is.
		title.setText("");
		about.setText("");
		website.setText("");
		facebook.setText("");
		twitter.setText("");
		name.setText("");
		email.setText("");
		message.setText("");
	}

	@Override
	public void onClick(View v) {
		// The header button and the send button are matched by object equality, the link views
		// further down by their view ids.
		if(v.equals(normalHeader.getButtonBack())){
			onBackPressed();
		}else if(v.equals(sendMessage)){
			// Fields are checked in the order name, email, message; the first empty one raises an
			// alert and nothing is sent. Only emptiness is checked, not the email format.
			if(name.getText().length()==0){
				AppUtility.showAlertOneNeutral(getSelfActivity(),"Name cannot be empty.");
			}else if (email.getText().length()==0){
				AppUtility.showAlertOneNeutral(getSelfActivity(),"Email cannot be empty.");
			}else if (message.getText().length()==0){
				AppUtility.showAlertOneNeutral(getSelfActivity(),"Message cannot be empty.");
			}else{
				String textName = name.getText().toString();
				String textEmail = email.getText().toString();
				String textMessage = message.getText().toString();
				int appId = GlobalData.getSingleton(getSelfActivity()).appData.getAppId();
				Point screen = AppUtility.getScreenSize(getSelfActivity());
				PackageManager manager = this.getPackageManager();
		        // If the package lookup throws, the version stays empty and the handset string
		        // ends with a trailing space.
		        String appVersion="";
				try {
					appVersion = manager.getPackageInfo(this.getPackageName(), 0).versionName;
				} catch (Exception e) { e.printStackTrace(); }

		        String handset = screen.x + "x" + screen.y;
		        // Brand, model, OS release and screen size are joined with #, then the version is
		        // appended; a 1080x1920 screen with version 1.2 gives BRAND#MODEL#Android
		        // RELEASE#1080x1920 1.2.
		        handset = Build.BRAND+"#"+Build.MODEL+"#"+"Android "+Build.VERSION.RELEASE+"#"+handset+" "+appVersion;
				AppUtility.logD("ContactUs", "handset " + handset);

				
				final PostContactUs contactUs = new PostContactUs(getSelfActivity(), appId, textName, textEmail, textMessage,handset);
				// The finish handler dismisses and clears the loading dialog first, so a later
				// send creates a fresh one. The fields are cleared only on success; otherwise the
				// request's message is shown and the user's input is kept.
				contactUs.setFinishHandler(new Runnable(){
					@Override
					public void run() {
						if(loading!=null){
							loading.dismiss();
							loading = null;
						}
						if(contactUs.success){
							name.setText("");
							email.setText("");
							message.setText("");
							AppUtility.showAlertOneNeutral(getSelfActivity(), "Message sent.");
						}else{
							AppUtility.showAlertOneNeutral(getSelfActivity(), contactUs.message);
						}
					}
				});
				
				// The dialog is shown before the request starts, so it exists by the time the
				// finish handler tries to dismiss it.
				loading = AppUtility.showLoading(loading, getSelfActivity());
				contactUs.executeAjax();
				
			}	
		}else{
			// Both branches handle the same four views; only the source of the URL differs.
			if(aboutItem!=null){
				if (v.getId() == website.getId()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(aboutItem.getWebsite()));
					startActivity(browserIntent);
				} else if (v.getId() == facebook.getId()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(aboutItem.getFacebook()));
					startActivity(browserIntent);
				} else if (v.getId() == buttonRate.getId()) {
					// The market URI uses this app's package name, so the store opens on the app's
					// own listing; a missing store app is caught and reported with a toast.
					Uri uri = Uri.parse("market://details?id="
							+ this.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
						AppUtility.doToast(this, "launch market");
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						AppUtility.doToast(this, "Cannot launch the market");
					}
				} else if (v.getId() == twitter.getId()) {
					// please also manage if person doesnt have any twitter
					// account in their devices
					String url = "https://twitter.com/"
							+ aboutItem.getTwitter().substring(1);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(browserIntent);
				}
			}else{
				// Each URL here is the text currently displayed, as set from appData in
				// setViewItemContent. Website and Facebook taps catch a missing browser and show a
				// toast.
				if (v.getId() == website.getId()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(website.getText().toString()));
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						AppUtility.doToast(this, "Cannot open the link");
					}
				} else if (v.getId() == facebook.getId()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(facebook.getText().toString()));
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						AppUtility.doToast(this, "Cannot open the link");
					}
				} else if (v.getId() == buttonRate.getId()) {
					Uri uri = Uri.parse("market://details?id="
							+ this.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						AppUtility.doToast(this,
								"Cannot launch Google Play Application");
					}
				} else if (v.getId() == twitter.getId()) {
					// please also manage if person doesnt have any twitter
					// account in their devices
					String url = "https://twitter.com/"
							+ twitter.getText().toString().substring(1);
					// The view is only visible when its text is non-empty, so substring(1) always
					// has a character to drop.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(browserIntent);
				}	
			}
		}
		
	}
	
	/**
	 * The about screen offers no login, comment, link or item id, so these hooks return null and
	 * -1.
	 */
	@Override
	public Intent getLoginIntent() {
		return null;
	}

	@Override
	public Intent getCommentIntent() {
		return null;
	}

	@Override
	public String getLinkItem() {
		return null;
	}

	@Override
	public int getItemId() {
		return -1;
	}

	/**
	 * Scales only the alpha channel and rounds the result, leaving red, green and blue as they
	 * are; for example alpha 255 with factor 0.5 gives 127.5, rounded to 128.
	 */
	public int adjustAlpha(int color, float factor) {
	    int alpha = Math.round(Color.alpha(color) * factor);
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    return Color.argb(alpha, red, green, blue);
	}
}
