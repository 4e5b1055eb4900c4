/*
 * Builds the grid form of the paged home menu. After binding the shared views, header, background
 * and search box, it renders the title text to a bitmap when any text is set. It then places the
 * visible components as HomeGridButtons, three to a row and three rows to a page, with one round
 * bullet per page. Each button's icon comes from setImage, which tries a stored file, then a
 * bundled asset, then a type default, and may start an ImageDownloader pointed at that stored
 * file. After the first layout pass the title is refitted; once the scroller is laid out, the grid
 * pictures shrink if three rows do not fit. onDestroy recycles each button's image.
 */
package com.cyladex.dranefen.controller.homepage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.ImageDownloader;
import com.cyladex.dranefen.customui.MenuHorizontalScrollView;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.itemgrid.HomeGridButton;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class BaseHomepageGrid extends BaseHomepageActivity {

	private static String TAG = "homepagegrid";
	
	/**
	 * Every grid button in display order; read by the height fit in the layout listener and by
	 * onDestroy to recycle images.
	 */
	protected ArrayList<HomeGridButton> listOfButtonMenus;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listOfButtonMenus = new ArrayList<HomeGridButton>();

		Typeface RobotoThin = Fonts.getTypeFace("fonts/Roboto-Thin.ttf",
				this.getApplication());

		setContentView(R.layout.activity_home_grid);
		title = (ImageView) this.findViewById(R.id.title);
		menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		backgroundImage = (ImageView) findViewById(R.id.background);
		mainContent = (RelativeLayout) findViewById(R.id.main_content);
		menuHorizontal = (MenuHorizontalScrollView) this
				.findViewById(R.id.horizontall_scroll);
		bulletContainer = (LinearLayout) this
				.findViewById(R.id.bullet_container);

		searchContainer = (RelativeLayout) this
				.findViewById(R.id.searchContainer);
		searchEdit = (EditText) this.findViewById(R.id.searchEdit);

		initHeader();

		menuHorizontal.setOnTouchListener(this);

		setBackground();

		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					goToSearchPage();
					handled = true;
				}

				return handled;
			}
		});

		int startSize = (int) AppUtility.spToPixel(this, 60);

		// Only non-empty title text is rendered; with null or empty text this method leaves
		// bitmapTitle unassigned.
		if (homeDesign.getText() != null && homeDesign.getText().length() > 0) {
			bitmapTitle = textAsBitmap(homeDesign.getText(), startSize,
					homeDesign.getTextColor(), RobotoThin);
			title.setImageBitmap(bitmapTitle);
			title.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		ImageView bulletExample = (ImageView) this
				.findViewById(R.id.bullet_example);
		LinearLayout.LayoutParams layOutBullet;

		bulletContainer.removeAllViews();

		int pageCount = 0;
		int iter = 0;

		// Three buttons per row and three rows per page, so a page holds nine: 10 shown components
		// start pages at iter 0 and 9 and rows at iter 0, 3, 6 and 9, giving a pageCount of 2.
		int maxIteration = 3;
		int maxRow = 3;

		LinearLayout pageLinearLayout = null;
		LinearLayout rowLinearLayout = null;
		SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
				MODE_PRIVATE);

		// Button width is a third of the screen and the picture is two thirds of that; a 1080 px
		// screen gives 360 px buttons and 240 px images.
		int widthHomeButtons = sizeScreen.x / maxRow;
		int widthImage = widthHomeButtons * 2 / 3;

		int imagePadding = AppUtility.dpToPx(5, getSelfActivity());
		LinearLayout.LayoutParams layoutHomeButton = new LinearLayout.LayoutParams(
				widthHomeButtons, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layOutPage = new LinearLayout.LayoutParams(
				sizeScreen.x, LinearLayout.LayoutParams.WRAP_CONTENT);
		layOutBullet = (LinearLayout.LayoutParams) bulletExample
				.getLayoutParams();

		Iterator<Component> iterator = components.iterator();

		// Loop listOfComponent
		while (iterator.hasNext()) {
			Component component = iterator.next();

			if (!isComponentShow(component))
				continue;

			// The page check comes before the row check, so at iter 0, 9, 18 the new row is added
			// to the freshly created page.
			if (iter % (maxIteration * maxRow) == 0) {
				// Page construction
				pageCount++;
				pageLinearLayout = new LinearLayout(this);
				pageLinearLayout.setOrientation(LinearLayout.VERTICAL);
				pageLinearLayout.setLayoutParams(layOutPage);
				pageLinearLayout.setPadding(0, 0, 0, 0);

				menuContainer.addView(pageLinearLayout);

				ImageView bullet = new ImageView(this);
				bullet.setLayoutParams(layOutBullet);

				GradientDrawable bulletDrawable = new GradientDrawable();
				bulletDrawable.setCornerRadius(layOutBullet.width);
				bulletDrawable.setColor(homeDesign.getMenutTextColor());
				bullet.setImageDrawable(bulletDrawable);
				bulletContainer.addView(bullet);
				listOfBullets.add(bullet);

				// Only the first page's bullet starts opaque; later ones start at half alpha until
				// onItemChange selects them.
				if (iter != 0) {
					AppUtility.setAlpha(0.5f, bullet);
				}
			}

			if (iter % maxIteration == 0) {
				rowLinearLayout = new LinearLayout(this);
				rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLinearLayout.setLayoutParams(layoutRow);
				pageLinearLayout.addView(rowLinearLayout);
			}

			HomeGridButton gridButton = new HomeGridButton(this, component,
					homeDesign.getMenutTextColor(), widthImage, imagePadding);

			gridButton.setLayoutParams(layoutHomeButton);
			gridButton.setOnClickListener(this);
			gridButton.setOnTouchListener(onTouchButton);

			// Each button gets its icon before it is stored in the list and attached to its row.
			setImage(gridButton);

			listOfButtonMenus.add(gridButton);

			rowLinearLayout.addView(gridButton);

			iter++;
		}

		menuHorizontal.setWidthAndItem(sizeScreen.x, pageCount,
				new MenuHorizontalScrollView.MenuScrollEvent() {

					@Override
					public void onItemChange(int position) {

						for (int i = 0; i < listOfBullets.size(); i++) {

							if (i == position) {
								AppUtility.setAlpha(1, listOfBullets.get(i));
							} else {
								AppUtility
										.setAlpha(0.5f, listOfBullets.get(i));
							}

						}

					}
				});
		// The update flag is cleared right after the toast, so the notice shows on one creation
		// only.
		if (shared.contains("has_update")) {

			AppUtility.doToast(getApplicationContext(),
					"This application content has been updated");
			SharedPreferences.Editor edit = shared.edit();
			edit.remove("has_update");
			edit.commit();
		}

		

		backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Skipped when no title bitmap exists; otherwise an overflowing bitmap is
						// re-rendered at the size getTitleSize returns, recycling the old one
						// first.
						if (bitmapTitle != null) {
							
							if (bitmapTitle.getWidth() > title.getWidth()
									|| bitmapTitle.getHeight() > title
											.getHeight()) {
								int startSize = (int) AppUtility.spToPixel(
										BaseHomepageGrid.this, 60);
								int size = getTitleSize(startSize,homeDesign.getText());
								if (startSize != size) {
									bitmapTitle.recycle();
									bitmapTitle = textAsBitmap(
											homeDesign.getText(),
											AppUtility.spToPixel(
													BaseHomepageGrid.this,
													size),
											homeDesign.getTextColor(),
											RobotoThin);
									title.setImageBitmap(bitmapTitle);
								}
							}
							
							// The title view is then sized to the bitmap's exact pixel width and
							// height.
							ViewGroup.LayoutParams layout = title.getLayoutParams();
							layout.width = bitmapTitle.getWidth();
							layout.height = bitmapTitle.getHeight();
							title.setLayoutParams(layout);
						}

						// The picture fit needs the scroller's final height, so it waits for a
						// second listener on menuHorizontal and takes the first button's picture
						// and text heights as the measure for all buttons.
						if (listOfButtonMenus != null
								&& listOfButtonMenus.size() > 0) {
							
							
							final HomeGridButton v = listOfButtonMenus.get(0);
							menuHorizontal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								
								@Override
								public void onGlobalLayout() {
									int heightGridPicture = v.getImageView()
											.getHeight();
									int heightGridText = v.getTextView().getHeight();
									final int heightContainer = menuHorizontal.getHeight();
									// Three rows must fit in the scroller: with a picture of 300,
									// text of 60 and a container of 900, the need is 1080, so each
									// picture becomes (900 - 180) / 3 = 240 px high.
									int heightNeeded = (heightGridPicture + heightGridText) * 3;

									AppUtility.logD(TAG, "grid layout : height picture : "
											+ heightGridPicture);
									AppUtility.logD(TAG, "grid layout : height text : "
											+ heightGridText);
									AppUtility.logD(TAG, "grid layout : height container : "
											+ heightContainer);
									AppUtility.logD(TAG, "grid layout : height needed : "
											+ heightNeeded);

									if (heightNeeded > heightContainer) {
										int heightPictureNew = (heightContainer - heightGridText * 3) / 3;
										AppUtility.logD(TAG, "grid layout : height new : "
												+ heightPictureNew);
										// Every button gets the same new picture height, with its
										// current height passed along as the old value.
										for (HomeGridButton menu : listOfButtonMenus) {
											menu.setSizePicture(heightGridPicture,
													heightPictureNew);
										}
									}
									// Both listeners hand themselves to
									// AppUtility.removeGlobalLayoutListener, so each fit is done
									// on one layout pass.
									AppUtility.removeGlobalLayoutListener(menuHorizontal,this);
								}
							});
							
						}
						AppUtility.removeGlobalLayoutListener(backgroundImage,
								this);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each button recycles its image when the activity is destroyed.
		if (listOfButtonMenus != null) {
			for (HomeGridButton view : listOfButtonMenus) {
				view.recycleImage();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtility.logD(TAG, "onRestart");
	}

	/**
	 * Fills a button's icon only when it has no bitmap yet; a component without an icon gets its
	 * type's default drawable from the current DrawableTheme.
	 */
	private void setImage(final HomeGridButton gridButton) {
		int widthScreen = AppUtility.getScreenSize(this).x;

		DrawableTheme drawableTheme = GlobalData.getSingleton(this).drawableTheme;

		if (gridButton.getBitmap() == null)
		{
			Component component = gridButton.getComponent();

			if (component.getIcon() == null) {
				Bitmap bmNull = BitmapFactory.decodeResource(getResources(),
						ComponentType.getComponentIconDefault(
								component.getType(), drawableTheme));

				gridButton.setImage(bmNull);
			} else {
				Bitmap bm = null;

				try {
					// The first stream only feeds LoadImageRuntime.loadImage, which gets the
					// screen width and returns the options used for decoding; the file is then
					// reopened, so decodeStream reads a fresh stream.
					InputStream input = openFileInput(Constant.ComponentIcon
							+ component.getComponentId());
					BitmapFactory.Options option = LoadImageRuntime.loadImage(
							this, input, widthScreen, 0, true);

					input.close();

					input = openFileInput(Constant.ComponentIcon
							+ component.getComponentId());
					bm = BitmapFactory.decodeStream(
							input, null, option);
					input.close();
				} catch (Exception e) {
					// Printing the trace and moving on leaves bm null on any failure, such as no
					// stored file yet, so the fallbacks below apply.
					e.printStackTrace();
				}

				final String settingCompIcon = Constant.SettingComponentIconDownload
						+ component.getComponentId();

				SharedPreferences shared = getSharedPreferences(
						Constant.ClientConfig, MODE_PRIVATE);

				// Sudah diset false artinya tidak di lakukan download
				if (!shared.contains(settingCompIcon)
						|| shared.getBoolean(settingCompIcon, false)) {
					// A download starts when the setting key is absent or true; its target is the
					// same stored file read above, so a fetched icon is read by later calls to
					// this method, not applied to this button.
					File fileOutput = getFileStreamPath(Constant.ComponentIcon
							+ component.getComponentId());

					ImageDownloader imageDownloader = new ImageDownloader(this,
							component.getIcon(), false, fileOutput, false,
							new ImageDownloader.ImageDownloadFinish() {

								@Override
								public void onFinish(Bitmap bitmap,
										boolean isSaveDataSucces) {

									// On a successful save the per-component key is removed, which
									// leaves the download condition above true for later calls.
									if (isSaveDataSucces) {
										SharedPreferences shared = getSharedPreferences(
												Constant.ClientConfig,
												MODE_PRIVATE);

										SharedPreferences.Editor edit = shared.edit();
										edit.remove(settingCompIcon);
										edit.commit();

									}

								}
							});

					imageDownloader.execute();
				}

				// Falls back to the icon bundled in assets at getIconPath, decoded with the same
				// open, measure, reopen pattern.
				if (bm == null) {
					try {
						InputStream input = getAssets().open(
								component.getIconPath());

						BitmapFactory.Options option = LoadImageRuntime
								.loadImage(this, input, widthScreen, 0, true);
						input.close();

						input = getAssets().open(component.getIconPath());
						bm = BitmapFactory.decodeStream(
								input,
								null, option);
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Final fallback: the type's default drawable, decoded when both the stored file
				// and the asset give no bitmap.
				if (bm == null) {
					bm = BitmapFactory.decodeResource(getResources(),
							ComponentType.getComponentIconDefault(
									component.getType(), drawableTheme));
				}
				gridButton.setImage(bm);
			}

		}
	}
}
