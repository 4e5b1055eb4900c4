/*
 * Opens a menu entry's detail and checks its name in both the body and the header title, along
 * with its description and price.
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
public class BaseMenuDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedMenuWithItsPrice() {
        BaseMenuDetail menu = Platform.detail(119, 1);
        assertEquals("Es teh", text(menu, R.id.title));
        assertEquals("Es teh", text(menu, R.id.appsterize_header_title));
        assertEquals("Iced tea.", text(menu, R.id.description));
        // The price is shown with an Rp. prefix and a dot that groups the thousands.
        assertEquals("Rp. 10.000", text(menu, R.id.price));
    }
}
