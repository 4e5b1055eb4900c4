/*
 * Opens a location from its list, checks its like count, and tests the map marker before and after
 * the device has a location fix. A second account likes the item through the server first, so the
 * viewer sees one like. A marker tap starts nothing until a GPS fix is simulated, after which it
 * opens a maps link from the fix to the location.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLocationDetailTest {
    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void theMarkerGivesDirectionsFromTheDeviceAndStatisticsAreShown() {
        // The viewer signs in but never likes, so the count of 1 comes from the other account
        // alone.
        Platform.signIn("location.viewer");
        Activity list = Platform.list(107);
        // register returns a token for a second account, which likes item 1071 through the server.
        Platform.call("POST", "likes", "access_token=" + Platform.register("location.liker") + "&item_id=1071");
        Platform.tap(list, 0);
        BaseLocationDetail location = Platform.next(list);
        Platform.await(() -> text(location, R.id.textLike).equals("1"));

        GoogleMap map = ((SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        map.clickMarker(marker);
        // With no location known yet, tapping the marker starts nothing.
        assertNull(shadowOf(location).getNextStartedActivity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.9);
        fix.setLongitude(107.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) location.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idled so the location update reaches the screen before the marker is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        map.clickMarker(marker);
        // saddr carries the simulated fix and daddr the location's own coordinates.
        assertEquals("http://maps.google.com/maps?saddr=-6.9,107.6&daddr=-6.9147,107.6098",
                shadowOf(location).getNextStartedActivity().getDataString());
    }
}
