/*
 * Shows a form where the user picks an item to reserve (room, menu, ticket or table), an optional
 * location, dates, times and an amount, then sends the choices to the personal-information screen
 * as a ReservationParameter. onCreate reads the reservation settings from the global plugin data,
 * sets the component type and which fields are visible, shows a loading dialog, and starts two
 * loads. Both load callbacks share the flags finishGetItem and finishGetLocation, and whichever
 * finishes last dismisses the dialog. The two date pickers report back through onDateSet. The time
 * pickers are TimePickerFragment dialogs that call onTimeSet with their fragment tag, and onClick
 * routes every tap.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.BaseApi;
import com.cyladex.dranefen.api.GetComponentItems;
import com.cyladex.dranefen.controller.other.BaseActivityNormalHeader;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.customui.SpinnerAdapter;
import com.cyladex.dranefen.customui.header.ReservationHeader;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.data.other.PluginFeature;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Implements OnDateSetListener so that the check-in and check-out dialogs share one onDateSet,
 * which tells them apart by comparing the DatePicker it receives.
 */
public class BaseReservationPickItem extends BaseActivityNormalHeader implements DatePickerDialog.OnDateSetListener {
static String TAG = "BaseHotelDetail";

  /**
   * Handles the two header buttons. Back runs onBackPressed, and history opens
   * BaseReservationHistory with this screen's component written into the intent. It depends on
   * reservationHeader, which initHeader creates.
   */
  private View.OnClickListener onHeaderClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (v.equals(reservationHeader.getButtonBack())) {
        onBackPressed();
      }
      else if (v.equals(reservationHeader.getButtonHistory())) {
        Intent intent = new Intent(getSelfActivity(), BaseReservationHistory.class);
        intent = component.saveToIntent(intent);
        startActivity(intent);
      }
    }
  };

  private ReservationHeader reservationHeader;
  private EditText amount;
  private TextView checkIn, checkOut, textCheckin, textCheckout, textRoom, textLocation;
  private TextView startTime, endTime, textStartTime, textEndTime;
  private Spinner itemSpinner;
  private Spinner location;
  private TextView price, textPrice, textAmount;
  private Button buttonReserve;
  private LinearLayout containerEndDate, containerStartDate, containerEndTime, containerStartTime;

  private SimpleDateFormat sdf, sdfTime;
  private Calendar today, dateCheckIn, dateCheckOut;
  private Calendar dateTimeStart, dateTimeEnd;
  private DatePickerDialog datePickerCheckIn;
  private DatePickerDialog datePickerCheckOut;
  /**
   * The same value is passed to both GetComponentItems requests, the location one in loadData and
   * the item one in loadDataItem.
   */
  static final int MAX_ITEM = 200;

  private ArrayList<TemplateItem> items;
  private ArrayList<LocationItem> locationItems;
  private SpinnerAdapter adapterItem;
  private SpinnerAdapter adapterLocation;

  /**
   * Flags read from the reservation settings, where only the value 1 switches a feature on. isLoc
   * decides whether loc_id is read and whether the location spinner is shown and loaded.
   */
  private int isLoc;
  private int is_end_date, is_start_date, is_start_time, is_end_time;
  /**
   * resId is passed to the item request, and type_res_id picks the component type and the item
   * endpoint.
   */
  private int resId;
  private int type_res_id;
  private int locId;

  /**
   * Shared by the two load callbacks. The loading dialog closes only once both flags are true.
   */
  private boolean finishGetItem;
  private boolean finishGetLocation;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    GlobalData global = GlobalData.getSingleton(this);
    appDesign = global.appDesign;
    PluginFeature plugin = global.plugin;
    JSONObject reservation = plugin.getReservationObject();
    // getInt is called on each key, so the reservation settings must contain all of them. loc_id
    // is needed only when is_loc is 1.
    isLoc = reservation.getInt("is_loc");
    resId = reservation.getInt("res_id");
    type_res_id = reservation.getInt("type_res_id");
    is_end_date = reservation.getInt("is_end_date");
    is_start_date = reservation.getInt("is_start_date");
    is_start_time = reservation.getInt("is_start_time");
    is_end_time = reservation.getInt("is_end_time");

    // When isLoc is not 1, locId keeps its default of 0 and loadData makes no location request.
    if(isLoc==1) {
      locId = reservation.getInt("loc_id");
    }

    String textItem;

    Bundle b = getIntent().getExtras();
    component = new Component(b);

    // Maps the reservation type to a component type and the label over the item spinner. For
    // example, 19 gives MENUS and "Menu", and any value other than 19, 20 or 21 falls back to
    // ROOMS and "Room". The same component type later chooses the endpoint in loadDataItem.
    if(type_res_id==19){
      component.setComponentType(ComponentType.MENUS);
      textItem = "Menu";
    }
    else if(type_res_id==20){
      component.setComponentType(ComponentType.TICKETS);
      textItem = "Ticket";
    }
    else if(type_res_id==21){
      component.setComponentType(ComponentType.TABLES);
      textItem = "Table";
    } else {
      component.setComponentType(ComponentType.ROOMS);
      textItem = "Room";
    }



    setContentView(R.layout.activity_reservation_pick_item);
    // The override below writes this title into reservationHeader as well, so the header must
    // already exist by this point.
    setActionBarTitleAndActionBarLine(component.getName());

    background = (ImageView) findViewById(R.id.background);
    textLocation = (TextView) findViewById(R.id.text_location);
    textCheckin = (TextView) findViewById(R.id.text_checkin);
    textCheckout = (TextView) findViewById(R.id.text_checkout);
    textRoom = (TextView) findViewById(R.id.text_room);
    textAmount = (TextView) findViewById(R.id.text_amount);
    textPrice = (TextView) findViewById(R.id.text_price);
    price = (TextView) findViewById(R.id.price);
    itemSpinner = (Spinner) findViewById(R.id.room);
    location = (Spinner) findViewById(R.id.location);
    checkIn = (TextView) findViewById(R.id.checkin);
    checkOut = (TextView) findViewById(R.id.checkout);
    textStartTime = (TextView) findViewById(R.id.text_start_time);
    textEndTime = (TextView) findViewById(R.id.text_end_time);
    startTime = (TextView) findViewById(R.id.start_time);
    endTime = (TextView) findViewById(R.id.end_time);
    amount = (EditText) findViewById(R.id.amount);
    containerEndDate = (LinearLayout) findViewById(R.id.container_end_date);
    containerStartDate = (LinearLayout) findViewById(R.id.container_start_date);
    containerEndTime = (LinearLayout) findViewById(R.id.container_end_time);
    containerStartTime = (LinearLayout) findViewById(R.id.container_start_time);
    buttonReserve = (Button) findViewById(R.id.button_reserve);

    // Price and its label start hidden, but loadDataItem still keeps the price text updated for
    // the selected item.
    textPrice.setVisibility(View.GONE);
    price.setVisibility(View.GONE);

    setBackground(appDesign);
    textLocation.setTextColor(appDesign.getPrimaryFontColor());
    textCheckin.setTextColor(appDesign.getPrimaryFontColor());
    textCheckout.setTextColor(appDesign.getPrimaryFontColor());
    textRoom.setTextColor(appDesign.getPrimaryFontColor());
    textPrice.setTextColor(appDesign.getPrimaryFontColor());
    textAmount.setTextColor(appDesign.getPrimaryFontColor());
    textStartTime.setTextColor(appDesign.getPrimaryFontColor());
    textEndTime.setTextColor(appDesign.getPrimaryFontColor());

    price.setTextColor(appDesign.getSecondaryFontColor());
    checkIn.setTextColor(appDesign.getSecondaryFontColor());
    checkOut.setTextColor(appDesign.getSecondaryFontColor());
    startTime.setTextColor(appDesign.getSecondaryFontColor());
    endTime.setTextColor(appDesign.getSecondaryFontColor());
    amount.setTextColor(appDesign.getSecondaryFontColor());

    Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());
    textLocation.setTypeface(RobotoRegular);
    textCheckin.setTypeface(RobotoRegular);
    textCheckout.setTypeface(RobotoRegular);
    textRoom.setTypeface(RobotoRegular);
    textAmount.setTypeface(RobotoRegular);
    textPrice.setTypeface(RobotoRegular);

    price.setTypeface(RobotoRegular);
    checkIn.setTypeface(RobotoRegular);
    checkOut.setTypeface(RobotoRegular);
    amount.setTypeface(RobotoRegular);
    textStartTime.setTypeface(RobotoRegular);
    textEndTime.setTypeface(RobotoRegular);
    startTime.setTypeface(RobotoRegular);
    endTime.setTypeface(RobotoRegular);
    global.applyButtonStyle(buttonReserve);

    checkIn.setOnClickListener(this);
    checkOut.setOnClickListener(this);
    startTime.setOnClickListener(this);
    endTime.setOnClickListener(this);
    buttonReserve.setOnClickListener(this);

    // Builds the price text by formatting with grouping separators and turning commas into dots.
    // Under a locale that groups with commas, 1500000 becomes "1,500,000" and then "Rp 1.500.000".
    // The same formatting is repeated in loadDataItem.
    String priceContent = "Rp " + String.format("%,d", 0).replace(',', '.');

    price.setText(priceContent);

    // today is the earliest date the check-in picker allows. Check-out starts one day after
    // check-in, which matches the rule that onDateSet and the check-out picker enforce.
    today = Calendar.getInstance();
    dateCheckIn = Calendar.getInstance();
    dateCheckOut = Calendar.getInstance();
    dateCheckOut.add(Calendar.DAY_OF_YEAR, 1);
    // Four or more M letters give the full month name, so dates read as day, month name and year.
    sdf = new SimpleDateFormat("dd MMMMMMMM yyyy");
    checkIn.setText(sdf.format(dateCheckIn.getTime()));
    checkOut.setText(sdf.format(dateCheckOut.getTime()));

    dateTimeStart = Calendar.getInstance();
    dateTimeEnd = Calendar.getInstance();

    // Start is set to the next full hour and end to the hour after it. For example, at 14:37 the
    // start is 15:00 and the end is 16:00. Seconds are left as they are, but the time format does
    // not show them.
    dateTimeStart.add(Calendar.HOUR_OF_DAY, 1);
    dateTimeStart.set(Calendar.MINUTE, 0);

    dateTimeEnd.add(Calendar.HOUR_OF_DAY, 2);
    dateTimeEnd.set(Calendar.MINUTE, 0);

    sdfTime = new SimpleDateFormat("HH:mm");
    startTime.setText(sdfTime.format(dateTimeStart.getTime()));
    endTime.setText(sdfTime.format(dateTimeEnd.getTime()));

    amount.setText("1");
    textRoom.setText(textItem);

    // Each date or time row is shown only when its flag is 1. When a start field is shown without
    // its end field, its label is shortened to "Date" or "Time".
    if(is_end_date==1)
      containerEndDate.setVisibility(View.VISIBLE);
    else
      containerEndDate.setVisibility(View.GONE);

    if(is_start_date==1){
      containerStartDate.setVisibility(View.VISIBLE);
      if(is_end_date==0)
        textCheckin.setText("Date");
    }
    else
      containerStartDate.setVisibility(View.GONE);

    if(is_end_time==1)
      containerEndTime.setVisibility(View.VISIBLE);
    else
      containerEndTime.setVisibility(View.GONE);

    if(is_start_time==1) {
      containerStartTime.setVisibility(View.VISIBLE);
      if(is_end_time==0)
        textStartTime.setText("Time");
    }
    else
      containerStartTime.setVisibility(View.GONE);

    if(isLoc==0) {
      textLocation.setVisibility(View.GONE);
      location.setVisibility(View.GONE);
    }

    // Both finish flags are cleared before either request starts, so a fast callback cannot
    // dismiss the dialog while the other load is still running.
    loading = AppUtility.showLoading(loading, getSelfActivity());

    finishGetLocation = false;
    finishGetItem = false;

    loadData();

    loadDataItem();
  }

  protected void loadData() {

    // Set to true first, so that when no location request is made (isLoc not 1 or the component
    // not found), the item callback alone can close the loading dialog. The flag is cleared again
    // just before the request is sent.
    finishGetLocation = true;

    if(isLoc==1) {
      final GlobalData global = GlobalData.getSingleton(this);
      ArrayList<Component> comps = global.componentsData;
      Component comp = null;
      // Finds the location component by id in the globally loaded components. When none matches,
      // comp stays null and nothing is requested.
      for (Component c : comps) {
        if (c.getComponentId() == locId) {
          comp = c;
          break;
        }
      }

      if (comp != null) {
        // Location items come from that component's own endpoint, with the current access_token.
        final GetComponentItems getLocation = new GetComponentItems(this, comp.getEndpointApi(), 0, MAX_ITEM, -1, access_token);
        getLocation.setFinishHandler(new Runnable() {

          @Override
          public void run() {
            if (getLocation.isDataRetrieved) {
              locationItems = new ArrayList<LocationItem>();
              adapterLocation = new SpinnerAdapter(getSelfActivity());
              // locationItems and the adapter are filled in the same order, so a spinner position
              // is also an index into locationItems, which onClick relies on.
              for (int i = 0; i < getLocation.listItem.length(); i++) {
                JSONObject json = getLocation.listItem.getJSONObject(i);
                LocationItem location = (LocationItem) ComponentType.loadTemplateItem(
                    json, ComponentType.LOCATIONS, false);
                locationItems.add(location);
                adapterLocation.add(location.getTitle());
              }
              // The outer-class prefix is needed because the local variable named location hides
              // the spinner field inside this loop body.
              BaseReservationPickItem.this.location.setAdapter(adapterLocation);
            }
            // Set whether or not data arrived, so a failed request still lets the loading dialog
            // close.
            finishGetLocation = true;
            // Whichever callback finishes second dismisses the dialog. Setting loading to null
            // stops a second dismiss.
            if (loading != null && finishGetItem && finishGetLocation) {
              loading.dismiss();
              loading = null;
            }
          }
        });
        finishGetLocation = false;
        getLocation.executeAjax();
      }
    }
  }


  private void loadDataItem() {
    // The endpoint name follows the component type set in onCreate and is appended to the base API
    // address. For example, TICKETS requests base + "tickets".
    String endApi ="rooms";
    if (component.getType() == ComponentType.MENUS)
      endApi = "menus";
    else if (component.getType() == ComponentType.TICKETS)
      endApi = "tickets";
    else if (component.getType() == ComponentType.TABLES)
      endApi = "tables";
    else if (component.getType() == ComponentType.ROOMS)
      endApi = "rooms";

    String api = BaseApi.getBaseApi(getSelfActivity()) + endApi;

    final GetComponentItems getItem = new GetComponentItems(getSelfActivity(), this.resId, api ,0, MAX_ITEM);
    getItem.setFinishHandler(new Runnable() {

      @Override
      public void run() {

        // When no data arrives, items stays null, the spinner stays empty and the reserve button
        // does nothing in onClick.
        if (getItem.isDataRetrieved) {
          items = new ArrayList<TemplateItem>();
          adapterItem = new SpinnerAdapter(getSelfActivity());

          for (int i = 0; i < getItem.listItem.length(); i++) {
            JSONObject json = getItem.listItem.getJSONObject(i);
            TemplateItem item = ComponentType.loadTemplateItem(
                json, component.getType(), false);
                items.add(item);

            adapterItem.add(item.getTemplateTitle());
            // Show the first item's price until the user picks another one
            if(i==0) {
              RoomItem itemPrice = (RoomItem)item;
              String textPrice = "Rp " + String.format("%,d", itemPrice.getPrice()).replace(',', '.');
              price.setText(textPrice);
            }
          }

          // The listener maps a spinner position straight to items, because both were filled in
          // the same loop.
          itemSpinner.setAdapter(adapterItem);
          itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
              RoomItem itemPrice = (RoomItem)items.get(position);
              String textPrice = "Rp " + String.format("%,d", itemPrice.getPrice()).replace(',', '.');
              price.setText(textPrice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
          });
        }
        // Set even on failure, so the loading dialog can still close.
        finishGetItem = true;
        if (loading != null && finishGetItem && finishGetLocation) {
          loading.dismiss();
          loading = null;
        }
      }
    });
    getItem.executeAjax();
  }

  /**
   * Unlike the two methods below, only the login intent is provided, and they return null.
   */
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

  // method OnDateSetListener
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // A changed check-in pushes check-out forward when it falls less than one day later. For
    // example, if check-in moves to the 10th while check-out is also the 10th, check-out becomes
    // the 11th, but a check-out on the 15th is left alone. In that case dateCheckOut is replaced
    // by the new calendar.
    if (datePickerCheckIn != null && view.equals(datePickerCheckIn.getDatePicker())) {
      dateCheckIn.set(year, monthOfYear, dayOfMonth);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(dateCheckIn.getTime());
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      if (dateCheckOut.before(calendar))
        dateCheckOut = calendar;
      checkIn.setText(sdf.format(dateCheckIn.getTime()));
      checkOut.setText(sdf.format(dateCheckOut.getTime()));
    }
    else if (datePickerCheckOut != null && view.equals(datePickerCheckOut.getDatePicker())) {
      // Check-out is set directly, because its dialog's minimum date already keeps it after
      // check-in.
      dateCheckOut.set(year, monthOfYear, dayOfMonth);
      checkOut.setText(sdf.format(dateCheckOut.getTime()));
    }
  }

  @Override
  public void initHeader() {
    super.initHeader();
    // Builds the custom header, fills the header container with it and sends both of its buttons
    // to onHeaderClick.
    reservationHeader = new ReservationHeader(getSelfActivity());
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    reservationHeader.setLayoutParams(params);
    containerHeader.addView(reservationHeader);
    reservationHeader.getButtonBack().setOnClickListener(onHeaderClick);
    reservationHeader.getButtonHistory().setOnClickListener(onHeaderClick);
  }

    @Override
    protected void setActionBarTitleAndActionBarLine(String tit) {
      super.setActionBarTitleAndActionBarLine(tit);
      reservationHeader.getTextTitle().setText(tit);
    }

  @Override
  public void onClick(View v) {
    // Reserve acts only after the items have loaded and at least one exists. The selected spinner
    // positions index into items and locationItems, and a location is added only when locations
    // were loaded.
    if (v.equals(buttonReserve) && items != null && items.size()>0) {

      Intent intent = new Intent(getSelfActivity(), BaseReservationPersonalInformation.class);
      intent = component.saveToIntent(intent);

      ReservationParameter parameter = new ReservationParameter();

      if(locationItems!=null && locationItems.size()>0) {
        parameter.location = locationItems.get(location.getSelectedItemPosition());
      }

      parameter.item = items.get(itemSpinner.getSelectedItemPosition());
      try {
        // Text that does not parse, such as an empty field or "abc", counts as 0 and so fails the
        // range check below.
        parameter.amount = Integer.parseInt(amount.getText().toString());
      } catch (Exception e) {
        parameter.amount = 0;
      }
      // Accepts 1 to 99. For an empty field the alert says the amount cannot be empty, and for
      // values such as "0" or "150" it gives the valid range. Each date and time is added only
      // when its row is shown, so hidden fields stay unset in the parameter.
      if (parameter.amount > 0 && parameter.amount <= 99) {
        parameter.price = ((RoomItem) parameter.item).getPrice();
        if(is_start_date==1)
          parameter.startDate = dateCheckIn.getTime();
        if(is_end_date==1)
          parameter.endDate = dateCheckOut.getTime();
        if(is_start_time==1)
          parameter.startTime = dateTimeStart.getTime();
        if(is_end_time==1)
          parameter.endTime = dateTimeEnd.getTime();
        intent.putExtra(INTENT_ITEM, parameter);
        startActivity(intent);
      } else {
        String message = (amount.getText().length() == 0) ?
            "Reservation amount cannot be empty" :
            "Invalid reservation amount. Valid range is from 1 to 99.";
        AppUtility.showAlertOneNeutral(getSelfActivity(), message);
        // Returning here skips super.onClick for a rejected reservation.
        return;
      }
    } else if (v.equals(checkIn)) {
      datePickerCheckIn = new DatePickerDialog(getSelfActivity(), this, dateCheckIn.get(Calendar.YEAR),
          dateCheckIn.get(Calendar.MONTH), dateCheckIn.get(Calendar.DAY_OF_MONTH));
      // A new dialog is built on every tap, seeded with the current check-in date, and dates
      // before today cannot be picked.
      datePickerCheckIn.getDatePicker().setMinDate(today.getTimeInMillis());
      datePickerCheckIn.show();
    } else if (v.equals(checkOut)) {
      datePickerCheckOut = new DatePickerDialog(getSelfActivity(), this, dateCheckOut.get(Calendar.YEAR),
          dateCheckOut.get(Calendar.MONTH), dateCheckOut.get(Calendar.DAY_OF_MONTH));
      // The minimum check-out date is one day after the current check-in, measured from check-in's
      // full time in milliseconds.
      Calendar dayAfterCheckIn = Calendar.getInstance();
      dayAfterCheckIn.setTimeInMillis(dateCheckIn.getTimeInMillis());
      dayAfterCheckIn.add(Calendar.DAY_OF_YEAR, 1);
      datePickerCheckOut.getDatePicker().setMinDate(dayAfterCheckIn.getTimeInMillis());
      datePickerCheckOut.show();
    }
    else if (v.equals(startTime)) {
      // A new fragment is made on every click, seeded with the current value. Its tag tells
      // onTimeSet below which field to write back to.
      TimePickerFragment timePickerFragment = new TimePickerFragment();

      int hour = dateTimeStart.get(Calendar.HOUR_OF_DAY);
      int minute = dateTimeStart.get(Calendar.MINUTE);
      timePickerFragment.setHourAndMinute(hour, minute);
      timePickerFragment.show(getSupportFragmentManager(), "startTime");

    }
    else if (v.equals(endTime)) {
      TimePickerFragment timePickerFragment = new TimePickerFragment();

      int hour = dateTimeEnd.get(Calendar.HOUR_OF_DAY);
      int minute = dateTimeEnd.get(Calendar.MINUTE);
      timePickerFragment.setHourAndMinute(hour, minute);
      timePickerFragment.show(getSupportFragmentManager(), "endTime");

    }


    // Reached on every path except a rejected amount, so the base class also sees these clicks.
    super.onClick(v);
  }

  /**
   * Writes the time picked in the dialog shown under tag back to its field.
   */
  public void onTimeSet(String tag, int hour, int minute) {
    // Any tag other than "startTime" updates the end time. Only hour and minute change, and the
    // date part of each calendar is kept.
    if (tag.equals("startTime")) {

      dateTimeStart.set(Calendar.HOUR_OF_DAY, hour);
      dateTimeStart.set(Calendar.MINUTE, minute);
      startTime.setText(sdfTime.format(dateTimeStart.getTime()));
    } else {
      dateTimeEnd.set(Calendar.HOUR_OF_DAY, hour);
      dateTimeEnd.set(Calendar.MINUTE, minute);
      endTime.setText(sdfTime.format(dateTimeEnd.getTime()));
    }
  }

  /**
   * Time dialog whose initial hour and minute must be set with setHourAndMinute before show. They
   * are kept in the arguments, so the dialog comes back with them when the screen is recreated.
   * The picked time goes to the screen's onTimeSet with this fragment's tag.
   */
  public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

      /**
       * An empty public constructor lets the framework recreate the fragment, while its state
       * survives in the arguments.
       */
      public TimePickerFragment() {
      }

      public void setHourAndMinute(int hour, int minute) {
        Bundle arguments = new Bundle();
        arguments.putInt("hour", hour);
        arguments.putInt("minute", minute);
        setArguments(arguments);
      }

      @Override
      public Dialog onCreateDialog(Bundle saved) {
        // Opens in 24-hour mode, matching the HH:mm format the screen uses. It reads the
        // arguments, so setHourAndMinute must have run first.
        return new TimePickerDialog(getActivity(), this, getArguments().getInt("hour"), getArguments().getInt("minute"), true);
      }

      @Override
      public void onTimeSet(TimePicker view, int hour, int minute) {
        ((BaseReservationPickItem) getActivity()).onTimeSet(getTag(), hour, minute);
      }
    }

}
