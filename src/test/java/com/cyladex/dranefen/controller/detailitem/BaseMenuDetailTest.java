package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.ComponentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMenuDetailTest {
    @Before
    public void start() throws Exception {
        DetailRoute.device();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedMenuWithItsPrice() {
        Activity list = list(ComponentType.MENUS);
        tap(list, 1);
        BaseMenuDetail menu = next(list);
        assertEquals("Es teh", text(menu, R.id.title));
        assertEquals("Es teh", text(menu, R.id.appsterize_header_title));
        assertEquals("Iced tea.", text(menu, R.id.description));
        assertEquals("Rp. 10.000", text(menu, R.id.price));
    }
}
