/*
 * Checks getJarak, the distance shown for a location: with the user's location set in GlobalData,
 * a location item built from JSON reports its distance from the user in kilometres, with a comma
 * decimal. The static getJarak gives great-circle distances for known points on the equator.
 * GlobalData is reset before and after the test so the location set here does not leak into other
 * tests.
 */
package com.cyladex.dranefen.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.location.Location;

import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsterizeUtilTest {
    @After
    public void forgetTheUsersLocation() {
        GlobalData.forceNull();
    }

    @Test
    public void getJarakGivesTheGreatCircleKilometresALocationShowsFromTheUser() {
        GlobalData.forceNull();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Location user = new Location("gps");
        user.setLatitude(-6.9147);
        user.setLongitude(107.6098);
        GlobalData.getSingleton(activity).location = user;
        JSONObject hall = new JSONObject("{\"item_id\": 1, \"title\": \"Harbour Club\", \"latitude\": -7.2575, \"longitude\": 112.7521}");
        // A distance of 568.71 km is shown as "568,71 Km": two decimals, a comma, then the unit.
        assertEquals("568,71 Km", ((LocationItem) ComponentType.getTemplateItemFromJson(hall, ComponentType.LOCATIONS, activity, false)).getJarak());

        // Each case is {lon1, lon2, km} on the equator: one degree of longitude gives 111.19 km,
        // half the globe gives 20015.09 km, and the same point gives 0.
        double[][] cases = {{0, 1, 111.19}, {0, 180, 20015.09}, {107.6098, 107.6098, 0}};
        for (double[] c : cases) {
            // The 0.005 km tolerance accepts values rounded to two decimals.
            assertEquals(c[2], AppsterizeUtil.getJarak(0.0, c[0], 0.0, c[1]), 0.005);
        }
    }
}
