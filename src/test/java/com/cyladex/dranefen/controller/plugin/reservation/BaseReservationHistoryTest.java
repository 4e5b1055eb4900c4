package com.cyladex.dranefen.controller.plugin.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationHistoryTest {
    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    private static BaseReservationHistory history(BaseReservationPickItem pick) {
        pick.findViewById(R.id.appsterize_header_reservation_history).performClick();
        BaseReservationHistory history = Robolectric.buildActivity(BaseReservationHistory.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        Platform.await(() -> ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        return history;
    }

    private static BaseReservationSuccess open(BaseReservationHistory history) {
        ListView rows = history.findViewById(R.id.listview);
        rows.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(BaseReservationSuccess.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheReservationAndCancelsIt() throws Exception {
        BaseReservationPickItemTest.signIn("historyguest");
        BaseReservationPickItem pick = BaseReservationPickItemTest.pickItem();
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(pick, 0, "3");
        confirm.findViewById(R.id.button_reserve).performClick();
        Intent[] next = new Intent[1];
        Platform.await(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        BaseReservationSuccess made = Robolectric.buildActivity(BaseReservationSuccess.class, next[0]).setup().get();

        BaseReservationHistory history = history(pick);
        ListView rows = history.findViewById(R.id.listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Rehearsal room A", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Downtown Hall", ((TextView) row.findViewById(R.id.location)).getText().toString());
        assertEquals("PENDING", ((TextView) row.findViewById(R.id.status)).getText().toString());

        BaseReservationSuccess old = open(history);
        for (int id : new int[]{R.id.text_confirmation_number_content, R.id.text_price_content, R.id.text_amount_content,
                R.id.text_start_date_content, R.id.text_end_date_content, R.id.text_start_time_content, R.id.text_end_time_content}) {
            assertEquals(BaseReservationPickItemTest.text(made, id), BaseReservationPickItemTest.text(old, id));
        }
        Button cancel = old.findViewById(R.id.button_done);
        assertEquals("Cancel Reservation", cancel.getText().toString());
        cancel.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Platform.await(() -> cancel.getVisibility() == View.GONE);
        assertEquals("CANCELED", BaseReservationPickItemTest.text(old, R.id.text_confirmed));

        // The reopened list shows its cached rows until the server's answer replaces them.
        BaseReservationHistory reopened = history(pick);
        ListView reloaded = reopened.findViewById(R.id.listview);
        Platform.await(() -> ((TextView) reloaded.getAdapter().getView(0, null, reloaded).findViewById(R.id.status)).getText().toString().equals("CANCELED"));
        BaseReservationSuccess again = open(reopened);
        assertEquals("CANCELED", BaseReservationPickItemTest.text(again, R.id.text_confirmed));
        assertEquals(View.GONE, again.findViewById(R.id.button_done).getVisibility());
    }
}
