/*
 * Opens the first event of its list through the context menu's detail entry, then checks the
 * event's fields, its media overlay and its floor plan. awaitPicture polls until a screen's image
 * view has a drawable, since pictures load after the screen opens.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseEventDetailTest {
    private BaseEventDetail event;

    /** With augmented direction on, a tapped event offers detail or direction; detail is chosen. */
    @Before
    public void openFromTheList() throws Exception {
        Platform.startServer();
        Activity list = Platform.list(111);
        Platform.tap(list, 0);
        // The tap opens a context menu rather than the detail; choosing the item with the detail
        // id is what starts the event screen.
        list.onContextItemSelected(new RoboMenuItem(R.id.detail));
        event = Platform.next(list);
    }

    private static void awaitPicture(Activity screen) {
        Platform.await(() -> ((ImageView) screen.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void showsTheEventUnderItsMediaOverlay() {
        assertEquals("Album launch", text(event, R.id.title));
        assertEquals("Downtown Hall", text(event, R.id.venue));
        // The date and the time range share one view, separated by a newline.
        assertEquals("01/06/2025\n07:00 PM - 11:00 PM", text(event, R.id.calendar));
        assertEquals("https://tickets.example.com/album-launch", text(event, R.id.ticket));

        awaitPicture(event);
        event.findViewById(R.id.button_close).performClick();
        // Closing removes the overlay's button from the view tree, so findViewById then returns
        // null.
        assertNull(event.findViewById(R.id.button_close));
    }

    @Test
    public void theFloorPlanShowsTheAgendaPicture() {
        // Called directly instead of through a view tap; the screen it starts must show the agenda
        // picture.
        event.animateFloorPlan();
        awaitPicture(Platform.next(event));
    }
}
