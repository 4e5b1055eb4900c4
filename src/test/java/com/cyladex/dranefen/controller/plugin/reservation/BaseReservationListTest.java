/*
 * Robolectric test of the reservation browsing path: a list of locations, then that location's
 * rooms in a grid, then the detail of the room picked. The list is started directly from an intent
 * that carries component 117. Each step taps position 1 and takes the next activity Platform
 * reports. The assertions check the headers, the price text and the first facility entry against
 * the test server's data.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationListTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void listsTheLocationsThenItsRoomsThenTheRoomPicked() {
        // Component 117 writes its extras into the intent, which is how the list screen learns
        // which reservation component to load.
        BaseReservationList list = Platform.open(Platform.component(117).saveToIntent(new Intent(RuntimeEnvironment.getApplication(), BaseReservationList.class)));
        ListView locations = list.findViewById(R.id.listview);
        // Locations load asynchronously, so the test waits until both are in the adapter before
        // tapping.
        Platform.await(() -> locations.getAdapter().getCount() == 2);
        // Position 1 is the second location, Harbour Club, whose name and address then appear in
        // the rooms screen's header.
        locations.performItemClick(null, 1, 0);

        BaseReservationListItem items = Platform.next(list);
        GridView rooms = items.findViewById(R.id.gridview);
        // Rooms also load after the screen opens, so the test waits again before tapping.
        Platform.await(() -> rooms.getAdapter().getCount() == 2);
        assertEquals("Reservation : Harbour Club", text(items, R.id.appsterize_header_title));
        assertEquals("Select Room Type", text(items, R.id.text1));
        assertEquals("Jl. Pelabuhan 3, Surabaya", text(items, R.id.text2));
        // Position 1 picks the second room, Recording room B.
        rooms.performItemClick(null, 1, 0);

        BaseReservationRoomDetail room = Platform.next(items);
        assertEquals("Recording room B", text(room, R.id.appsterize_header_title));
        assertEquals("Rp 600.000", text(room, R.id.price));
        assertEquals("Engineer included", text(room, R.id.note));
        // The detail's grid lists the room's facilities, one string per adapter item.
        assertEquals("Control room, vocal booth", ((GridView) room.findViewById(R.id.gridview)).getAdapter().getItem(0));
    }
}
