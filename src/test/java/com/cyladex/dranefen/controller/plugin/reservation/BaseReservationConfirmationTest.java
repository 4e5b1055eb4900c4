/*
 * Robolectric tests of what the reservation confirmation screen's Reserve button does when no
 * valid session backs it, run against the local server that each test starts first. One test
 * reserves without signing in and expects the login screen to open. The other plants a token and
 * user name the server never issued, then expects the home screen with the server's message and
 * the token cleared from GlobalData. Both reach the confirmation screen through the pick-item and
 * personal-information screens, using the helpers in BaseReservationPickItemTest.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationConfirmationTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void reservingSignedOutOpensTheLogin() {
        // Room position 0 and amount "1" pass the pick screen's 1 to 99 amount check, so the flow
        // gets through to the confirmation screen.
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(BaseReservationPickItemTest.pickItem(), 0, "1");
        confirm.findViewById(R.id.button_reserve).performClick();
        Platform.started(confirm, BaseLogin.class);
    }

    /** The reservation reply carries no cart number then, and only that failure leads its handler to the token check. */
    @Test
    public void aRejectedLoginIsDroppedAndHomeShowsTheServersMessage() {
        BaseReservationPickItem pick = BaseReservationPickItemTest.pickItem();
        GlobalData global = GlobalData.getSingleton(pick);
        // A token the test server never handed out, so the reservation request fails on the
        // server.
        global.token = "0123456789abcdef";
        global.userName = "gone";
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(pick, 0, "1");
        confirm.findViewById(R.id.button_reserve).performClick();
        Intent next = Platform.awaitStarted(confirm);
        // The home screen, not the login screen, is started, and it carries the server's error
        // text in the token_invalid_message extra.
        assertEquals(BaseHomePageList.class.getName(), next.getComponent().getClassName());
        assertEquals("Invalid access token", next.getStringExtra("token_invalid_message"));
        assertNull(global.token);
    }
}
