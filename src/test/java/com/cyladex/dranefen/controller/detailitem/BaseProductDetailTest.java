/*
 * Opens the first product of component 101 and checks its name, both prices, description and
 * thumbnail.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseProductDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedProductWithItsDiscountedPrice() {
        BaseProductDetail detail = Platform.detail(101, 0);

        assertEquals("CANVAS TOTE BAG", text(detail, R.id.title));
        // The shown price is the discounted one: Rp 150.000 less 10% is Rp 135.000, with the full
        // price kept under price_real.
        assertEquals("Rp 135.000", text(detail, R.id.price));
        assertEquals("Rp 150.000", text(detail, R.id.price_real));
        assertEquals("A sturdy tote bag printed with the app logo.", text(detail, R.id.description));
        ImageView thumbnail = detail.findViewById(R.id.thumbnail);
        // The thumbnail loads after the screen starts, so the test polls for a drawable before
        // asserting it.
        Platform.await(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
    }
}
