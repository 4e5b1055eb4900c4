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
public class BaseTextDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedText() {
        BaseTextDetail detail = AppSteps.start(AppSteps.tapListItem(114, 1));

        assertEquals("Privacy", text(detail, R.id.title));
        assertEquals("We keep only the data needed for your account.", text(detail, R.id.description));
    }
}
