/*
 * Drives the picture detail screen for position 1 of component 108 against the test server
 * Platform starts before each test. Signed in, it checks the header counter and the page text,
 * likes the picture from the header and waits until the server's count for picture 1082 rises by
 * one, then pages back to the first picture.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePictureDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void opensTheTappedPictureWithItsImageLikesItAndPagesThroughTheList() {
        String token = Platform.signIn("viewer");
        BasePictureDetail detail = Platform.detail(108, 1);
        ViewPager pager = detail.findViewById(R.id.pager);
        TextView header = detail.findViewById(R.id.appsterize_header_title);
        View page = pager.findViewWithTag("page1");

        // Position 1 of two pictures shows as "2 / 2", so the counter is one-based.
        assertEquals("2 / 2", header.getText().toString());
        assertEquals("Crowd", text(page, R.id.title));
        assertEquals("The last night of the tour.", text(page, R.id.description));
        ImageView image = ((View) page.getParent()).findViewById(R.id.image);
        // The like count is read from detailStatistic, so both it and the image must have loaded
        // before the like tap.
        Platform.await(() -> image.getDrawable() != null && detail.detailStatistic != null);
        int likes = detail.detailStatistic.getLikeCount();
        detail.findViewById(R.id.appsterize_header_like).performClick();
        // The count on the page rises at once, while the next line polls the server until its
        // stored count matches.
        assertEquals("" + (likes + 1), text(page, R.id.textLike));
        Platform.await(() -> Platform.call("GET", "pictures/1082", "access_token=" + token).getJSONObject("data").getInt("like_count") == likes + 1);

        pager.setCurrentItem(0);
        assertEquals("1 / 2", header.getText().toString());
        assertEquals("Soundcheck", text(pager.findViewWithTag("page0"), R.id.title));
    }
}
