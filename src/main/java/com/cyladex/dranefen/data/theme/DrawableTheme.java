/*
 * Resolves one set of drawable resource ids for the app's light or dark theme and exposes them as
 * public int fields that views read directly. The constructor picks the branch once, and one of
 * the two private setters fills every field, so callers see a complete set right after
 * construction and nothing changes later. The two sets differ only by resource suffix: BLACK takes
 * the "_white", "_w" and numbered "1" resources, and WHITE takes the "_black", "_b" and "2"
 * resources.
 */
package com.cyladex.dranefen.data.theme;

import com.cyladex.dranefen.R;

public class DrawableTheme {
	/**
	 * Each field holds an R.drawable id, not a Drawable, so a caller must still load it, for
	 * example through setImageResource; before a setter runs, each would be 0.
	 */
	public int comment, favorite, like, not_like, notfavorit, notification,
			refresh, back, apptheme_scrubber_control_disabled_holo,
			apptheme_scrubber_control_focused_holo,
			apptheme_scrubber_control_normal_holo,
			apptheme_scrubber_control_pressed_holo,
			apptheme_scrubber_primary_holo, apptheme_scrubber_secondary_holo,
			apptheme_scrubber_track_holo_light, share, icon, icon_default_text,
			icon_notification, icon_profile, icon_avatar, icon_search,
			icon_augmented_reality, icon_cart, 
			icon_default_picture, icon_default_video, icon_default_music,
			icon_default_event, icon_default_product, icon_default_people,
			icon_default_location, icon_default_link, icon_default_news,
			icon_default_about, icon_default_album, icon_default_profile,
			icon_default_favorite,
			icon_cart_delete, icon_change_password;

	/**
	 * Any theme value other than BLACK, including WHITE, falls through to the white set, so white
	 * is the default for every other enum value.
	 */
	public DrawableTheme(AppsterizeTheme.THEMES theme) {
		if (theme == AppsterizeTheme.THEMES.BLACK) {
			setThemeBlack();
		} else if (theme == AppsterizeTheme.THEMES.WHITE) {
			setThemeWhite();
		} else {
			setThemeWhite();
		}
	}

	/**
	 * The dark theme pairs with the light-coloured assets, so each id here is the "_white" or "_w"
	 * form, and the default icons use the "1" suffix.
	 */
	private void setThemeBlack() {
		apptheme_scrubber_control_disabled_holo = R.drawable.apptheme_scrubber_control_disabled_holo_white;
		apptheme_scrubber_control_focused_holo = R.drawable.apptheme_scrubber_control_focused_holo_white;
		apptheme_scrubber_control_normal_holo = R.drawable.apptheme_scrubber_control_normal_holo_white;
		apptheme_scrubber_control_pressed_holo = R.drawable.apptheme_scrubber_control_pressed_holo_white;
		apptheme_scrubber_primary_holo = R.drawable.apptheme_scrubber_primary_holo_white;
		apptheme_scrubber_secondary_holo = R.drawable.apptheme_scrubber_secondary_holo_white;
		apptheme_scrubber_track_holo_light = R.drawable.apptheme_scrubber_track_holo_light_white;
		comment = R.drawable.comment_white;
		like = R.drawable.like_white;
		favorite = R.drawable.favorite_white;
		not_like = R.drawable.notlike_white;
		notfavorit = R.drawable.notfavorite_white;
		notification = R.drawable.notification_white;
		refresh = R.drawable.refresh_white;
		back = R.drawable.back_white;
		share = R.drawable.share_white;

		// The app icon and the cart delete icon are shared by both themes and take the same id in
		// each setter.
		icon = R.drawable.icon;
		icon_avatar = R.drawable.icon_avatar_white;
		
		icon_notification = R.drawable.bell_home_w;
		icon_search = R.drawable.search_home_w;
		icon_profile =  R.drawable.profile_home_white;
		icon_augmented_reality = R.drawable.icon_ar_w;
		icon_cart = R.drawable.cart_icon_w;
		icon_cart_delete = R.drawable.cart_delete;
		
		
		// The default content icons come in numbered pairs, "1" here and "2" in the white setter,
		// and must stay matched by name across both setters.
		icon_default_about = R.drawable.icon_default_about1;
		icon_default_album = R.drawable.icon_default_album1;
		icon_default_event = R.drawable.icon_default_event1;
		icon_default_location = R.drawable.icon_default_location1;
		icon_default_link = R.drawable.icon_default_link1;
		icon_default_music = R.drawable.icon_default_music1;
		icon_default_news = R.drawable.icon_default_news1;
		icon_default_people = R.drawable.icon_default_people1;
		icon_default_picture = R.drawable.icon_default_picture1;
		icon_default_product = R.drawable.icon_default_product1;
		// The default text icon reuses the news drawable, so changing that resource changes both
		// icons.
		icon_default_text = R.drawable.icon_default_news1;
		icon_default_video = R.drawable.icon_default_video1;
		icon_default_profile = R.drawable.icon_default_profile1;
		icon_default_favorite = R.drawable.icon_default_favourite1;
		
		icon_change_password = R.drawable.icon_change_pass_light;

	}

