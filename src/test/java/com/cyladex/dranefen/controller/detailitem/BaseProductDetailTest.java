package com.cyladex.dranefen.controller.detailitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class BaseProductDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void showsTheTappedProductWithItsDiscountedPrice() {
        BaseProductDetail detail = AppSteps.start(AppSteps.tapListItem(101, 0));

        assertEquals("CANVAS TOTE BAG", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Rp 135.000", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("Rp 150.000", ((TextView) detail.findViewById(R.id.price_real)).getText().toString());
        assertEquals("A sturdy tote bag printed with the app logo.", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        ImageView thumbnail = detail.findViewById(R.id.thumbnail);
        Platform.await(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }
}
