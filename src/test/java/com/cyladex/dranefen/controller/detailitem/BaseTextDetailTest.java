/*
 * Opens the second text item of component 114 and checks that its title and description are shown.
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
public class BaseTextDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedText() {
        // Position 1 is the second item, the "Privacy" text.
        BaseTextDetail detail = Platform.detail(114, 1);

        assertEquals("Privacy", text(detail, R.id.title));
        assertEquals("We keep only the data needed for your account.", text(detail, R.id.description));
    }
}
