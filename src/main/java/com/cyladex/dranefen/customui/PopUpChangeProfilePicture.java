/*
 * Full-width, centred dialog in the popup theme with one button. The button runs the click
 * listener the caller passed to the constructor. The listener is held from construction and
 * attached in onCreate. This class does not dismiss the dialog on click.
 */
package com.cyladex.dranefen.customui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;

public class PopUpChangeProfilePicture extends Dialog{
	private View.OnClickListener onClick;
	private Button changeProfilePicture;
	public PopUpChangeProfilePicture(BaseActivityComponent activity, View.OnClickListener onClickListener) {
		super(activity, R.style.Theme_PopUp);	
		onClick = onClickListener;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_popup_change_profpic);

		// Fills the screen's width, wraps the content's height, and centres the window.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		
		changeProfilePicture = (Button) findViewById(R.id.change_profpic);
		
		changeProfilePicture.setOnClickListener(onClick);
	}
}
