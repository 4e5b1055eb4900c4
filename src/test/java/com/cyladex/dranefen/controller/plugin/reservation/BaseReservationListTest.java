package com.cyladex.dranefen.controller.plugin.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationListTest {
    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void listsTheLocationsThenItsRoomsThenTheRoomPicked() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BaseReservationList.class);
        for (Component c : GlobalData.getSingleton(RuntimeEnvironment.getApplication()).componentsData) {
            if (c.getName().equals("Reservation")) start = c.saveToIntent(start);
        }
        BaseReservationList list = Robolectric.buildActivity(BaseReservationList.class, start).setup().get();
        ListView locations = list.findViewById(R.id.listview);
        Platform.await(() -> locations.getAdapter().getCount() == 2);
        locations.performItemClick(null, 1, 0);

        BaseReservationListItem items = Robolectric.buildActivity(BaseReservationListItem.class, shadowOf(list).getNextStartedActivity()).setup().get();
        GridView rooms = items.findViewById(R.id.gridview);
        Platform.await(() -> rooms.getAdapter().getCount() == 2);
        assertEquals("Reservation : Harbour Club", BaseReservationPickItemTest.text(items, R.id.appsterize_header_title));
        assertEquals("Select Room Type", BaseReservationPickItemTest.text(items, R.id.text1));
        assertEquals("Jl. Pelabuhan 3, Surabaya", BaseReservationPickItemTest.text(items, R.id.text2));
        rooms.performItemClick(null, 1, 0);

        BaseReservationRoomDetail room = Robolectric.buildActivity(BaseReservationRoomDetail.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertEquals("Recording room B", BaseReservationPickItemTest.text(room, R.id.appsterize_header_title));
        assertEquals("Rp 600.000", BaseReservationPickItemTest.text(room, R.id.price));
        assertEquals("Engineer included", BaseReservationPickItemTest.text(room, R.id.note));
        assertEquals("Control room, vocal booth", ((GridView) room.findViewById(R.id.gridview)).getAdapter().getItem(0));
    }
}
