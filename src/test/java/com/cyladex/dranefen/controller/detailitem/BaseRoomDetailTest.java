package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.AppSteps.text;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRoomDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedRoomWithItsPriceAndFacilities() {
        BaseRoomDetail detail = AppSteps.start(AppSteps.tapListItem(118, 1));

        assertEquals("Recording room B", text(detail, R.id.appsterize_header_title));
        assertEquals("A small recording room.", text(detail, R.id.description));
        assertEquals("Rp. 540.000 / night", text(detail, R.id.price));
        assertEquals("Rp. 600.000", text(detail, R.id.note));
        assertEquals("Control room, vocal booth", ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getItem(0));
    }
}