	/**
	 * Mirrors setThemeBlack field for field, with the dark "_black", "_b" and "2" resources; a
	 * field added to one setter must also be set in the other, or it keeps the value 0.
	 */
	private void setThemeWhite() {
		apptheme_scrubber_control_disabled_holo = R.drawable.apptheme_scrubber_control_disabled_holo_black;
		apptheme_scrubber_control_focused_holo = R.drawable.apptheme_scrubber_control_focused_holo_black;
		apptheme_scrubber_control_normal_holo = R.drawable.apptheme_scrubber_control_normal_holo_black;
		apptheme_scrubber_control_pressed_holo = R.drawable.apptheme_scrubber_control_pressed_holo_black;
		apptheme_scrubber_primary_holo = R.drawable.apptheme_scrubber_primary_holo_black;
		apptheme_scrubber_secondary_holo = R.drawable.apptheme_scrubber_secondary_holo_black;
		apptheme_scrubber_track_holo_light = R.drawable.apptheme_scrubber_track_holo_light_black;
		comment = R.drawable.comment_black;
		favorite = R.drawable.favorite_black;
		like = R.drawable.like_black;
		not_like = R.drawable.notlike_black;
		notfavorit = R.drawable.notfavorite_black;
		notification = R.drawable.notification_black;
		refresh = R.drawable.refresh_black;
		back = R.drawable.back_black;
		share = R.drawable.share_black;

		icon = R.drawable.icon;
		icon_avatar = R.drawable.icon_avatar_black;
		
		icon_notification = R.drawable.bell_home_b;
		icon_search = R.drawable.search_home_b;
		icon_profile = R.drawable.profile_home_b;
		icon_augmented_reality = R.drawable.icon_ar_b;
		icon_cart = R.drawable.cart_icon_b;
		icon_cart_delete = R.drawable.cart_delete;
		
		icon_default_about = R.drawable.icon_default_about2;
		icon_default_album = R.drawable.icon_default_album2;
		icon_default_event = R.drawable.icon_default_event2;
		icon_default_location = R.drawable.icon_default_location2;
		icon_default_link = R.drawable.icon_default_link2;
		icon_default_music = R.drawable.icon_default_music2;
		icon_default_news = R.drawable.icon_default_news2;
		icon_default_people = R.drawable.icon_default_people2;
		icon_default_picture = R.drawable.icon_default_picture2;
		icon_default_product = R.drawable.icon_default_product2;
		icon_default_text = R.drawable.icon_default_news2;
		icon_default_video = R.drawable.icon_default_video2;
		icon_default_profile = R.drawable.icon_default_profile2;
		icon_default_favorite = R.drawable.icon_default_favourite2;
		
		// The only asset paired by "_dark" instead of by colour suffix, opposite to the "_light"
		// form used in the black theme.
		icon_change_password = R.drawable.icon_change_pass_dark;

	}

}
