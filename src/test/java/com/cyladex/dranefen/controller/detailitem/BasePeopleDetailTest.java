package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.controller.detailitem.DetailRoute.list;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.next;
import static com.cyladex.dranefen.controller.detailitem.DetailRoute.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.ComponentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePeopleDetailTest {
    @Before
    public void start() throws Exception {
        DetailRoute.device();
    }

    @Test
    public void showsTheTappedPersonWithTheirPicture() {
        Activity list = list(ComponentType.PEOPLES);
        tap(list, 1);
        BasePeopleDetail people = next(list);
        assertEquals("BIMA PRATAMA", ((TextView) people.findViewById(R.id.name)).getText().toString());
        assertEquals("Plays guitar and produces.", ((TextView) people.findViewById(R.id.description)).getText().toString());
        Platform.await(() -> people.findViewById(R.id.thumbnail).getVisibility() == View.VISIBLE);
    }
}
