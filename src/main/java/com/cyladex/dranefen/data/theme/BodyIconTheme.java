/*
 * Chooses drawable resource ids for player controls, like/comment, directions, calendar and
 * location icons according to the theme. The constructor runs one of two private setters, which
 * fill the public fields that callers read. The black theme gets the "_white" drawables and the
 * white theme the "_black" ones. A null theme falls back to the white set, unlike ColorTheme,
 * which falls back to black.
 */
package com.cyladex.dranefen.data.theme;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.theme.AppsterizeTheme.THEMES;

public class BodyIconTheme {
	
	public int seek_bar_control;
	public int seek_bar_progress;
	public int icon_player_prev;
	public int icon_player_next;
	public int icon_player_play;
	public int icon_player_pause;
	public int icon_comment;
	public int icon_like;
	/**
	 * In both themes these two fields always hold the white drawables, while icon_comment and
	 * icon_like follow the theme.
	 */
	public int icon_comment_white;
	public int icon_like_white;
	public int directions;
	public int icon_add_to_calendar;
	public int icon_show_location;
	
	public BodyIconTheme(THEMES theme) {
		if(theme == THEMES.BLACK) {
			setThemeBlack();
		} else if(theme == THEMES.WHITE) {
			setThemeWhite();
		} else {
			// A null theme lands here.
			setThemeWhite();
		}
	}

	
	private void setThemeBlack(){
		directions = R.drawable.directions_white;
		icon_player_next =R.drawable.icon_player_next_white; 
		icon_player_pause = R.drawable.stop_160_white; 
		icon_player_play = R.drawable.play_160_white; 
		icon_player_prev = R.drawable.icon_player_prev_white; 
		seek_bar_control = R.drawable.seek_bar_control_white; 
		seek_bar_progress = R.drawable.seek_bar_progress_white; 
		icon_comment = R.drawable.icon_comment_white;
		icon_like= R.drawable.icon_like_white;
		icon_comment_white = R.drawable.icon_comment_white;
		icon_like_white = R.drawable.icon_like_white;
		icon_add_to_calendar = R.drawable.icon_calendar_white;
		icon_show_location = R.drawable.icon_show_location_white;
	}
	
	private void setThemeWhite(){
		directions = R.drawable.directions_black;
		icon_player_next =R.drawable.icon_player_next_black; 
		icon_player_pause = R.drawable.stop_160_black; 
		icon_player_play = R.drawable.play_160_black; 
		icon_player_prev = R.drawable.icon_player_prev_black; 
		seek_bar_control = R.drawable.seek_bar_control_black; 
		seek_bar_progress = R.drawable.seek_bar_progress_black; 
		icon_comment = R.drawable.icon_comment_black;
		icon_like= R.drawable.icon_like_black;
		icon_comment_white = R.drawable.icon_comment_white;
		icon_like_white = R.drawable.icon_like_white;
		icon_add_to_calendar = R.drawable.icon_calendar_black;
		icon_show_location = R.drawable.icon_show_location_black;
	}
	
}
