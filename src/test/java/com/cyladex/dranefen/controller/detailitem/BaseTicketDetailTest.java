/*
 * Checks the ticket detail of component 120: what the screen shows for its first ticket, and that
 * sharing it on Facebook starts an activity whose data is the Facebook sharer URL for the ticket's
 * link.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.PopupMenu;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BaseTicketDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedTicketWithItsPrice() {
        BaseTicketDetail detail = Platform.detail(120, 0);

        assertEquals("Launch ticket", text(detail, R.id.appsterize_header_title));
        assertEquals("Entry to the album launch.", text(detail, R.id.description));
        assertEquals("Rp. 150.000", text(detail, R.id.price));
        assertEquals("Launch ticket include", text(detail, R.id.include));
    }

    @Test
    public void sharesTheTicketsLinkOnFacebook() {
        BaseTicketDetail detail = Platform.detail(120, 0);
        detail.findViewById(R.id.appsterize_header_share).performClick();
        // Robolectric records the last popup menu shown, so the menu the share button opened is
        // fetched here and its click listener is called directly with the Facebook item.
        PopupMenu share = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(share).getOnMenuItemClickListener().onMenuItemClick(share.getMenu().findItem(R.id.facebook));
        // The ticket's link goes URL-encoded into the sharer's u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode("https://www.example.com/tickets/launch-ticket"),
                shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
