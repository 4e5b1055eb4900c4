/*
 * Collects a guest's name, phone and email for a reservation. onCreate reads a Component and a
 * ReservationParameter from the launching intent's extras, styles the fields from appDesign, and
 * prefills them from this activity's preferences. When the next button is clicked with all three
 * fields filled, the values go into the parameter, are saved back to those preferences and are
 * passed to BaseReservationConfirmation. A true "finish" extra closes the activity instead.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

@SuppressWarnings("ALL")
public class BaseReservationPersonalInformation extends BaseActivityNormalHeader {
	/**
	 * Deklarasi Parameter
	 */
	static final int MAX_ITEM = 200;
	static String TAG = "BaseReservationPersonalInformation";

	/*
	 * Deklarasi
	 */
	private TextView textPersonalInformation;
	private EditText fullName, phone , email;
	private Button buttonNext;

	private ReservationParameter parameter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * Init global data and check if finish() is needed
		 */
		GlobalData global = GlobalData.getSingleton(this);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is read without a null check. When "finish" is true, no layout is set
		// and the fields stay null for this instance.
		if( bundle.getBoolean( "finish", false ) ){
			finish();
		}else{
			this.component = new Component(bundle);
			// This parameter object comes from the previous step. onClick fills in its contact
			// fields and forwards the same object.
			parameter = (ReservationParameter) bundle.getSerializable(BaseActivityNormalHeader.INTENT_ITEM);

			setContentView(R.layout.activity_reservation_personal_information);
			setActionBarTitleAndActionBarLine("Personal Information");

			/*
			 * Inisialisasi Layout berdasarkan ID
			 */
			background			= (ImageView) findViewById( R.id.background );

			textPersonalInformation	= (TextView) findViewById( R.id.text_personal_information );

			fullName		= (EditText) findViewById( R.id.full_name );
			phone		= (EditText) findViewById( R.id.phone );
			email= (EditText) findViewById( R.id.email );
			buttonNext   	= (Button) findViewById( R.id.button_next );
					
			/**
			 * Apply app design colors
			 */
			setBackground(appDesign);
			textPersonalInformation.setTextColor(appDesign.getPrimaryFontColor());
			fullName.setTextColor(appDesign.getSecondaryFontColor());
			phone.setTextColor(appDesign.getSecondaryFontColor());
			email.setTextColor(appDesign.getSecondaryFontColor());
			
			Typeface RobotoRegular  = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.getSelfActivity());

			textPersonalInformation.setTypeface(RobotoRegular);
			fullName.setTypeface(RobotoRegular);
			phone.setTypeface(RobotoRegular);
			email.setTypeface(RobotoRegular);
			
			global.applyButtonStyle( buttonNext );

			/*
			 * Set event listener
			 */
			buttonNext.setOnClickListener(this);

			// An alpha of 128 out of 255 makes the hints about half opaque. For example, a
			// secondary color of 0xFF336699 gives a hint color of 0x80336699.
			int alpha = 128; // Transparency (semi = 128, no transparency = 255)
			int colorSecondary = appDesign.getSecondaryFontColor();
			int semiTransColor = Color.argb(alpha, Color.red(colorSecondary), Color.green(colorSecondary), Color.blue(colorSecondary));

			fullName.setHintTextColor(semiTransColor);
			phone.setHintTextColor(semiTransColor);
			email.setHintTextColor(semiTransColor);


			// Mode 0 is private mode for this activity's own preferences file. The keys match
			// those written in onClick, so the last submitted values come back on a later visit,
			// or an empty string if nothing was ever saved.
			SharedPreferences pref = getPreferences(0);
			fullName.setText(pref.getString("full_name",""));
			phone.setText(pref.getString("phone",""));
			email.setText(pref.getString("email",""));


		}
	}

	@Override
	public Intent getLoginIntent() {
		return new Intent( this, BaseLogin.class );
	}

	@Override
	public Intent getCommentIntent() {
		return null;
	}

	@Override
	public Intent getDetailIntent() {
		return null;
	}

	@Override
	public void onClick(View v) {
		/**
		 * Load intent to next page
		 */
		if (v.equals(buttonNext)) {
            // If any field is empty, an alert is shown and nothing is saved or started.
            if(!inputVerification() ) {
                AppUtility.showAlertOneNeutral(getSelfActivity(), "Please fill your personal information.");
            } else {
                Intent intent = new Intent(getSelfActivity(), BaseReservationConfirmation.class);
                // The component's state goes into the intent first. The parameter is added only
                // after its fields are updated.
                intent = component.saveToIntent(intent);

				parameter.fullName=fullName.getText().toString();
				parameter.phone=phone.getText().toString();
				parameter.email=email.getText().toString();
				SharedPreferences pref = getPreferences(0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("full_name",parameter.fullName);
				edit.putString("phone",parameter.phone);
				edit.putString("email",parameter.email);
				// apply writes in the background, so startActivity does not wait on storage.
				edit.apply();
				intent.putExtra(INTENT_ITEM, parameter );

                startActivity(intent);
            }
		}
		// This runs for every click, including the next button, so the base class still handles
		// its own views.
		super.onClick(v);
	}

	private boolean inputVerification() {
		// Only length is checked. Text made only of spaces passes, and the phone and email formats
		// are not checked.
		return fullName.getText().length() != 0
				&& phone.getText().length() != 0
				&& email.getText().length() != 0;
	}
}
