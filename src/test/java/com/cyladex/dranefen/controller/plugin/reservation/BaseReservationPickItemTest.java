/*
 * Robolectric tests of the reservation pick screen, with helpers the other reservation tests
 * reuse. pickItem opens the screen from the home menu and waits for its spinners to load.
 * confirmation fills in room, amount and personal details and returns the confirmation screen.
 * pickDate and pickTime drive the platform date and time dialogs. The main test follows chosen
 * values from the pick screen through confirmation and success, then checks them in the server's
 * own record. Other tests cover a time dialog that survives recreation of the screen, and the
 * amount check.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import static com.cyladex.dranefen.Platform.alert;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationPickItemTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** The reservation screen opened from the home screen's Reservation entry, rooms and locations loaded. */
    static BaseReservationPickItem pickItem() {
        // Component 117 is the reservation entry in the home menu.
        BaseReservationPickItem pick = Platform.menu(Platform.home(), 117);
        // Rooms and locations arrive from the server after the screen opens, and the spinners have
        // no adapter until then.
        Platform.await(() -> ((Spinner) pick.findViewById(R.id.room)).getAdapter() != null
                && ((Spinner) pick.findViewById(R.id.location)).getAdapter() != null);
        return pick;
    }

    /** Reserves amount of the room at position, then fills in the personal information. */
    static BaseReservationConfirmation confirmation(BaseReservationPickItem pick, int room, String amount) {
        ((Spinner) pick.findViewById(R.id.room)).setSelection(room);
        ((EditText) pick.findViewById(R.id.amount)).setText(amount);
        // Reserve starts the personal-information screen only when the amount passes its check.
        pick.findViewById(R.id.button_reserve).performClick();
        BaseReservationPersonalInformation info = Platform.next(pick);
        ((EditText) info.findViewById(R.id.full_name)).setText("Rina Putri");
        ((EditText) info.findViewById(R.id.phone)).setText("0812345678");
        ((EditText) info.findViewById(R.id.email)).setText("rina@example.com");
        // Next on the personal-information screen starts the confirmation screen, which
        // Platform.next returns.
        info.findViewById(R.id.button_next).performClick();
        return Platform.next(info);
    }

    /** Picks day in the date dialog that the field at id opens. */
    private static void pickDate(BaseReservationPickItem pick, int id, Calendar day) {
        pick.findViewById(id).performClick();
        // The date field opens a DatePickerDialog, read here as the most recently shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, and so is DatePickerDialog.updateDate's month, so the
        // value passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the field update triggered by the positive button has
        // finished before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks hour:minute in the time dialog that the field at id opens. */
    private static void pickTime(BaseReservationPickItem pick, int id, int hour, int minute) {
        pick.findViewById(id).performClick();
        // The main looper is run before the dialog is read, so that work posted by the click has
        // run and the time dialog is the latest one shown.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reservesTheChosenRoomForTheDatesAndTimesPickedInTheDialogs() {
        String token = Platform.signIn("roomguest");
        BaseReservationPickItem pick = pickItem();
        // Room position 0 costs Rp 250.000.
        assertEquals("Rp 250.000", text(pick, R.id.price));
        ((Spinner) pick.findViewById(R.id.room)).setSelection(1);
        // Idling lets the spinner's selection callback run, which updates the price to room 1's Rp
        // 600.000.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rp 600.000", text(pick, R.id.price));

        // format is the text shown in the date fields, sent is the form the server stores. For
        // example, a day shows as "05 March 2031" and is stored as "2031-03-05".
        SimpleDateFormat format = new SimpleDateFormat("dd MMMMMMMM yyyy"), sent = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        // Check-in is five days from today.
        day.add(Calendar.DAY_OF_YEAR, 5);
        pickDate(pick, R.id.checkin, day);
        String checkIn = format.format(day.getTime()), sentIn = sent.format(day.getTime());
        assertEquals(checkIn, text(pick, R.id.checkin));
        // A check-out that no longer follows the check-in moves to the day after it.
        day.add(Calendar.DAY_OF_YEAR, 1);
        // The check-out field already reads check-in plus one day before any check-out is picked.
        assertEquals(format.format(day.getTime()), text(pick, R.id.checkout));
        // The picked check-out is check-in plus three days, since day already stands at check-in
        // plus one.
        day.add(Calendar.DAY_OF_YEAR, 2);
        pickDate(pick, R.id.checkout, day);
        String checkOut = format.format(day.getTime());
        assertEquals(checkOut, text(pick, R.id.checkout));
        pickTime(pick, R.id.start_time, 19, 30);
        pickTime(pick, R.id.end_time, 21, 45);

        // Sets room position 1 and amount 2 again, then goes through personal information to the
        // confirmation screen.
        BaseReservationConfirmation confirm = confirmation(pick, 1, "2");
        assertEquals("Recording room B", text(confirm, R.id.text_item_title));
        assertEquals("Downtown Hall", text(confirm, R.id.text_location_title));
        // The three personal fields are joined with ", " into a single line.
        assertEquals("Rina Putri, 0812345678, rina@example.com", text(confirm, R.id.text_personal_information_content));
        assertEquals(checkIn, text(confirm, R.id.text_start_date_content));
        assertEquals(checkOut, text(confirm, R.id.text_end_date_content));
        assertEquals("19:30", text(confirm, R.id.text_start_time_content));
        assertEquals("21:45", text(confirm, R.id.text_end_time_content));
        confirm.findViewById(R.id.button_reserve).performClick();
        BaseReservationSuccess success = Platform.open(Platform.awaitStarted(confirm));
        // The confirmation number is RSV followed by digits, and it is also the cart_number the
        // server keeps.
        assertTrue(text(success, R.id.text_confirmation_number_content).matches("RSV\\d+"));
        assertEquals("PENDING", text(success, R.id.text_confirmed));
        assertEquals("Recording room B", text(success, R.id.text_item_type_content));
        assertEquals("2", text(success, R.id.text_amount_content));
        assertEquals(checkIn, text(success, R.id.text_start_date_content));
        assertEquals(checkOut, text(success, R.id.text_end_date_content));
        assertEquals("19:30", text(success, R.id.text_start_time_content));
        assertEquals("21:45", text(success, R.id.text_end_time_content));

        // Reads the first entry of this user's history straight from the server API, to check what
        // was actually sent rather than what the screens show.
        JSONObject held = Platform.call("GET", "reservation/history", "access_token=" + token).getJSONArray("data").getJSONObject(0);
        assertEquals(text(success, R.id.text_confirmation_number_content), held.getString("cart_number"));
        assertEquals(sentIn, held.getString("start_date"));
        assertEquals(sent.format(day.getTime()), held.getString("end_date"));
        // The server keeps times with seconds, so 19:30 comes back as 19:30:00.
        assertEquals("19:30:00", held.getString("start_time"));
        assertEquals("21:45:00", held.getString("end_time"));
    }

    @Test
    public void aTimeDialogOpenWhenTheScreenIsRecreatedComesBackWithItsTimeAndSetsTheField() {
        // The screen is started directly with component 117 in its intent, rather than from the
        // home menu, so that its ActivityController can be kept for recreate().
        Intent intent = Platform.component(117).saveToIntent(new Intent(RuntimeEnvironment.getApplication(), BaseReservationPickItem.class));
        ActivityController<BaseReservationPickItem> screen = Robolectric.buildActivity(BaseReservationPickItem.class, intent).setup();
        // The first pick sets the field to 19:30, which the reopened dialog starts from.
        pickTime(screen.get(), R.id.start_time, 19, 30);
        screen.get().findViewById(R.id.start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the screen while the dialog is open forces the dialog to be restored along
        // with the activity.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the restored dialog must still write into the new activity's field.
        assertEquals("19:30", text(screen.get(), R.id.start_time));
    }

    @Test
    public void takesOnlyAnAmountFrom1To99() {
        BaseReservationPickItem pick = pickItem();
        // An empty field, 0 and 100 are the cases just outside the valid range, and the empty case
        // has its own message.
        for (String amount : new String[]{"", "0", "100"}) {
            ((EditText) pick.findViewById(R.id.amount)).setText(amount);
            pick.findViewById(R.id.button_reserve).performClick();
            // A rejected amount starts no activity and only shows an alert.
            assertNull(shadowOf(pick).getNextStartedActivity());
            assertEquals(amount.isEmpty() ? "Reservation amount cannot be empty" : "Invalid reservation amount. Valid range is from 1 to 99.", alert());
        }
    }
}
