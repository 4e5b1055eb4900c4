/*
 * Maps a THEMES value to its base style resource, using the black style for null or any unmatched
 * value.
 */
package com.cyladex.dranefen.data.theme;

import com.cyladex.dranefen.R;

public class AppsterizeTheme {
	public static int getThemes(THEMES th){
		if(th == THEMES.BLACK) {
			return R.style.AppBaseThemeBlack;
		} else if(th == THEMES.WHITE) {
			return R.style.AppBaseThemeWhite;
		}
		return R.style.AppBaseThemeBlack;
	}
	
	
	public enum THEMES {
		WHITE, BLACK
	}
}
