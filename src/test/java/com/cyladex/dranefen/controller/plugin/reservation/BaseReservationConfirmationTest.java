package com.cyladex.dranefen.controller.plugin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseReservationConfirmationTest {
    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void reservingSignedOutOpensTheLogin() {
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(BaseReservationPickItemTest.pickItem(), 0, "1");
        confirm.findViewById(R.id.button_reserve).performClick();
        assertEquals(BaseLogin.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectedLoginIsDroppedAndHomeShowsTheServersMessage() {
        BaseReservationPickItem pick = BaseReservationPickItemTest.pickItem();
        GlobalData global = GlobalData.getSingleton(pick);
        global.token = "0123456789abcdef";
        global.userName = "gone";
        BaseReservationConfirmation confirm = BaseReservationPickItemTest.confirmation(pick, 0, "1");
        confirm.findViewById(R.id.button_reserve).performClick();
        Intent[] next = new Intent[1];
        Platform.await(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(BaseHomePageList.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Invalid access token", next[0].getStringExtra("token_invalid_message"));
        assertNull(global.token);
    }
}
