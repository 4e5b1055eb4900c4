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
public class BaseTableDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedTableWithItsSeatsAndPrice() {
        BaseTableDetail detail = AppSteps.start(AppSteps.tapListItem(121, 0));

        assertEquals("Table for four", text(detail, R.id.title));
        assertEquals("A table close to the stage.", text(detail, R.id.description));
        assertEquals("6", text(detail, R.id.max_person));
        assertEquals("Rp. 100.000", text(detail, R.id.price));
    }
}
