/*
 * Provides a themed header for a detail screen with back, favorite, like, comment and share
 * buttons plus an optional cart badge. init inflates the layout, looks up the child views, loads
 * every icon drawable once from the shared theme and starts with the cart hidden.
 * setFavoriteAndLike swaps between the cached drawables to show the current state.
 * setCartAvailable and setCountCart share the cartOn flag, so the count is only written while the
 * cart is enabled. Callers wire behaviour through the getters.
 */
package com.cyladex.dranefen.customui.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

public class DetailHeader extends RelativeLayout {
	
	//internal use
	private TextView textTitle;
	private ImageView buttonBack, buttonFavorite, buttonLike, buttonComment, buttonShare;
	private ImageView buttonCart;
	private TextView textCart;
	private RelativeLayout cartContainer;
	
	/**
	 * Icons loaded once in init and reused by setFavoriteAndLike, so toggling state swaps
	 * references instead of reading the resources again.
	 */
	private Drawable favorite, notFavorite, like, notLike, comment, share;
	/**
	 * Set only by setCartAvailable; setCountCart does nothing while it is false.
	 */
	private boolean cartOn;

	private Activity activity;

	public DetailHeader(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DetailHeader(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailHeader(Activity context) {
        super(context);
        init(context);
    }
    
	@SuppressLint("InflateParams")
	private void init(Activity mActivity){
		activity = mActivity;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.header_detail, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		addView(view);
		
		this.buttonBack =  (ImageView) findViewById(R.id.appsterize_header_back);
		this.textTitle = (TextView)findViewById(R.id.appsterize_header_title);
		this.buttonFavorite = (ImageView) findViewById(R.id.appsterize_header_favorite);
		this.buttonLike = (ImageView) findViewById(R.id.appsterize_header_like);
		this.buttonComment = (ImageView) findViewById(R.id.appsterize_header_comment);
		this.buttonShare = (ImageView) findViewById(R.id.appsterize_header_share);
		this.buttonCart = (ImageView) findViewById(R.id.button_cart);
        this.textCart = (TextView) findViewById(R.id.text_cart);
        // The container holds the cart button and its count, so hiding it hides both at once.
        this.cartContainer = (RelativeLayout) findViewById(R.id.cart_container);
		
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.activity);
		
		GlobalData globalData = GlobalData.getSingleton(this.activity);
		int colorText = this.activity.getResources().getColor(globalData.colorTheme.actionbar_text_color);
		DrawableTheme drawableTheme = globalData.drawableTheme;
		
		this.textTitle.setTypeface(RobotoRegular);
		this.textTitle.setTextColor(colorText);
		
		favorite = getResources().getDrawable(drawableTheme.favorite);
		notFavorite = getResources().getDrawable(drawableTheme.notfavorit);
		like = getResources().getDrawable(drawableTheme.like);
		notLike = getResources().getDrawable(drawableTheme.not_like);
		comment = getResources().getDrawable(drawableTheme.comment);
		share = getResources().getDrawable(drawableTheme.share);
		
		this.buttonBack.setImageDrawable(getResources().getDrawable(drawableTheme.back));
		this.buttonComment.setImageDrawable(comment);
		// Until setFavoriteAndLike is called, the favorite and like icons are shown whatever the
		// item's real state is.
		this.buttonLike.setImageDrawable(like);
		this.buttonFavorite.setImageDrawable(favorite);
		this.buttonShare.setImageDrawable(share);
		
		this.buttonCart.setImageResource(drawableTheme.icon_cart);
        this.textCart.setTypeface(RobotoRegular);
        this.textCart.setTextColor(colorText);
        this.textCart.setEnabled(false);
        // The cart starts hidden and cartOn false until a caller enables it.
        setCartAvailable(false);

	}
	
	
	public ImageView getButtonBack() {
		return buttonBack;
	}

	public TextView getTextTitle() {
		return textTitle;
	}

	public ImageView getButtonComment() {
		return buttonComment;
	}

	public ImageView getButtonFavorite() {
		return buttonFavorite;
	}

	public ImageView getButtonLike() {
		return buttonLike;
	}

	public ImageView getButtonShare() {
		return buttonShare;
	}

    public ImageView getButtonCart() {
        return buttonCart;
    }
    
    /**
     * Each flag picks one of two cached icons for its button; for example (true, false) shows the
     * favorite icon and the not-like icon.
     */
    public void setFavoriteAndLike(boolean isFavorite, boolean isLike){
    	
    	if(isFavorite){
    		this.buttonFavorite.setImageDrawable(favorite);
    	} else {
    		this.buttonFavorite.setImageDrawable(notFavorite);
    	}
    	
    	if(isLike){
    		this.buttonLike.setImageDrawable(like);
    	} else {
    		this.buttonLike.setImageDrawable(notLike);
    	}
    	
    }
    
    /**
     * Only the container's visibility changes here; the count text inside keeps whatever
     * visibility setCountCart gave it last.
     */
    public void setCartAvailable(boolean available) {
        cartOn = available;
        if (cartOn) {
            this.cartContainer.setVisibility(View.VISIBLE);
        } else {
            this.cartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while the cart is off, so a count set before setCartAvailable(true) is lost. Above 0
     * the number is shown, e.g. 3 shows "3"; 0 or a negative count makes the text INVISIBLE, so it
     * still keeps its space.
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
