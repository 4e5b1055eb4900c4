/*
 * Tests the AR location screen, which places a label for each event in the camera view, and holds
 * the helpers ARDirectionActivityTest reuses. eventList opens the events list with both events
 * loaded, and device installs a camera with view angles plus an accelerometer and compass. look
 * brings up the preview surface, feeds a location fix and one reading from each sensor, and runs
 * pending main-thread work. device must run before look in each test, since look sends events to
 * the sensors device stores. labels collects the label views in the view tree in depth-first
 * order.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.dranefen.templatelist.layout101.BaseTemplateList101;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ARLocationActivityTest {
    /**
     * Set by device and read by look. They are static so the direction tests share them, and they
     * stay null until device runs.
     */
    private static Sensor accelerometer, compass;

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** The events list, opened from the home screen, with both events loaded. */
    static BaseTemplateList101 eventList() {
        BaseTemplateList101 list = Platform.menu(Platform.home(), 111);
        // Both events must be in the list first, since the tests address them by position and
        // expect two labels.
        Platform.await(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        return list;
    }

    /** A back camera with its view angles and an accelerometer and compass, as a phone has. */
    static void device() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // A 60 by 45 degree field of view, set through the parameters, with the camera released
        // before the AR screen opens it.
        parameters.set("horizontal-view-angle", "60");
        parameters.set("vertical-view-angle", "45");
        camera.setParameters(parameters);
        camera.release();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        // Both sensors are added so the screen finds an accelerometer and a magnetic sensor.
        shadowOf(sensors).addSensor(compass);
    }

    /** The camera preview comes up, the location provider gives a fix near Bandung and the phone is held upright. */
    static void look(Activity ar) {
        look(ar, -6.9175, 107.6191, 0, 20f, -40f);
    }

    /** As above, with the fix at latitude, longitude and the compass reading field (x right, y up, z out of the screen). */
    static void look(Activity ar, double latitude, double longitude, float... field) {
        ViewGroup frame = ar.findViewById(R.id.frame_layout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof SurfaceARView) {
                SurfaceARView surface = (SurfaceARView) frame.getChildAt(i);
                // The fake surface holder creates no surface by itself, so each registered
                // callback is given surfaceCreated by hand.
                for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(surface.getHolder());
            }
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix is delivered as a GPS provider update through the shadow location manager.
        shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        SensorManager sensors = (SensorManager) ar.getSystemService(Context.SENSOR_SERVICE);
        // Gravity of 9.81 along y alone holds the phone upright with no tilt; the compass reading
        // that follows sets the heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.81f, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, field).build());
        // Runs main-thread work queued by the location and sensor handling, so the labels are
        // placed before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ARViewItem> labels(View v, List<ARViewItem> out) {
        // Does not descend into an ARViewItem's own children, and appends to out in tree order.
        if (v instanceof ARViewItem) out.add((ARViewItem) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) labels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean onScreen(View label, int width) {
        // True when any part of the label overlaps the horizontal span from 0 to width; the
        // vertical position is not checked.
        return label.getX() < width && label.getX() + label.getWidth() > 0;
    }

    @Test
    public void labelsEveryEventOnceTheLocationIsKnownAndOpensTheTappedOne() {
        BaseTemplateList101 list = eventList();
        device();
        list.findViewById(R.id.appsterize_header_ar).performClick();
        ARLocationActivity ar = Platform.next(list);
        View waiting = ar.findViewById(R.id.text_retrieving_location);
        // Before any fix, the screen shows that it is still retrieving the location.
        assertEquals(View.VISIBLE, waiting.getVisibility());

        // Between the two venues, the camera facing east: the Surabaya event is ahead, the Bandung one behind.
        look(ar, -7.0, 110.0, -35f, -25f, 0);
        assertEquals(View.GONE, waiting.getVisibility());
        List<ARViewItem> labels = labels(ar.getWindow().getDecorView(), new ArrayList<>());
        // One label per event, in view-tree order.
        assertEquals(2, labels.size());
        assertEquals("Album launch", Platform.text(labels.get(0), R.id.title));
        assertEquals("Acoustic evening", Platform.text(labels.get(1), R.id.title));
        assertEquals("Harbour Club", Platform.text(labels.get(1), R.id.description));
        int width = ar.getResources().getDisplayMetrics().widthPixels;
        assertTrue(onScreen(labels.get(1), width));
        assertFalse(onScreen(labels.get(0), width));
        // A roll of 0.1 rad turns the labels the other way when the screen draws them.
        FrameARItem frame = (FrameARItem) labels.get(1).getParent();
        // 0.1 rad is about 5.73 degrees, so the rotate calls made while drawing should add up to
        // about -5.7, the sign showing the opposite turn.
        frame.setRotationIndex(0.1f);
        float[] turned = {0};
        ((View) frame.getParent()).draw(new Canvas() {
            @Override
            public void rotate(float degrees) {
                turned[0] += degrees;
                super.rotate(degrees);
            }
        });
        assertEquals(-5.7f, turned[0], 0.1f);

        labels.get(1).performClick();
        // The tap starts the event detail screen with the tapped event in the item extra.
        Intent detail = Platform.started(ar, BaseEventDetail.class);
        assertEquals("Acoustic evening", ((EventItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM)).getTitle());
    }
}
