/*
 * Opens a person's detail and checks the name, the description, and that the thumbnail appears
 * once its picture has loaded.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePeopleDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void showsTheTappedPersonWithTheirPicture() {
        BasePeopleDetail people = Platform.detail(105, 1);
        // The name is compared in capitals, as the screen shows it.
        assertEquals("BIMA PRATAMA", text(people, R.id.name));
        assertEquals("Plays guitar and produces.", text(people, R.id.description));
        // The thumbnail becomes visible only after loading, so its visibility is polled rather
        // than checked at once.
        Platform.await(() -> people.findViewById(R.id.thumbnail).getVisibility() == View.VISIBLE);
    }
}
