/*
 * Holds color resource ids for UI elements under the current theme and builds drawables from them.
 * The constructor runs setToBlack or setToWhite. Both are public, so a caller can switch themes
 * later, and the drawable builders then use the new ids. The fields are resource ids, not ARGB
 * values, so each must go through getResources().getColor, as getColor below does, before being
 * painted.
 */
package com.cyladex.dranefen.data.theme;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.theme.AppsterizeTheme.THEMES;

public class ColorTheme {
	/**
	 * Every int field here is an R.color resource id.
	 */
	public int color_theme;
	public int color_theme_half_transparent;
	public int color_theme_vs;
	public int overlay_picture_text;
	public int overlay_music_player_icon;
	public int background_picture_detail;
	public int line_music_player;
	public int actionbar_text_color;
	public int button_font_color;
	public int button_background_color;
	public int direction_line;
	public int template_1_thumbnail_border;
	public int template_view_feedback;
	public int template_transparent_theme;
	public int font_color_notification;
	public int line_category;
	
	public ColorTheme(THEMES theme) {
		if(theme == THEMES.BLACK) {
			setToBlack();
		} else if(theme == THEMES.WHITE) {
			setToWhite();
		} else {
			// A null theme gets the black colors.
			setToBlack();
		}
	}
	
	public void setToBlack(){
		color_theme = R.color.color_theme_black;
		color_theme_half_transparent = R.color.color_theme_half_transparent_black;
		color_theme_vs = R.color.color_theme_vs_black;
		overlay_picture_text = R.color.overlay_background_color_black;
		overlay_music_player_icon = R.color.overlay_music_player_icon_black;
		background_picture_detail = R.color.background_picture_detail_black;
		line_music_player = R.color.line_music_player_black;
		actionbar_text_color = R.color.actionbar_text_color_black;
		button_font_color = R.color.button_font_color_black;
		button_background_color = R.color.button_background_color_black;
		direction_line = R.color.direction_line_black;
		template_1_thumbnail_border = R.color.template_1_thumbnail_border_black;
		template_view_feedback = R.color.template_view_feedback_black;
		template_transparent_theme = R.color.template_transparent_theme_black;
		// These two fields use plain white in the black theme and plain black in the white theme.
		font_color_notification = R.color.white;
		line_category = R.color.white;
	}
	
	public void setToWhite(){
		color_theme = R.color.color_theme_white;
		color_theme_half_transparent = R.color.color_theme_half_transparent_white;
		color_theme_vs = R.color.color_theme_vs_white;
		overlay_picture_text = R.color.overlay_background_color_white;
		overlay_music_player_icon = R.color.overlay_music_player_icon_white;
		background_picture_detail = R.color.background_picture_detail_white;
		line_music_player = R.color.line_music_player_white;
		actionbar_text_color = R.color.actionbar_text_color_white;
		button_font_color = R.color.button_font_color_white;
		button_background_color = R.color.button_background_color_white;
		direction_line = R.color.direction_line_white;
		template_1_thumbnail_border = R.color.template_1_thumbnail_border_white;
		template_view_feedback = R.color.template_view_feedback_white;
		template_transparent_theme = R.color.template_transparent_theme_white;
		font_color_notification = R.color.black;
		line_category = R.color.black;
	}
	
	/**
	 * Builds a new selector on each call. The pressed state shows template_view_feedback, and
	 * every other state is transparent. StateListDrawable uses the first entry that matches, so
	 * the empty state set must be added last; added first, it would also match pressed and hide
	 * the feedback.
	 */
	public Drawable getTemplateFeedbackView(Activity act){
		StateListDrawable states = new StateListDrawable();
		ColorDrawable templateViewFeedback = new ColorDrawable(act.getResources().getColor(template_view_feedback));
        ColorDrawable transparent = new ColorDrawable(act.getResources().getColor(R.color.transparent));
        states.addState(new int[] { android.R.attr.state_pressed }, templateViewFeedback);
        states.addState(new int[] { }, transparent);
        
        return states;
	}
	
	/**
	 * Draws only the outline of a rectangle, in color_theme_vs. No stroke width is set, so the
	 * paint's default width applies.
	 */
	public Drawable getTemplatePictureBorder(Activity act){
		ShapeDrawable sd2 = new ShapeDrawable(new RectShape());
		sd2.getPaint().setColor(act.getResources().getColor(color_theme_vs));
		sd2.getPaint().setStyle(Paint.Style.STROKE);
		return sd2;
	}
	
	/**
	 * Resolves a color resource id to its color value; an unknown id makes getResources throw
	 * Resources.NotFoundException.
	 */
	public static int getColor(int code, Activity act) {
		return act.getResources().getColor(code);
	}
	
}
