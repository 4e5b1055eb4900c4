/*
 * Opens the second room of component 118 and checks its header, description, prices, discount
 * label and facilities grid.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRoomDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedRoomWithItsPriceAndFacilities() {
        BaseRoomDetail detail = Platform.detail(118, 1);

        assertEquals("Recording room B", text(detail, R.id.appsterize_header_title));
        assertEquals("A small recording room.", text(detail, R.id.description));
        // Rp. 600.000 less the 10.0 % discount is Rp. 540.000 per night, and the note field holds
        // the undiscounted price.
        assertEquals("Rp. 540.000 / night", text(detail, R.id.price));
        assertEquals("Rp. 600.000", text(detail, R.id.note));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.discount).getVisibility());
        assertEquals("Disc. 10.0 %", text(detail, R.id.discount));
        // The facilities are the items of the grid's adapter; here the first item holds the whole
        // string.
        assertEquals("Control room, vocal booth", ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getItem(0));
    }
}
