/*
 * Builds a homepage that lists every component passing isComponentShow in a ListView, pairing each
 * row with an icon bitmap decoded to fit the screen width. Components and bitmaps go into two
 * lists filled in step, so a row position indexes both. A tap turns the matching component into an
 * intent and starts it. Icons come from the stored icon file, then from assets, then from the
 * theme's default drawable, and a download can rewrite the stored file for later loads. The header
 * title is replaced on every resume, and a one-time preference flag shows an update toast.
 */
package com.cyladex.dranefen.controller.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.ImageDownloader;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaseHomepageThree extends BaseHomepageActivity {

	/**
	 * Log tag used by onRestart.
	 */
	private static String TAG = "homepage3";
	private AdapterHome3 adapterHome3;
	private ListView listView;
	private TextView textTitle;
	/**
	 * Holds one bitmap for each entry of listComponents, at the same index; both lists are handed
	 * to AdapterHome3 together.
	 */
	private ArrayList<Bitmap> listComponentBitmaps;
	private ArrayList<Component> listComponents;
	
	@SuppressLint("ClickableViewAccessibility") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface RobotoBold = Fonts
				.getTypeFace("fonts/RobotoCondensed-Regular.ttf", getApplication());
		
		setContentView(R.layout.activity_home_three);
		

		backgroundImage = (ImageView) findViewById(R.id.background);

		mainContent = (RelativeLayout) findViewById(R.id.main_content);
		listView = (ListView) findViewById(R.id.listview);
		searchContainer = (RelativeLayout) findViewById(R.id.searchContainer);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		
		initHeader();
		textTitle = homeHeader.getTextTitle();
		textTitle.setVisibility(View.VISIBLE);
		// The app name shows only until onResume, which runs right after onCreate and overwrites
		// the title.
		textTitle.setText(appData.getName());
		
		setBackground();
        
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Search, Done and Go all open the search page; any other action returns false so
				// the keyboard's default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					goToSearchPage();
					handled = true;
				}
				return handled;
			}
		});

		// Both lists grow only together inside the loop below, so index i in one always matches
		// index i in the other; hidden components get neither an entry nor a bitmap.
		listComponents = new ArrayList<Component>();
		listComponentBitmaps = new ArrayList<Bitmap>();

		// Screen width in pixels is the target width for every icon decode.
		int widthScreen = AppUtility.getScreenSize(getSelfActivity()).x;
		for (Component component : this.components) {
			if (isComponentShow(component)) {
				listComponents.add(component);
				listComponentBitmaps.add(imageBitmap(widthScreen, component));
			}
		}
		
		adapterHome3 = new AdapterHome3(getSelfActivity(),RobotoBold,listComponents, listComponentBitmaps);
		listView.setAdapter(adapterHome3);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is valid for listComponents because the adapter was built from this
				// same list.
				Component component = listComponents.get(position);
				Intent i = getComponentIntent(component);
				// A component that yields no intent is ignored instead of starting an activity.
				if (i != null) {
					i = component.saveToIntent(i);
					startActivity(i);
				}
			}
		});
		
		// has_update works as a one-shot flag: its presence, not its value, triggers the toast,
		// and removing it with commit means the toast shows once until the flag is written again.
		SharedPreferences shared = getSharedPreferences(Constant.ClientConfig, 0);
    	String key = "has_update";
    	if (shared.contains(key)) {
    		AppUtility.doToast(getApplicationContext(), "This application content has been updated");
    		SharedPreferences.Editor editor = shared.edit();
    		editor.remove(key);
    		editor.commit();
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
		// With no token the fixed label is shown; otherwise the stored user name replaces the app
		// name set in onCreate.
		if (globalData.token == null) {
			textTitle.setText("Pidioo");
		} else {
			textTitle.setText(globalData.userName);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtility.logD(TAG, "onRestart");
	}

	/**
	 * Returns the icon for one component. With no icon URL it decodes the theme default. Otherwise
	 * it tries the stored icon file, then the asset at getIconPath, then the theme default, moving
	 * to the next source whenever the previous one leaves the bitmap null.
	 */
	private Bitmap imageBitmap(int widthScreen, Component component) {

		DrawableTheme drawableTheme = GlobalData.getSingleton(getSelfActivity())
				.drawableTheme;
		
		Bitmap bm = null;

		if (component.getIcon() == null) {
			bm = BitmapFactory.decodeResource(getResources(),
					ComponentType.getComponentIconDefault(
							component.getType(),
							drawableTheme));
		} else {

			try {
				// The file is opened twice: the first stream only feeds
				// LoadImageRuntime.loadImage, which returns decode options for the screen width,
				// and a fresh stream is then decoded from its start with those options.
				InputStream input = openFileInput(Constant.ComponentIcon
						+ component.getComponentId());
				BitmapFactory.Options option = LoadImageRuntime.loadImage(this,
						input, widthScreen, 0, true);
				input.close();

				input = openFileInput(Constant.ComponentIcon
						+ component.getComponentId());
				bm = BitmapFactory.decodeStream(input, null, option);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final String settingCompIcon = Constant.SettingComponentIconDownload
					+ component.getComponentId();
			SharedPreferences shared = this.getSharedPreferences(
					Constant.ClientConfig, 0);
			// The download starts when the per-component key is absent or set to true; a stored
			// false skips it.
			if (!shared.contains(settingCompIcon)
					|| shared.getBoolean(settingCompIcon, false)) {
				File fileOutput = this.getFileStreamPath(Constant.ComponentIcon
						+ component.getComponentId());
				ImageDownloader downloader = new ImageDownloader(
						getSelfActivity(), component.getIcon(), false,
						fileOutput, false,
						new ImageDownloader.ImageDownloadFinish() {

							@Override
							public void onFinish(Bitmap bitmap,
									boolean isSaveDataSucces) {
								// After a successful save the key is removed; the returned bitmap
								// is not used here, only the file written to fileOutput.
								if (isSaveDataSucces) {
									SharedPreferences shared = BaseHomepageThree.this
											.getSharedPreferences(
													Constant.ClientConfig, 0);
									SharedPreferences.Editor editor = shared
											.edit();
									editor.remove(settingCompIcon);
									editor.commit();
								}
							}
						});
				// bm was decoded before this download started, so a refreshed file only shows up
				// the next time the icon is loaded.
				downloader.execute();
			}

			// Asset fallback when the stored file gave no bitmap, using the same two-pass decode
			// as above.
			if (bm == null) {
				try {
					InputStream input = getAssets().open(
							component.getIconPath());
					BitmapFactory.Options option = LoadImageRuntime.loadImage(
							this, input, widthScreen, 0, true);
					input.close();

					input = getAssets().open(component.getIconPath());
					bm = BitmapFactory.decodeStream(input, null, option);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Last resort when neither the stored file nor the asset decoded.
			if (bm == null) {
				bm = BitmapFactory.decodeResource(
						getResources(),
						ComponentType.getComponentIconDefault(
								component.getType(), drawableTheme));
			}
		}
		
		return bm;
	}
}
