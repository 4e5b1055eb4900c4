/*
 * Provides a themed header for reservation screens with a back button, a title and a history
 * button. init inflates the layout into this RelativeLayout, finds the three views, and applies
 * the theme font and text color to the title and the theme's back icon to the back button. Callers
 * attach click handling through the getters.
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

public class ReservationHeader extends RelativeLayout {
	
	//internal use
	private TextView textTitle;
	/**
	 * The history button keeps whatever image its layout declares; only the back button's image is
	 * replaced from the theme.
	 */
	private ImageView buttonBack, buttonHistory;
	
	private Activity activity;

	public ReservationHeader(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ReservationHeader(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReservationHeader(Activity context) {
        super(context);
        init(context);
    }
    
	@SuppressLint("InflateParams")
	private void init(Activity mActivity){
		activity = mActivity;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.header_reservation, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		// Must precede the lookups below, which search only this view's children.
		addView(view);
		
		this.buttonBack =  (ImageView) findViewById(R.id.appsterize_header_back);
		this.textTitle = (TextView)findViewById(R.id.appsterize_header_title);
		this.buttonHistory = (ImageView)findViewById(R.id.appsterize_header_reservation_history);
		
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.activity);

		// Shared theme data; the text color is stored as a resource id and resolved to a color
		// value here.
		GlobalData globalData = GlobalData.getSingleton(this.activity);
		int colorText = this.activity.getResources().getColor(globalData.colorTheme.actionbar_text_color);
		DrawableTheme drawableTheme = globalData.drawableTheme;

		this.textTitle.setTypeface(RobotoRegular);
		this.textTitle.setTextColor(colorText);
		
		this.buttonBack.setImageDrawable(getResources().getDrawable(drawableTheme.back));

	}

	public ImageView getButtonBack() {
		return buttonBack;
	}

	public TextView getTextTitle() {
		return textTitle;
	}
	
	public ImageView getButtonHistory() {
		return buttonHistory;
	}

}
