/*
 * Centred share dialog with Facebook, Twitter and email buttons. Each button is shown or hidden
 * together with its separator line according to the hosting activity's component flags, where 1
 * means shown. A click passes the stored link to the activity's matching share method and then
 * closes the dialog. The link is read only when a button is pressed, so setLink can be called any
 * time before then; if it is never set, null is passed.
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
import com.cyladex.dranefen.data.Component;

public class PopUpShare extends Dialog implements View.OnClickListener{
	private Button facebook, twitter, email;
	/**
	 * Used both for the component flags and as the target of the share calls.
	 */
	private BaseActivityComponent activity;
	private String link;

	public PopUpShare(BaseActivityComponent activity) {
		super(activity, R.style.Theme_PopUp);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_popup_share);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);


		facebook = (Button) findViewById(R.id.facebook);
		twitter = (Button) findViewById(R.id.twitter);
		email = (Button) findViewById(R.id.email);
		
		View facebookLineView = findViewById(R.id.facebook_line);
		View twitterLineView = findViewById(R.id.twitter_line);
		View emailLineView = findViewById(R.id.email_line);

		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		email.setOnClickListener(this);
		Component c = activity.getComponent();

		// Any flag value other than 1 hides the button and its line with GONE, so the remaining
		// buttons close the gap.
		if(c.getEnableFacebook()==1)
		{
			facebook.setVisibility(View.VISIBLE);
			facebookLineView.setVisibility(View.VISIBLE);
		}
		else
		{
			facebook.setVisibility(View.GONE);
			facebookLineView.setVisibility(View.GONE);
		}
		
		if(c.getEnableFacebook()==1)
		{
			facebook.setVisibility(View.VISIBLE);
			facebookLineView.setVisibility(View.VISIBLE);
		}
		else
		{
			facebook.setVisibility(View.GONE);
			facebookLineView.setVisibility(View.GONE);
		}
		
		if(c.getEnableTwitter()==1)
		{
			twitter.setVisibility(View.VISIBLE);
			twitterLineView.setVisibility(View.VISIBLE);
		}
		else
		{
			twitter.setVisibility(View.GONE);
			twitterLineView.setVisibility(View.GONE);
		}
		
		if(c.getEnableEmail()==1)
		{
			email.setVisibility(View.VISIBLE);
			emailLineView.setVisibility(View.VISIBLE);
		}
		else
		{
			email.setVisibility(View.GONE);
			emailLineView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by view id; a click from any other view does nothing and leaves the
		// dialog open.
		if (v.getId() == facebook.getId()) {
			// The first two arguments are null, so only the link is supplied to the Facebook
			// share.
			activity.shareFacebook(null, null, link);
			this.dismiss();
		} else if (v.getId() == twitter.getId()) {
			activity.shareTwitter(link);
			this.dismiss();
		} else if (v.getId() == email.getId()) {
			activity.shareEmail(link);
			this.dismiss();
		}
	}

	public void setLink(String value) {
		link = value;
	}
}
