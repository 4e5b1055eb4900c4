/*
 * Provides a themed header for list screens with back, refresh, augmented-reality, search and cart
 * buttons plus a cart count. init inflates the layout, loads all button icons from the shared
 * drawable theme, styles the title and count with the theme font and text color, and turns the
 * cart off. setCartAvailable sets the cartOn flag and the cart's visibility together, and
 * setCountCart only updates the count while that flag is true.
 */
package com.cyladex.dranefen.customui.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.DrawableTheme;
import com.cyladex.dranefen.font.Fonts;

public class ListRefreshHeader extends RelativeLayout {
	
	//internal use
	private TextView textTitle;
	private ImageView buttonBack;
    private ImageView buttonRefresh;
    private ImageView buttonAR;
    private ImageView buttonSearch;
    private ImageView buttonCart;
    private TextView textCart;
    /**
     * Written only by setCartAvailable and read by setCountCart.
     */
    private boolean cartOn;
	
	private Activity activity;

	public ListRefreshHeader(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListRefreshHeader(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListRefreshHeader(Activity context) {
        super(context);
        init(context);
    }
    
	@SuppressLint("InflateParams")
	private void init(Activity mActivity){
		activity = mActivity;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.header_list_refresh, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		// Added before the lookups below, which search only this layout's children.
		addView(view);
		
		this.buttonBack =  (ImageView) findViewById(R.id.appsterize_header_back);
		this.textTitle = (TextView)findViewById(R.id.appsterize_header_title);
		this.buttonRefresh = (ImageView) findViewById(R.id.appsterize_header_refresh);
        this.buttonSearch = (ImageView) findViewById(R.id.appsterize_header_search);
		this.buttonAR = (ImageView) findViewById(R.id.appsterize_header_ar);
        this.buttonCart = (ImageView) findViewById(R.id.button_cart);
        this.textCart = (TextView) findViewById(R.id.text_cart);
        
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.activity);
		
		GlobalData globalData = GlobalData.getSingleton(this.activity);
		int colorText = this.activity.getResources().getColor(globalData.colorTheme.actionbar_text_color);
		DrawableTheme drawableTheme = globalData.drawableTheme;
		
		this.textTitle.setTypeface(RobotoRegular);
		this.textTitle.setTextColor(colorText);
		
		this.buttonBack.setImageDrawable(getResources().getDrawable(drawableTheme.back));
		this.buttonRefresh.setImageDrawable(getResources().getDrawable(drawableTheme.refresh));
		this.buttonAR.setImageDrawable(getResources().getDrawable(drawableTheme.icon_augmented_reality));
        // These two icons are set from resource ids directly, the others through a Drawable first;
        // either way the themed icon is shown.
        this.buttonCart.setImageResource(drawableTheme.icon_cart);
        this.buttonSearch.setImageResource(drawableTheme.icon_search);

        this.textCart.setTypeface(RobotoRegular);
        this.textCart.setTextColor(colorText);
        this.textCart.setEnabled(false);
        // Hides the cart button and text until a caller enables them.
        setCartAvailable(false);

	}

	public ImageView getButtonBack() {
		return buttonBack;
	}

	public TextView getTextTitle() {
		return textTitle;
	}

	public ImageView getButtonRefresh() {
		return buttonRefresh;
	}
    public ImageView getButtonAR() {
        return buttonAR;
    }
    public ImageView getButtonSearch() {
        return buttonSearch;
    }
    public ImageView getButtonCart() {
        return buttonCart;
    }

    /**
     * Shows or hides both the cart button and its count text; enabling it makes the text visible
     * even if the last count was 0, until setCountCart is called again.
     */
    public void setCartAvailable(boolean available) {
        cartOn = available;
        if (cartOn) {
            this.textCart.setVisibility(View.VISIBLE);
            this.buttonCart.setVisibility(View.VISIBLE);
        } else {
            this.textCart.setVisibility(View.GONE);
            this.buttonCart.setVisibility(View.GONE);
        }
    }

    /**
     * No effect while the cart is off. Counts above 0 show the number; 0 or less sets the text
     * INVISIBLE so the layout does not shift, e.g. 2 shows "2" and 0 leaves a blank space.
     */
    public void setCountCart(int count) {
        if (cartOn) {
            this.textCart.setText(count+"");
            if (count > 0) {
                this.textCart.setVisibility(View.VISIBLE);
            } else {
                this.textCart.setVisibility(View.INVISIBLE);
            }
        }
    }
}
