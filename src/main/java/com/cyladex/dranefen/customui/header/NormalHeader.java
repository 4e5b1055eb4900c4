/*
 * Provides a plain themed header with a back button, a title and two optional items, a text right
 * menu and a search button. init inflates the layout, hides both optional items, and styles the
 * title and right menu with the theme font and text color. Callers reveal and wire the optional
 * items themselves through getRightMenu and getButtonSearch.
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

public class NormalHeader extends RelativeLayout {
	
	//internal use
	private TextView textTitle;
    private TextView rightMenu;
	private ImageView buttonBack;
    private ImageView buttonSearch;
	
	private Activity activity;

	public NormalHeader(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NormalHeader(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalHeader(Activity context) {
        super(context);
        init(context);
    }
    
	@SuppressLint("InflateParams")
	private void init(Activity mActivity){
		activity = mActivity;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.header_normal, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		// Must precede the lookups below, which search only this layout's children.
		addView(view);
		
		this.buttonBack =  (ImageView) findViewById(R.id.appsterize_header_back);
		this.textTitle = (TextView)findViewById(R.id.appsterize_header_title);
        this.rightMenu = (TextView) findViewById(R.id.right_menu);
        this.buttonSearch = (ImageView) findViewById(R.id.appsterize_header_search);

        // Both start GONE so screens that do not use them give up no space; making them VISIBLE is
        // up to the caller.
        this.rightMenu.setVisibility(View.GONE);
        this.buttonSearch.setVisibility(View.GONE);

		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.activity);

		GlobalData globalData = GlobalData.getSingleton(this.activity);
		int colorText = this.activity.getResources().getColor(globalData.colorTheme.actionbar_text_color);
		DrawableTheme drawableTheme = globalData.drawableTheme;

		this.textTitle.setTypeface(RobotoRegular);
		this.textTitle.setTextColor(colorText);

        // The right menu is styled while still hidden, so it matches the title as soon as a caller
        // shows it.
        this.rightMenu.setTypeface(RobotoRegular);
        this.rightMenu.setTextColor(colorText);
        // The search icon is loaded now, so a caller only has to change its visibility to use it.
        this.buttonSearch.setImageResource(drawableTheme.icon_search);
		this.buttonBack.setImageDrawable(getResources().getDrawable(drawableTheme.back));

	}

	public ImageView getButtonBack() {
		return buttonBack;
	}

	public TextView getTextTitle() {
		return textTitle;
	}

    public TextView getRightMenu() {
        return rightMenu;
    }
    public ImageView getButtonSearch() {
        return buttonSearch;
    }

}
