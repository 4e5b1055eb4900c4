package com.cyladex.dranefen.controller.detailitem;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BasePictureDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void opensTheTappedPictureWithItsImageLikesItAndPagesThroughTheList() {
        AppSteps.logIn("viewer");
        BasePictureDetail detail = AppSteps.start(AppSteps.tapListItem(108, 1));
        ViewPager pager = detail.findViewById(R.id.pager);
        TextView header = detail.findViewById(R.id.appsterize_header_title);
        View page = pager.findViewWithTag("page1");

        assertEquals("2 / 2", header.getText().toString());
        assertEquals("Crowd", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("The last night of the tour.", ((TextView) page.findViewById(R.id.description)).getText().toString());
        ImageView image = ((View) page.getParent()).findViewById(R.id.image);
        Platform.await(() -> image.getDrawable() != null && detail.detailStatistic != null);
        int likes = detail.detailStatistic.getLikeCount();
        detail.findViewById(R.id.appsterize_header_like).performClick();
        assertEquals("" + (likes + 1), ((TextView) page.findViewById(R.id.textLike)).getText().toString());
        Platform.await(() -> AppSteps.serverData("pictures/1082").getJSONObject("data").getInt("like_count") == likes + 1);

        pager.setCurrentItem(0);
        assertEquals("1 / 2", header.getText().toString());
        assertEquals("Soundcheck", ((TextView) pager.findViewWithTag("page0").findViewById(R.id.title)).getText().toString());
    }
}
