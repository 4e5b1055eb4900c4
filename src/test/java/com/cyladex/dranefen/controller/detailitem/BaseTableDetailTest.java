/*
 * Opens the first table of component 121 and checks the title, description, seat count and price
 * shown.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTableDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedTableWithItsSeatsAndPrice() {
        BaseTableDetail detail = Platform.detail(121, 0);

        assertEquals("Table for four", text(detail, R.id.title));
        assertEquals("A table close to the stage.", text(detail, R.id.description));
        assertEquals("6", text(detail, R.id.max_person));
        // Prices use a dot as thousands separator after an "Rp. " prefix.
        assertEquals("Rp. 100.000", text(detail, R.id.price));
    }
}
