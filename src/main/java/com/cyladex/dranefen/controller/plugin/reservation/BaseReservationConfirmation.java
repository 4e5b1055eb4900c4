/*
 * Shows a read-only summary of a reservation passed in the launching intent and posts it to the
 * server when the reserve button is pressed. onCreate reads a Component and a ReservationParameter
 * from the intent extras, binds and styles the views, then fills them, hiding any section whose
 * values are null. onClick sends the user to the login screen when no access token is stored.
 * Otherwise it builds a PostReservation from the same parameter, with dates and times reformatted
 * for the request, and shows a loading dialog. Once the request reports data back, it opens the
 * success screen with the parameter updated.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostReservation;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseReservationConfirmation extends BaseActivityNormalHeader {

    static String TAG = "BaseReservationConfirmation";
    final static int MAX_ITEM = 200;
    private TextView textAmount, textAmountContent, textDate, textEndDate, textEndDateContent,
            textItem, textItemTitle, textLocation, textLocationAddress,
            textLocationTitle, textPersonalInformation, textPersonalInformationContent,
            textStartDate, textStartDateContent, textStartTime, textStartTimeContent,
            textTime, textEndTime, textEndTimeContent;
    private View line1, line2, line3, line4, line5;
    private RelativeLayout containerAmount, containerDate, containerItem, containerLocation,
            containerPersonalInformation, containerTime;
    private LinearLayout containerEndDate, containerStartDate, containerStartTime, containerEndTime;
    /**
     * Holds every value shown and sent. It is read from the intent extras in onCreate and changed
     * in the finish handler before being passed on to the success screen.
     */
    private ReservationParameter parameter;
    /**
     * Display format for dates: day of month, full month name and four-digit year, using the
     * default locale.
     */
    private SimpleDateFormat sdf;
    /**
     * Display format for times, as 24-hour hours and minutes.
     */
    private SimpleDateFormat sdfTime;
    private Button buttonReserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalData global = GlobalData.getSingleton(this);


        // The launching intent must carry extras with an INTENT_ITEM entry, because fields of
        // parameter are read without checks further down in onCreate.
        Bundle bundle = getIntent().getExtras();
        component = new Component(bundle);
        parameter = (ReservationParameter) bundle.getSerializable(INTENT_ITEM);


        sdf = new SimpleDateFormat("dd MMMMMMMM yyyy");
        sdfTime = new SimpleDateFormat("HH:mm");
        // The layout has to be set before the findViewById calls below; before it, those lookups
        // find no views.
        setContentView(R.layout.activity_reservation_confirmation);
        setActionBarTitleAndActionBarLine(component.getName());
        background = (ImageView) findViewById(R.id.background);
        textAmount = (TextView) findViewById(R.id.text_amount);
        textAmountContent = (TextView) findViewById(R.id.text_amount_content);
        textDate = (TextView) findViewById(R.id.text_date);
        textEndDate = (TextView) findViewById(R.id.text_end_date);
        textEndDateContent = (TextView) findViewById(R.id.text_end_date_content);
        textItem = (TextView) findViewById(R.id.text_item);
        textItemTitle = (TextView) findViewById(R.id.text_item_title);
        textLocation = (TextView) findViewById(R.id.text_location);
        textLocationAddress = (TextView) findViewById(R.id.text_location_address);
        textLocationTitle = (TextView) findViewById(R.id.text_location_title);
        textPersonalInformation = (TextView) findViewById(R.id.text_personal_information);
        textPersonalInformationContent = (TextView) findViewById(R.id.text_personal_information_content);
        textStartDate = (TextView) findViewById(R.id.text_start_date);
        textStartDateContent = (TextView) findViewById(R.id.text_start_date_content);
        textTime = (TextView) findViewById(R.id.text_time);
        textStartTime = (TextView) findViewById(R.id.text_start_time);
        textStartTimeContent = (TextView) findViewById(R.id.text_start_time_content);
        textEndTime = (TextView) findViewById(R.id.text_end_time);
        textEndTimeContent = (TextView) findViewById(R.id.text_end_time_content);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);

        containerAmount = (RelativeLayout) findViewById(R.id.container_amount);
        containerDate = (RelativeLayout) findViewById(R.id.container_date);
        containerItem = (RelativeLayout) findViewById(R.id.container_item);
        containerLocation = (RelativeLayout) findViewById(R.id.container_location);
        containerPersonalInformation = (RelativeLayout) findViewById(R.id.container_personal_information);
        containerEndDate = (LinearLayout) findViewById(R.id.container_end_date);
        containerStartDate = (LinearLayout) findViewById(R.id.container_start_date);
        containerStartTime = (LinearLayout) findViewById(R.id.container_start_time);
        containerEndTime = (LinearLayout) findViewById(R.id.container_end_time);
        containerTime = (RelativeLayout) findViewById(R.id.container_time);


        buttonReserve = (Button) findViewById(R.id.button_reserve);

        // All five divider lines take the primary font colour of the app design.
        line1.setBackgroundColor(appDesign.getPrimaryFontColor());
        line2.setBackgroundColor(appDesign.getPrimaryFontColor());
        line3.setBackgroundColor(appDesign.getPrimaryFontColor());
        line4.setBackgroundColor(appDesign.getPrimaryFontColor());
        line5.setBackgroundColor(appDesign.getPrimaryFontColor());

        setBackground(appDesign);

        textLocation.setTextColor(appDesign.getPrimaryFontColor());
        textLocationTitle.setTextColor(appDesign.getSecondaryFontColor());
        textLocationAddress.setTextColor(appDesign.getSecondaryFontColor());
        textItem.setTextColor(appDesign.getPrimaryFontColor());
        textItemTitle.setTextColor(appDesign.getSecondaryFontColor());
        textPersonalInformation.setTextColor(appDesign.getPrimaryFontColor());
        textPersonalInformationContent.setTextColor(appDesign.getSecondaryFontColor());
        textDate.setTextColor(appDesign.getPrimaryFontColor());
        textStartDate.setTextColor(appDesign.getSecondaryFontColor());
        textStartDateContent.setTextColor(appDesign.getSecondaryFontColor());
        textEndDate.setTextColor(appDesign.getSecondaryFontColor());
        textEndDateContent.setTextColor(appDesign.getSecondaryFontColor());
        textAmount.setTextColor(appDesign.getPrimaryFontColor());
        textAmountContent.setTextColor(appDesign.getSecondaryFontColor());
        textTime.setTextColor(appDesign.getPrimaryFontColor());
        textStartTime.setTextColor(appDesign.getSecondaryFontColor());
        textStartTimeContent.setTextColor(appDesign.getSecondaryFontColor());
        textEndTime.setTextColor(appDesign.getSecondaryFontColor());
        textEndTimeContent.setTextColor(appDesign.getSecondaryFontColor());

        // One Roboto Regular typeface is loaded once and shared by every text view below.
        Typeface typefaceRobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());


        textLocation.setTypeface(typefaceRobotoRegular);
        textLocationTitle.setTypeface(typefaceRobotoRegular);
        textLocationAddress.setTypeface(typefaceRobotoRegular);
        textItem.setTypeface(typefaceRobotoRegular);
        textItemTitle.setTypeface(typefaceRobotoRegular);
        textPersonalInformation.setTypeface(typefaceRobotoRegular);
        textPersonalInformationContent.setTypeface(typefaceRobotoRegular);
        textDate.setTypeface(typefaceRobotoRegular);
        textStartDate.setTypeface(typefaceRobotoRegular);
        textStartDateContent.setTypeface(typefaceRobotoRegular);
        textEndDate.setTypeface(typefaceRobotoRegular);
        textEndDateContent.setTypeface(typefaceRobotoRegular);
        textAmount.setTypeface(typefaceRobotoRegular);
        textAmountContent.setTypeface(typefaceRobotoRegular);
        textTime.setTypeface(typefaceRobotoRegular);
        textStartTime.setTypeface(typefaceRobotoRegular);
        textStartTimeContent.setTypeface(typefaceRobotoRegular);
        textEndTime.setTypeface(typefaceRobotoRegular);
        textEndTimeContent.setTypeface(typefaceRobotoRegular);

        // The activity itself is the click listener, so presses arrive in onClick.
        buttonReserve.setOnClickListener(this);

        global.applyButtonStyle(buttonReserve);

        // The location section is hidden when no location was chosen; otherwise its title and
        // address are filled.
        if (parameter.location == null)
            containerLocation.setVisibility(View.GONE);
        else {
            textLocationTitle.setText(parameter.location.getTitle());
            textLocationAddress.setText(parameter.location.getAddress());
        }

        // When both dates are null, the whole date container and its divider line4 are hidden.
        // With only a start date, the start label is hidden so the value stands alone. With only
        // an end date, the start row is hidden. For example, start set and end null leaves
        // containerEndDate and textStartDate gone and textStartDateContent showing the formatted
        // start.
        if (parameter.startDate == null && parameter.endDate == null) {
            containerDate.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else {
            if (parameter.startDate == null)
                containerStartDate.setVisibility(View.GONE);
            else {
                textStartDateContent.setText(sdf.format(parameter.startDate));

                if (parameter.endDate == null)
                    textStartDate.setVisibility(View.GONE);
            }
            if (parameter.endDate == null)
                containerEndDate.setVisibility(View.GONE);
            else
                textEndDateContent.setText(sdf.format(parameter.endDate));
        }

        // The time section follows the same rules as the dates, with line5 as its divider and
        // sdfTime as the format.
        if (parameter.startTime == null && parameter.endTime == null) {
            containerTime.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        } else {
            if (parameter.startTime == null)
                containerStartTime.setVisibility(View.GONE);
            else {
                textStartTimeContent.setText(sdfTime.format(parameter.startTime));

                if (parameter.endTime == null)
                    textStartTime.setVisibility(View.GONE);
            }
            if (parameter.endTime == null)
                containerEndTime.setVisibility(View.GONE);
            else
                textEndTimeContent.setText(sdfTime.format(parameter.endTime));
        }

        // Item, personal information and amount are filled without null checks, so item must be
        // set. A null name, phone or email appears as the text null inside the comma-joined
        // string.
        textItemTitle.setText(parameter.item.getTemplateTitle());
        String personalInformation = parameter.fullName + ", " + parameter.phone + ", " + parameter.email;
        textPersonalInformationContent.setText(personalInformation);
        // Appending an empty string turns the int amount into its decimal text.
        textAmountContent.setText(parameter.amount + "");
    }


    /**
     * Login screen that onClick opens when no token is stored.
     */
    @Override
    public Intent getLoginIntent() {
        return new Intent(this, BaseLogin.class);
    }

    /**
     * Neither a comment screen nor a detail screen is offered here, so both of these return null.
     */
    @Override
    public Intent getCommentIntent() {
        return null;
    }

    @Override
    public Intent getDetailIntent() {
        return null;
    }

    @Override
    public void onClick(View viewClicked) {
        // Only the reserve button is handled here; every click, this one included, still reaches
        // the superclass handler at the end.
        if (viewClicked.equals(buttonReserve)) {
            GlobalData global = GlobalData.getSingleton(getSelfActivity());
            String accessToken = global.token;
            // Without a token the user is sent to login and no request is built or sent.
            if (accessToken == null) {
                Intent intent = getLoginIntent();
                startActivity(intent);
            } else {
                // The request formats use Locale.US so the text does not follow the device locale.
                // Dates are sent as year-month-day and times as 24-hour hours:minutes.
                SimpleDateFormat parameterFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat parameterFormatTime = new SimpleDateFormat("HH:mm", Locale.US);

                int itemId = parameter.item.getTemplateItemId();
                String email = parameter.email;
                String name = parameter.fullName;
                String phone = parameter.phone;

                // Each optional date or time stays null when unset, so the request receives null
                // for it rather than a formatted string.
                String startDate = null;
                if (parameter.startDate != null)
                    startDate = parameterFormat.format(parameter.startDate);
                String endDate = null;
                if (parameter.endDate != null)
                    endDate = parameterFormat.format(parameter.endDate);

                String startTime = null;
                if (parameter.startTime != null)
                    startTime = parameterFormatTime.format(parameter.startTime);
                String endTime = null;
                if (parameter.endTime != null)
                    endTime = parameterFormatTime.format(parameter.endTime);


                int amount = parameter.amount;

                // The location is sent as its item id converted to text, or as null when no
                // location was chosen.
                String locationId = null;
                if (parameter.location != null)
                    locationId = parameter.location.getItem_id() + "";

                final PostReservation postReservation = new PostReservation(
                        getSelfActivity(),
                        itemId,
                        locationId,
                        name,
                        phone,
                        email,
                        startDate,
                        endDate,
                        startTime,
                        endTime,
                        amount,
                        accessToken);

                // Runs when the request finishes. It first closes the loading dialog shown just
                // below, then moves on only if data was retrieved; otherwise the user stays on
                // this screen.
                postReservation.setFinishHandler(new Runnable() {

                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                            loading = null;
                        }
                        // On success the parameter gets the returned confirmation number and the
                        // status PENDING, and is forwarded with the component to the success
                        // screen.
                        if (postReservation.isDataRetrieved) {
                            Intent intent = new Intent(getSelfActivity(), BaseReservationSuccess.class);
                            parameter.confirmationNumber = postReservation.getConfirmationNumber();
                            parameter.status = "PENDING";
                            intent = component.saveToIntent(intent);
                            intent.putExtra(BaseActivityComponent.INTENT_ITEM, parameter);
                            startActivity(intent);
                        }
                    }
                });

                // The dialog is shown before the request starts so the finish handler can dismiss
                // it; the handler also copes with it being null.
                loading = AppUtility.showLoading(loading, getSelfActivity());
                postReservation.executeAjax();
            }
        }

        super.onClick(viewClicked);
    }

}
