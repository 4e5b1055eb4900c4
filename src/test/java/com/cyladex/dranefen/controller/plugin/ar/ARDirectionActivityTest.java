/*
 * Opens the AR direction screen for one event picked from the events list and checks how that
 * event's card is shown. It borrows the events list, device setup and viewing helpers from
 * ARLocationActivityTest, so it looks from the same fix near Bandung. The farther event keeps its
 * card visible with the distance. For the nearer one, within three kilometres, the card is hidden
 * and the green arrow shown.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.templatelist.layout101.BaseTemplateList101;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ARDirectionActivityTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** Taps the event at position, picks Direction in the menu that opens and looks around. */
    private static ARDirectionActivity direction(int position) {
        BaseTemplateList101 list = ARLocationActivityTest.eventList();
        // The camera and sensors are set up before the AR screen starts, and look below sends
        // events to the sensors this stores.
        ARLocationActivityTest.device();
        list.onItemClick((ListView) list.findViewById(R.id.listview), null, position, 0);
        list.onContextItemSelected(new RoboMenuItem(R.id.direction));
        // Picks up the screen that the Direction choice started.
        ARDirectionActivity ar = Platform.next(list);
        ARLocationActivityTest.look(ar);
        return ar;
    }

    @Test
    public void showsTheDistantEventsCardWithItsDistance() {
        ARDirectionActivity ar = direction(1);
        ARViewItem card = ARLocationActivityTest.labels(ar.getWindow().getDecorView(), new ArrayList<>()).get(0);
        assertEquals("Acoustic evening", Platform.text(card, R.id.title));
        // The distance uses a comma as decimal separator with two places, so 568.31 km reads
        // 568,31 Km.
        assertEquals("568,31 Km", Platform.text(card, R.id.description));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.INVISIBLE, ar.findViewById(R.id.green_arrow_location).getVisibility());
    }

    @Test
    public void pointsAnArrowInsteadOfTheCardWithinThreeKilometres() {
        ARDirectionActivity ar = direction(0);
        ARViewItem card = ARLocationActivityTest.labels(ar.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // 1,07 Km is under the three-kilometre limit, so the card is hidden and the arrow shown
        // instead.
        assertEquals("1,07 Km", Platform.text(card, R.id.description));
        assertEquals(View.INVISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, ar.findViewById(R.id.green_arrow_location).getVisibility());
    }
}
