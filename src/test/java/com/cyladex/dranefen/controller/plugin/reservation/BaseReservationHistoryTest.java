/*
 * Robolectric test of the reservation history list and the cancel action on one of its entries.
 * The test makes a reservation as a newly signed-in user, opens the history from the pick screen's
 * header, and checks that the row and the reopened detail match the screen shown right after
 * reserving. It then cancels through a confirm dialog and checks that the status changes in three
 * places: on the detail screen, in the still-open list once the result is handed back, and in a
 * freshly opened list.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import static com.cyladex.dranefen.Platform.row;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationHistoryTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /**
     * Opens the history from the pick screen's header and waits until the list's adapter holds
     * exactly one row, so the caller must have made exactly one reservation first.
     */
    private static BaseReservationHistory history(BaseReservationPickItem pick) {
        pick.findViewById(R.id.appsterize_header_reservation_history).performClick();
        BaseReservationHistory history = Platform.next(pick);
        Platform.await(() -> ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        return history;
    }

    /**
     * Taps the first row. An earlier reservation opens in the same BaseReservationSuccess screen
     * that appears right after reserving.
     */
    private static BaseReservationSuccess open(BaseReservationHistory history) {
        Platform.tap(history, 0);
        return Platform.next(history);
    }

    @Test
    public void listsTheReservationAndCancelsIt() {
        Platform.signIn("historyguest");
        BaseReservationPickItem pick = BaseReservationPickItemTest.pickItem();
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(pick, 0, "3");
        confirm.findViewById(R.id.button_reserve).performClick();
        // The success screen shown after reserving is kept so that its fields can serve as the
        // expected values for the reopened entry.
        BaseReservationSuccess made = Platform.open(Platform.awaitStarted(confirm));

        BaseReservationHistory history = history(pick);
        View row = row(history, 0);
        assertEquals("Rehearsal room A", text(row, R.id.title));
        assertEquals("Downtown Hall", text(row, R.id.location));
        assertEquals("PENDING", text(row, R.id.status));

        BaseReservationSuccess old = open(history);
        // Each of these seven fields must read the same on the reopened entry as on the screen
        // shown when the reservation was made.
        for (int id : new int[]{R.id.text_confirmation_number_content, R.id.text_price_content, R.id.text_amount_content,
                R.id.text_start_date_content, R.id.text_end_date_content, R.id.text_start_time_content, R.id.text_end_time_content}) {
            assertEquals(text(made, id), text(old, id));
        }
        // For an earlier reservation, the button that reads Done after reserving is labelled
        // Cancel Reservation instead.
        Button cancel = old.findViewById(R.id.button_done);
        assertEquals("Cancel Reservation", cancel.getText().toString());
        cancel.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel request runs asynchronously, so the test waits for the button to disappear
        // instead of checking right away.
        Platform.await(() -> cancel.getVisibility() == View.GONE);
        assertEquals("CANCELED", text(old, R.id.text_confirmed));
        // Back on the open list, its drawn row shows the new status.
        old.finish();
        // Robolectric does not deliver a finished activity's result on its own, so the detail
        // screen's result code and intent are handed to the history screen here.
        shadowOf(history).receiveResult(old.getIntent(), shadowOf(old).getResultCode(), shadowOf(old).getResultIntent());
        ListView drawn = history.findViewById(R.id.listview);
        // Reads the drawn child view rather than the adapter, so the check covers what is on
        // screen.
        Platform.await(() -> text(drawn.getChildAt(0), R.id.status).equals("CANCELED"));

        // The reopened list shows its cached rows until the server's answer replaces them.
        BaseReservationHistory reopened = history(pick);
        // The row may first show the cached status, so the test waits for CANCELED instead of
        // asserting it at once.
        Platform.await(() -> text(row(reopened, 0), R.id.status).equals("CANCELED"));
        BaseReservationSuccess again = open(reopened);
        assertEquals("CANCELED", text(again, R.id.text_confirmed));
        // A canceled reservation reopens with no cancel button.
        assertEquals(View.GONE, again.findViewById(R.id.button_done).getVisibility());
    }
}
