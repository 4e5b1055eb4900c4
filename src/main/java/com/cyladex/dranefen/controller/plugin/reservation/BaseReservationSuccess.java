/*
 * Shows a reservation's confirmation summary, either straight after booking or for an existing
 * reservation built from JSON (parameter.fromJson). onCreate reads flags from the plugin's
 * reservation JSON that decide which date and time rows may appear, binds and styles every view,
 * and fills them from the ReservationParameter in the intent. In the fromJson case the button
 * becomes a cancel action: after a yes/no confirmation, postCancel posts the cancellation and, on
 * success, returns the new status and the list position to the caller. Otherwise both the button
 * and the back key go to BaseReservationPersonalInformation with FLAG_ACTIVITY_CLEAR_TOP and a
 * "finish" extra.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostReservationCancel;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;

public class BaseReservationSuccess extends BaseActivityNormalHeader {

	static String TAG = "BaseReservationSuccess";

	private ReservationParameter parameter;
	
	private Button buttonDone;
	private TextView textAmount, textAmountContent,
				textEndDate, textEndDateContent,
				textStartDate, textStartDateContent,
				textEndTime, textEndTimeContent,
				textStartTime, textStartTimeContent,
				textDear, textThanks, textStatusReservation, textConfirmed,
				textReservationDetail, textConfirmationNumber, textConfirmationNumberContent,
				textFullName, textFullNameContent,
				textItemType, textItemTypeContent,
				textPrice, textPriceContent,
                textLocation, textLocationContent;
	private LinearLayout
		containerEndDate, containerStartDate,
		containerEndTime, containerStartTime,
        containerLocation, containerReservationStatus;
	/**
	 * Each flag is compared with 0 in onCreate, where 0 hides its row even when the parameter
	 * carries a value.
	 */
	private int is_start_date, is_end_date, is_start_time, is_end_time;
	private SimpleDateFormat sdf, sdfTime;
    /**
     * reservationPosition is echoed back in the cancel result so the caller can update the
     * matching entry; locId is read only when isLoc is 1.
     */
    private int reservationPosition, isLoc, locId, resId, type_res_id;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalData global = GlobalData.getSingleton(this);
		PluginFeature plugin = global.plugin;
		JSONObject json = plugin.getReservationObject();

        isLoc = json.getInt("is_loc");
        resId = json.getInt("res_id");
        type_res_id = json.getInt("type_res_id");
        is_end_date = json.getInt("is_end_date");
        is_start_date = json.getInt("is_start_date");
        is_start_time = json.getInt("is_start_time");
        is_end_time = json.getInt("is_end_time");
        // loc_id is read only for location-based reservations.
        if ( isLoc==1 ) {
            locId = json.getInt("loc_id");
        }


		//check , from PersonalInformation or fromJson
		Bundle bundle = getIntent().getExtras();
		// The component is rebuilt from the extras; it supplies the title and is written back into
		// the intent when navigating to personal information.
		component = new Component(bundle);
        // Defaults to 0 when the caller passes no position.
        reservationPosition = bundle.getInt("RESERVATION_POSITION", 0);
		parameter = (ReservationParameter) bundle.getSerializable(INTENT_ITEM);

		// Four or more M letters make SimpleDateFormat print the full month name, in the default
		// locale.
		sdf = new SimpleDateFormat("dd MMMMMMMM yyyy");
		sdfTime = new SimpleDateFormat("HH:mm");
		

		setContentView(R.layout.activity_reservation_success);
		setActionBarTitleAndActionBarLine(component.getName());

		background = (ImageView)findViewById(R.id.background);
		textAmount = (TextView)findViewById(R.id.text_amount);
		textAmountContent = (TextView)findViewById(R.id.text_amount_content);
		textEndDate = (TextView)findViewById(R.id.text_end_date);
		textEndDateContent = (TextView)findViewById(R.id.text_end_date_content);
		textStartDate = (TextView)findViewById(R.id.text_start_date);
		textStartDateContent =  (TextView)findViewById(R.id.text_start_date_content);
		textEndTime = (TextView)findViewById(R.id.text_end_time);
		textEndTimeContent = (TextView)findViewById(R.id.text_end_time_content);
		textStartTime = (TextView)findViewById(R.id.text_start_time);
		textStartTimeContent =  (TextView)findViewById(R.id.text_start_time_content);
		textDear = (TextView)findViewById(R.id.text_dear);
		textThanks = (TextView)findViewById(R.id.text_thanks);
		textStatusReservation = (TextView)findViewById(R.id.text_status_reservation);
		textReservationDetail = (TextView)findViewById(R.id.text_reservation_detail);
		textConfirmed= (TextView)findViewById(R.id.text_confirmed);
		textConfirmationNumber = (TextView)findViewById(R.id.text_confirmation_number);
		textConfirmationNumberContent = (TextView)findViewById(R.id.text_confirmation_number_content);
		textFullName = (TextView)findViewById(R.id.text_full_name);
		textFullNameContent =  (TextView)findViewById(R.id.text_full_name_content);
		textItemType= (TextView)findViewById(R.id.text_item_type);
		textItemTypeContent =  (TextView)findViewById(R.id.text_item_type_content);
		textPrice= (TextView)findViewById(R.id.text_price);
		textPriceContent =  (TextView)findViewById(R.id.text_price_content);
        textLocation = (TextView)findViewById(R.id.text_location);
        textLocationContent =  (TextView)findViewById(R.id.text_location_content);
		
		containerEndDate = (LinearLayout)findViewById(R.id.container_end_date);
		containerStartDate = (LinearLayout)findViewById(R.id.container_start_date);
		containerEndTime = (LinearLayout)findViewById(R.id.container_end_time);
		containerStartTime = (LinearLayout)findViewById(R.id.container_start_time);
        containerLocation = (LinearLayout)findViewById(R.id.container_location);
		containerReservationStatus = (LinearLayout)findViewById(R.id.container_reservation_status);
		
		buttonDone = (Button)findViewById(R.id.button_done);
	
		// hide greeting text
		textDear.setVisibility(View.GONE);
		textThanks.setVisibility(View.GONE);
		
		
		// set background
		setBackground(appDesign);

		// set color
		textStatusReservation.setTextColor(appDesign.getSecondaryFontColor());
		textConfirmed.setTextColor(appDesign.getPrimaryFontColor());
		textReservationDetail.setTextColor(appDesign.getPrimaryFontColor());
		textConfirmationNumber.setTextColor(appDesign.getSecondaryFontColor());
		textConfirmationNumberContent.setTextColor(appDesign.getSecondaryFontColor());
		textFullName.setTextColor(appDesign.getSecondaryFontColor());
		textFullNameContent.setTextColor(appDesign.getSecondaryFontColor());
		textItemType.setTextColor(appDesign.getSecondaryFontColor());
		textItemTypeContent.setTextColor(appDesign.getSecondaryFontColor());
		textPrice.setTextColor(appDesign.getSecondaryFontColor());
		textPriceContent.setTextColor(appDesign.getSecondaryFontColor());
		textStartDate.setTextColor(appDesign.getSecondaryFontColor());
		textStartDateContent.setTextColor(appDesign.getSecondaryFontColor());
		textEndDate.setTextColor(appDesign.getSecondaryFontColor());
		textEndDateContent.setTextColor(appDesign.getSecondaryFontColor());
		textStartTime.setTextColor(appDesign.getSecondaryFontColor());
		textStartTimeContent.setTextColor(appDesign.getSecondaryFontColor());
		textEndTime.setTextColor(appDesign.getSecondaryFontColor());
		textEndTimeContent.setTextColor(appDesign.getSecondaryFontColor());
		textAmount.setTextColor(appDesign.getSecondaryFontColor());
		textAmountContent.setTextColor(appDesign.getSecondaryFontColor());
        textLocation.setTextColor(appDesign.getSecondaryFontColor());
        textLocationContent.setTextColor(appDesign.getSecondaryFontColor());
		
		// set Fonts
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());
		textStartDate.setTypeface(RobotoRegular);
		textStatusReservation.setTypeface(RobotoRegular);
		textConfirmed.setTypeface(RobotoRegular);
		textReservationDetail.setTypeface(RobotoRegular);
		textConfirmationNumber.setTypeface(RobotoRegular);
		textConfirmationNumberContent.setTypeface(RobotoRegular);
		textFullName.setTypeface(RobotoRegular);
		textFullNameContent.setTypeface(RobotoRegular);
		textItemType.setTypeface(RobotoRegular);
		textItemTypeContent.setTypeface(RobotoRegular);
		textPrice.setTypeface(RobotoRegular);
		textPriceContent.setTypeface(RobotoRegular);
		textStartDate.setTypeface(RobotoRegular);
		textStartDateContent.setTypeface(RobotoRegular);
		textEndDate.setTypeface(RobotoRegular);
		textEndDateContent.setTypeface(RobotoRegular);
		textStartTime.setTypeface(RobotoRegular);
		textStartTimeContent.setTypeface(RobotoRegular);
		textEndTime.setTypeface(RobotoRegular);
		textEndTimeContent.setTypeface(RobotoRegular);
		textAmount.setTypeface(RobotoRegular);
		textAmountContent.setTypeface(RobotoRegular);
        textLocation.setTypeface(RobotoRegular);
        textLocationContent.setTypeface(RobotoRegular);
		
		buttonDone.setOnClickListener(this);
		global.applyButtonStyle(buttonDone);
		// Reservations loaded from JSON turn the button into a cancel action, hidden when the
		// status is already confirmed or canceled in any letter case; status must be non-null
		// here.
		if ( parameter.fromJson ) {
			buttonDone.setText("Cancel Reservation");
			if (parameter.status.toLowerCase().equals("confirmed")
					|| parameter.status.toLowerCase().equals("canceled")) {
				buttonDone.setVisibility(View.GONE);
			}
		}

        if ( parameter.getLocationName() == null ) {
            containerLocation.setVisibility(View.GONE);
        } else {
            textLocationContent.setText(parameter.getLocationName());
        }
		// A row shows only when its value exists and its flag is non-zero; when the end-date row
		// will be hidden, the start label becomes "Date" because no range is shown, so is_end_date
		// 0 gives a single "Date" row.
		if ( parameter.startDate == null || is_start_date == 0 ) {
			containerStartDate.setVisibility(View.GONE);
		} else {
			textStartDateContent.setText(sdf.format(parameter.startDate));
			if ( parameter.endDate == null || is_end_date == 0 ) {
                textStartDate.setText("Date");
			}
		}
		if ( parameter.endDate == null || is_end_date == 0 ) {
			containerEndDate.setVisibility(View.GONE);
		} else {
			textEndDateContent.setText(sdf.format(parameter.endDate));
		}

		// Same rule as the dates: with no end time the start label becomes "Time".
		if ( parameter.startTime == null || is_start_time == 0 ) {
			containerStartTime.setVisibility(View.GONE);
		} else {
			textStartTimeContent.setText(sdfTime.format(parameter.startTime));
			if ( parameter.endTime == null || is_end_time == 0 ) {
				textStartTime.setText("Time");
			}
		}
		if ( parameter.endTime == null || is_end_time == 0 ) {
			containerEndTime.setVisibility(View.GONE);
		} else {
			textEndTimeContent.setText(sdfTime.format(parameter.endTime));
		}
		textConfirmed.setText(parameter.status.toUpperCase());
		textConfirmationNumberContent.setText(parameter.confirmationNumber);
		textFullNameContent.setText(parameter.fullName);
		// The amount is turned into a string by concatenation because setText with an int would be
		// taken as a resource id.
		textAmountContent.setText(parameter.amount+"");
		// Same grouping as elsewhere: 250000 shows as "Rp 250.000" when the default locale groups
		// with commas.
		String textPrice = "Rp "+String.format("%,d", parameter.price).replace(',', '.');
		textPriceContent.setText(textPrice);
		// The label follows the reservation type id; an id matching none of the four types keeps
		// the layout's default label.
		if ( type_res_id == ComponentType.ROOMS.getId() ) {
			textItemType.setText("Room Type");
		} else if ( type_res_id == ComponentType.MENUS.getId() ) {
			textItemType.setText("Menu");
		} else if ( type_res_id == ComponentType.TICKETS.getId() ) {
			textItemType.setText("Ticket Type");
		} else if ( type_res_id == ComponentType.TABLES.getId() ) {
			textItemType.setText("Table");
		}
		textItemTypeContent.setText(parameter.getItemName());
        // Both gradient colours are 0, which is fully transparent, so only the 2dp stroke in the
        // primary font colour is drawn, giving an outlined status box.
        int[] colors = new int[] {0, 0};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        
        gd.setStroke(AppUtility.dpToPx(2, getSelfActivity()), appDesign.getPrimaryFontColor());

        containerReservationStatus.setBackgroundDrawable(gd);
		
	}

    @Override
    public Intent getLoginIntent() {
        return new Intent(this, BaseLogin.class);
    }

    @Override
    public Intent getCommentIntent() {
        return null;
    }

    @Override
    public Intent getDetailIntent() {
        return null;
    }

    /**
     * Cancelling asks for confirmation first and only the Yes action posts; super.onClick runs for
     * every click, including this button.
     */
    @Override
	public void onClick(View clickedView) {
		if ( clickedView.equals(buttonDone) ) {
			if ( parameter.fromJson ) {
				AppUtility.showAlertYesNo(getSelfActivity(), "Do you want to cancel this reservation?", "Yes", "No", new Runnable() {

					@Override
					public void run() {
						postCancel();
					}
				}, null);
			} else {
				// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
				// BaseReservationPersonalInformation in the task instead of stacking a new one on
				// top.
				Intent intent = new Intent(getSelfActivity(), BaseReservationPersonalInformation.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent = component.saveToIntent(intent);
				intent.putExtra("finish", true);
				startActivity(intent);
			}
			
		}
		super.onClick(clickedView);
	}
	
	/**
	 * Outside the fromJson case, back does the same navigation as the done button rather than
	 * returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		if ( parameter.fromJson ) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(getSelfActivity(), BaseReservationPersonalInformation.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent = component.saveToIntent(intent);
			intent.putExtra("finish", true);
			startActivity(intent);
		}
	}
	
	/**
	 * Sends the confirmation number as the cart number together with the global access token; the
	 * finish handler runs after executeAjax completes.
	 */
	private void postCancel() {
		String accessToken = GlobalData.getSingleton(getSelfActivity()).token;
		String cartNumber = parameter.confirmationNumber;
		final PostReservationCancel postReservationCancel = new PostReservationCancel(getSelfActivity(), cartNumber, accessToken);
		postReservationCancel.setFinishHandler(new Runnable() {
			
			@Override
			public void run() {
				if ( loading != null ) {
					loading.dismiss();
					loading = null;
				}
				// On success the status is updated locally, RESULT_OK with STATUS and
				// RESERVATION_POSITION is set for the caller, and the button is hidden so the same
				// reservation cannot be cancelled twice.
				if ( postReservationCancel.isDataRetrieved ) {
					parameter.status = "CANCELED";
					textConfirmed.setText(parameter.status);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("STATUS", "CANCELED");
                    returnIntent.putExtra("RESERVATION_POSITION",reservationPosition);
                    setResult(RESULT_OK, returnIntent);
					buttonDone.setVisibility(View.GONE);
				} else {
					String alert = postReservationCancel.message;
					// Server messages that are null or shorter than two characters are replaced
					// with a generic connection message.
					if ( alert == null || alert.length() < 2 ) {
						alert = "Cannot connect to the server.";
					}
					AppUtility.showAlertOneNeutral(getSelfActivity(), alert);
				}
			}
		});
		// The loading dialog is assigned before the request starts so that the finish handler can
		// dismiss it and clear the field.
		loading = AppUtility.showLoading(loading, getSelfActivity());
		postReservationCancel.executeAjax();
	}
}
