package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.AppSteps.text;
import static org.junit.Assert.assertEquals;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTicketDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedTicketWithItsPrice() {
        BaseTicketDetail detail = AppSteps.start(AppSteps.tapListItem(120, 0));

        assertEquals("Launch ticket", text(detail, R.id.appsterize_header_title));
        assertEquals("Entry to the album launch.", text(detail, R.id.description));
        assertEquals("Rp. 150.000", text(detail, R.id.price));
        assertEquals("Launch ticket include", text(detail, R.id.include));
    }
}
