/*
 * Builds a paged text menu for the home screen that scrolls sideways. It binds the list layout's
 * views, wires the shared header, background and search box, and renders the configured title text
 * into a bitmap. It then lays the visible components out five per page, with one round bullet per
 * page. The MenuHorizontalScrollView page-change callback brightens the current bullet. A pending
 * content update is reported once, and after the first layout pass an overflowing title bitmap may
 * be re-rendered at another size.
 */
package com.cyladex.dranefen.controller.homepage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.customui.MenuHorizontalScrollView;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.itemlist.HomeListTextView;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseHomePageList extends BaseHomepageActivity {

	private static String TAG = "homepagelist";
	
	protected ArrayList<HomeListTextView> listOfButtonMenus;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listOfButtonMenus = new ArrayList<HomeListTextView>();

		Typeface RobotoThin = Fonts.getTypeFace("fonts/Roboto-Thin.ttf",
				this.getApplication());

		setContentView(R.layout.activity_home_list);
		title = (ImageView) this.findViewById(R.id.title);
		menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		backgroundImage = (ImageView) findViewById(R.id.background);
		mainContent = (RelativeLayout) findViewById(R.id.main_content);
		menuHorizontal = (MenuHorizontalScrollView) this
				.findViewById(R.id.horizontall_scroll);
		bulletContainer = (LinearLayout) this
				.findViewById(R.id.bullet_container);
		mainContent = (RelativeLayout) this.findViewById(R.id.main_content);
		searchContainer = (RelativeLayout) this
				.findViewById(R.id.searchContainer);
		searchEdit = (EditText) this.findViewById(R.id.searchEdit);
		
		initHeader();
		menuHorizontal.setOnTouchListener(this);
		menuContainer.removeAllViews();


		setBackground();

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				// Search, Done and Go all open the search page and return true to consume the
				// action; any other action returns false, so the editor handles it normally.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					goToSearchPage();
					handled = true;
				}

				return handled;
			}
		});

		// 60sp converted to pixels is the starting text size for the title bitmap; the layout
		// listener below may re-render the title at another size.
		int startSize = (int) AppUtility.spToPixel(this, 60);

		bitmapTitle = textAsBitmap(homeDesign.getText(), startSize,
				homeDesign.getTextColor(), RobotoThin);
		title.setImageBitmap(bitmapTitle);
		title.setScaleType(ImageView.ScaleType.FIT_START);

		int pageCount = 0;
		int iter = 0;

		// Five entries per page: a new page and bullet start whenever iter is a multiple of 5, so
		// 12 shown components give pages at iter 0, 5 and 10 and a pageCount of 3.
		int maxIteration = 5;
		LinearLayout linearLayout = null;

		ImageView bulletExample = (ImageView) this
				.findViewById(R.id.bullet_example);
		// Bullets copy the layout params of the bullet_example view from the layout, and every
		// bullet shares this one params object.
		LinearLayout.LayoutParams layOutBullet = (LinearLayout.LayoutParams) bulletExample
				.getLayoutParams();

		bulletContainer.removeAllViews();
		AppUtility.logD(TAG, "widthLayout " + sizeScreen.x);
		// Each page is exactly one screen wide, which matches the page width handed to
		// setWidthAndItem below.
		LinearLayout.LayoutParams layOutLinear = new LinearLayout.LayoutParams(sizeScreen.x,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		Iterator<Component> iterator = components.iterator();

		while (iterator.hasNext()) {
			Component component = iterator.next();

			// Hidden components are skipped before iter is incremented, so they take no slot on
			// any page.
			if (!isComponentShow(component))
				continue;

			if (iter % maxIteration == 0) {
				pageCount++;
				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(layOutLinear);
				linearLayout.setPadding(AppUtility.dpToPx(10, this), 0, 0, 0);

				menuContainer.addView(linearLayout);
				
				ImageView bullet = new ImageView(this);
				bullet.setLayoutParams(layOutBullet);
				
				GradientDrawable bulletDrawable = new GradientDrawable();
				// A corner radius equal to the bullet width turns the filled rectangle into a
				// round dot.
				bulletDrawable.setCornerRadius(layOutBullet.width);
				bulletDrawable.setColor(homeDesign.getMenutTextColor());
				bullet.setImageDrawable(bulletDrawable);
				bulletContainer.addView(bullet);
				listOfBullets.add(bullet);
				
				// Only the first page's bullet starts fully opaque; later bullets start dimmed at
				// half alpha.
				if(iter != 0){
					AppUtility.setAlpha(0.5f, bullet);
				}
			}

			final HomeListTextView homeText = new HomeListTextView(this,
					component, RobotoThin);
			homeText.setTextColor(homeDesign.getMenutTextColor());
			homeText.setOnClickListener(this);
			homeText.setOnTouchListener(onTouchButton);
			homeText.setLines(1);

			// linearLayout is non-null here because the first shown component always has iter 0
			// and so creates a page.
			linearLayout.addView(homeText);

			listOfButtonMenus.add(homeText);

			iter++;
		}
		menuHorizontal.setWidthAndItem(sizeScreen.x, pageCount,
				new MenuHorizontalScrollView.MenuScrollEvent() {

					@Override
					public void onItemChange(int position) {

						// position is the page index reported by the scroll view; its bullet is
						// set to full alpha and all others to half.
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
		SharedPreferences shared = getSharedPreferences(Constant.ClientConfig,
				MODE_PRIVATE);
		// The has_update flag is removed right after the toast, so the message appears on one
		// creation only; commit writes the change synchronously.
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
						// Runs after layout, when title has its real size; only a bitmap larger
						// than the view is re-measured with getTitleSize, and the old bitmap is
						// recycled before it is replaced.
						if (bitmapTitle != null) {
							if (bitmapTitle.getWidth() > title.getWidth()
									|| bitmapTitle.getHeight() > title
											.getHeight()) {
								int startSize = (int) AppUtility.spToPixel(
										BaseHomePageList.this, 60);
								int size = getTitleSize(startSize,homeDesign.getText());
								if (startSize != size) {
									bitmapTitle.recycle();
									bitmapTitle = textAsBitmap(
											homeDesign.getText(),
											AppUtility.spToPixel(
													BaseHomePageList.this,
													size),
											homeDesign.getTextColor(),
											RobotoThin);
									title.setImageBitmap(bitmapTitle);
								}
							}
						}

						// The listener hands itself to AppUtility.removeGlobalLayoutListener, so
						// this fitting is done on one layout pass.
						AppUtility.removeGlobalLayoutListener(
								backgroundImage, this);
					}
				});
	}

}
