/*
 * Shows event items both as pins on a map and as cards over a camera preview, and switches between
 * the two views as the phone is tilted. Items read from the intent extras feed three index-aligned
 * lists: the raw events, the location items and (later) the card views, plus a marker list in the
 * same order. Once a user location is known, from GlobalData, saved preferences or a map location
 * update, setData builds the cards and calculateCurrBearing stores the bearing to each item. Each
 * accelerometer or compass event is low-pass filtered and then posts calculate. calculate turns
 * the device heading, pitch and roll into card positions, but it stays idle until onSurfaceCreated
 * has set the camera factors.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivity;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ARLocationActivity extends BaseActivity implements SurfaceARView.SurfaceARInterface, SensorEventListener {

    final static float ALPHA = 0.25f; // smoothing factor of the low pass filter
    static final String TAG = "ARLocationActivity";
    private Component component;
    private SurfaceARView surfaceARView;

    private FrameARItem frameARItem;

    private Point sizeWindow;

    /**
     * Raw EventItems in intent order; their indices match listLocationItem, listCustomArViews and
     * listMarker, and the click handlers rely on that match.
     */
    private ArrayList<Object> listRawItem;
    private ArrayList<ARLocationItem> listLocationItem;

    private ArrayList<ARViewItem> listCustomArViews;

    private Location myLocation;
    private float lastCompass[];
    private float lastAccelerometer[];

    /**
     * Pixels per degree, set in onSurfaceCreated; while horizontalCameraFactor is null, calculate
     * does nothing.
     */
    private Float verticalCameraFactor;
    private Float horizontalCameraFactor;

    private Handler handler;
    /**
     * Angle window in degrees, computed once in calculate, inside which a heading near 0 and a
     * bearing near 360 (or the reverse) are treated as neighbours rather than 360 degrees apart.
     */
    private Float horizontalDegreeCaution;

    private Button buttonChange;
    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;
    /**
     * Gates tilt-based switching in calculateFlatOrientation; set by the map-loaded callback or 3
     * seconds after setUpMap, whichever comes first.
     */
    private boolean isMapLoaded;
    private ArrayList<Marker> listMarker;
    private RelativeLayout relativeLayout;
    private TextView textRetrievingLocation;
    private Random random;

    /*SmoothingCompass variable*/
    private Double oldCompass;
    /**
     * oldCompass holds the smoothed heading in degrees from 0 to 360; a jump larger than the
     * threshold snaps to the new value, while a smaller change moves by the factor, here halfway.
     */
    private float SmoothFactorCompass = 0.5f;
    private float SmoothThresholdCompass = 30.0f;

    /*Showing activity variable*/
    private boolean showMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ar_custom_location);

        handler = new Handler();

        isMapLoaded = false;
        random = new Random(System.currentTimeMillis());

        Bundle b = getIntent().getExtras();

        listLocationItem = new ArrayList<>();
        listRawItem = new ArrayList<>();

        if (b != null) {
            component = new Component(b);
            // Items arrive as extras keyed INTENT_ITEM plus an index from 0 to size minus 1; a
            // missing size reads as 0, so nothing is loaded.
            int size = b.getInt("size");

            // Only EVENTS components are turned into items; for any other type, every list stays
            // empty.
            if (component.getType() == ComponentType.EVENTS) {

                for (int i = 0; i < size; i++) {
                    EventItem tr = (EventItem) b.getSerializable(BaseActivityComponent.INTENT_ITEM + i);
                    listRawItem.add(tr);
                    ARLocationItem t = getARItem(tr);

                    // Random offset of 20 to 59 pixels, with a random sign, added to each card
                    // position on both axes so cards at similar bearings spread apart.
                    t.randomY = random.nextInt(40) + 20;
                    if (random.nextBoolean())
                        t.randomY *= -1;

                    t.randomX = random.nextInt(40) + 20;
                    if (random.nextBoolean())
                        t.randomX *= -1;
                    listLocationItem.add(t);
                }
            }
        }
        // Prefers the shared current location and saves it; otherwise falls back to the last saved
        // coordinates, which may also be null.
        myLocation = GlobalData.getSingleton(getSelfActivity()).location;
        if (myLocation != null) {
            // remember the last known location
            saveLocation(myLocation);
        } else {
            myLocation = loadLocation();
        }

        /*Get point size window*/
        sizeWindow = AppUtility.getScreenSize(getSelfActivity());

        /*Set Map*/
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        buttonChange = (Button) findViewById(R.id.button_change);
        buttonChange.setVisibility(View.GONE);
        relativeLayout = (RelativeLayout) findViewById(R.id.frame_layout);
        textRetrievingLocation = (TextView) findViewById(R.id.text_retrieving_location);

        surfaceARView = new SurfaceARView(getSelfActivity(), getSelfActivity(), this);
        relativeLayout.addView(surfaceARView);

        frameARItem = new FrameARItem(getSelfActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        frameARItem.setLayoutParams(layoutParams);

        relativeLayout.addView(frameARItem);

        // Starts with the camera layer pushed one screen height down, which matches the map-shown
        // state set just below.
        relativeLayout.setTranslationY(sizeWindow.y);


        textRetrievingLocation.bringToFront();
        // showMap is forced to false so that setShowMap(true) gets past its equality check and
        // sets the button text.
        showMap = false;
        setShowMap(true);

        buttonChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShowMap(!showMap);
            }
        });

        // Without a location, the cards are built later, by the first map location update.
        if (myLocation != null) {
            setData();
            calculateCurrBearing();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retried on every resume, because the fragment may not have a map ready yet.
        setUpMapIfNeeded();
        /*Sensor*/
        boolean mAccelorometer, mCompass;

        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        Sensor mSensAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mSensCompas = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        mAccelorometer = mSensorManager.registerListener(this, mSensAccel, SensorManager.SENSOR_DELAY_NORMAL);
        mCompass = mSensorManager.registerListener(this, mSensCompas, SensorManager.SENSOR_DELAY_NORMAL);

        // Each failed registration gets a toast; the activity keeps running without that sensor,
        // and calculate then never gets past its null check.
        if (!mAccelorometer && !mCompass) {
            Toast.makeText(getSelfActivity(), "Cannot access Accelorometer and compass", Toast.LENGTH_LONG).show();
        } else if (!mAccelorometer) {
            Toast.makeText(getSelfActivity(), "Cannot access Accelorometer", Toast.LENGTH_LONG).show();
        } else if (!mCompass) {
            Toast.makeText(getSelfActivity(), "Cannot access compass", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when the state is unchanged; otherwise it slides the camera layer off the
     * bottom (map) or up to 0 (camera) over 500 ms.
     */
    private void setShowMap(boolean showMap) {
        if (this.showMap == showMap)
            return;
        this.showMap = showMap;
        if (this.showMap) {
            relativeLayout.animate().translationY(sizeWindow.y).setDuration(500);
            relativeLayout.setClickable(false);
            buttonChange.setText("Change to Camera");
        } else {
            relativeLayout.animate().translationY(0).setDuration(500);
            relativeLayout.setClickable(true);
            buttonChange.setText("Change to Map");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Removes both sensor registrations made in onResume.
        mSensorManager.unregisterListener(this);
    }

    /**
     * Obtains the mMap from the SupportMapFragment and sets it up if that has not been done yet
     * (see {@link #setUpMap()}). Called when the {@link ARLocationActivity} is resumed.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the mMap.
        if (mMap == null) {
            // Try to obtain the mMap from the SupportMapFragment.
            mMap = mMapFragment.getMap();
            // Check if we were successful in obtaining the mMap.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Adds the listeners and a marker for every item, then moves the camera to the current
     * location or, failing that, to the last item.
     * <p>
     * Only called when {@link #mMap} is not null.
     */
    private void setUpMap() {
        mMap.setMyLocationEnabled(true);

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
            }
        });

        // The first fix (myLocation still null) builds the cards and bearings; later fixes only
        // refresh bearings, so distances and their labels keep the first-fix values.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                GlobalData g = GlobalData.getSingleton(ARLocationActivity.this);
                g.location = location;
                saveLocation(location);
                if (myLocation == null) {
                    myLocation = location;
                    setData();
                    calculateCurrBearing();
                } else {
                    myLocation = location;
                    calculateCurrBearing();
                }

            }
        });

        // Fallback: tilt switching starts after 3 seconds even if the map-loaded callback never
        // fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isMapLoaded = true;
            }
        }, 3000);

        listMarker = new ArrayList<>();
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Markers were added in listLocationItem order, which is listRawItem order, so the
                // matching index picks the right event.
                for (int i = 0; i < listMarker.size(); i++) {
                    if (marker.equals(listMarker.get(i))) {
                        if (component.getType() == ComponentType.EVENTS) {
                            EventItem eventItem = (EventItem) listRawItem.get(i);
                            Intent intent = ComponentType.getDetailIntent(getSelfActivity(), component.getType());
                            intent = component.saveToIntent(intent);
                            intent.putExtra(BaseActivityComponent.INTENT_ITEM, eventItem);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        LatLng latlng = null;

        for (ARLocationItem item : listLocationItem) {
            latlng = new LatLng(item.location.getLatitude(), item.location.getLongitude());
            MarkerOptions markerOption = new MarkerOptions().position(latlng)
                    .title(item.text1).snippet(item.text2);
            Marker marker = mMap.addMarker(markerOption);
            listMarker.add(marker);
        }
        // Zooms to the user at level 13; otherwise to the last item added; with neither, the
        // camera is left alone.
        if (myLocation != null) {
            latlng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));

        } else {
            if (latlng != null)
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
        }
    }

    private ARLocationItem getARItem(EventItem tr) {
        ARLocationItem item = new ARLocationItem();
        item.itemId = tr.getItem_id();
        // An empty thumbnail string is treated like null, so setData skips loading an image for
        // it.
        if (tr.getThumbnail() != null && tr.getThumbnail().length() > 0)
            item.thumbnail = tr.getThumbnail();
        else
            item.thumbnail = null;
        Location location = new Location("custom");
        location.setLatitude(tr.getLatitude());
        location.setLongitude(tr.getLongitude());

        item.location = location;
        item.text1 = tr.getTitle();
        item.text2 = tr.getVenue();
        return item;
    }

    private void setData() {

        // Hides the waiting text, since a location is now known.
        textRetrievingLocation.setVisibility(View.GONE);
        listCustomArViews = new ArrayList<>();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARViewItem v2 = (ARViewItem) v;
                if (component.getType() == ComponentType.EVENTS) {
                    EventItem eventItem = (EventItem) listRawItem.get(v2.getPosition());
                    Intent intent = ComponentType.getDetailIntent(getSelfActivity(), component.getType());
                    intent = component.saveToIntent(intent);
                    intent.putExtra(BaseActivityComponent.INTENT_ITEM, eventItem);
                    startActivity(intent);
                }
            }
        };

        for (int i = 0; i < listLocationItem.size(); i++) {
            ARLocationItem item = listLocationItem.get(i);
            // Gives each item the user's altitude before measuring the distance to it.
            item.location.setAltitude(myLocation.getAltitude());
            // Converts metres to km and labels it with a comma separator: 1234.5 m gives 1.2345,
            // formatted as "1.23 Km" and then "1,23 Km".
            item.distance = myLocation.distanceTo(item.location) / 1000;
            item.text3 = String.format("%.2f Km", item.distance).replace('.', ',');

            ARViewItem customAR = new ARViewItem(getSelfActivity(), item, i);
            customAR.setOnClickListener(onClickListener);
            // Hidden until calculate first positions it.
            customAR.setVisibility(View.GONE);
            listCustomArViews.add(customAR);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Centres the card; calculate later reads these margins to derive
            // horizontalDegreeCaution.
            params.leftMargin = sizeWindow.x / 2 - (customAR.getWidthParam() / 2);
            params.topMargin = sizeWindow.y / 2 - (customAR.getHeightParam() / 2);
            params.gravity = Gravity.TOP;

            customAR.setLayoutParams(params);
            frameARItem.addView(customAR);

            if (item.thumbnail != null)
                loadThumbnail(item, customAR);
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceARView surfaceARView) {

        Camera.Parameters cameraParam = surfaceARView.getCameraParam();

        float verticalFOV = cameraParam.getVerticalViewAngle();
        float horizontalFOV = cameraParam.getHorizontalViewAngle();
        // Screen pixels per degree; for example, sizeWindow.y of 1920 over an angle of 60 gives 32
        // px per degree.
        verticalCameraFactor = sizeWindow.y / horizontalFOV;
        horizontalCameraFactor = sizeWindow.x / verticalFOV;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    float[] currSet = new float[] {175, 178, -172, -175};

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Clones the sensor values so that the filter's stored array is never the system's
                // event array.
                lastAccelerometer = lowPass(event.values.clone(), lastAccelerometer);
                calculateFlatOrientation(event.values.clone());
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                lastCompass = lowPass(event.values.clone(), lastCompass);
                break;

        }
        // Every sensor event queues one calculate run on the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                calculate();
            }
        });
    }

    // Basic low pass filter
    protected float[] lowPass(float[] input, float[] output) {
        // The first reading seeds the filter as is; later readings update the stored array in
        // place.
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            // Moves the value a quarter of the way towards the input: with output 10 and input 14,
            // the result is 11.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    // Basic low pass filter
    protected float lowPassFloat(float input, float output) {
        return output + ALPHA * (input - output);
    }

    private void smoothingCompass(double azimuth) {

        // Direct difference under 180: for example, old 100 and new 110 differ by 10, which is
        // within 30, so the heading moves halfway to 105.
        if(Math.abs(azimuth - oldCompass) < 180){
            if(Math.abs(azimuth - oldCompass) > SmoothThresholdCompass){
                oldCompass = azimuth;
            }else{
                oldCompass = oldCompass + SmoothFactorCompass * (azimuth - oldCompass);
            }
        }else{
            // Across the 0/360 seam: old 350 and new 10 give 360 minus 340, or 20, which is within
            // 30, so (350 + 0.5 × 20 + 360) % 360 gives 0.
            if(360.0 - Math.abs(azimuth - oldCompass) > SmoothThresholdCompass){
                oldCompass = azimuth;
            }else{
                if(oldCompass > azimuth)   oldCompass = (oldCompass + SmoothFactorCompass * ((360 + azimuth - oldCompass) % 360) + 360) % 360;
                else oldCompass = (oldCompass - SmoothFactorCompass * ((360 - azimuth + oldCompass) % 360) + 360) % 360;
            }
        }
    }

    private void calculateCurrBearing() {
        for (int i = 0; i < listLocationItem.size(); i++) {
            ARLocationItem item = listLocationItem.get(i);
            // bearingTo returns -180 to 180; adding 180 puts it in 0 to 360, the same range as the
            // heading in oldCompass.
            item.currBearing = myLocation.bearingTo(item.location) + 180;
        }
    }

    private boolean calculate() {
        // A non-null myLocation means setData has already run, so listCustomArViews exists, and
        // size > 0 makes get(0) valid.
        if ((myLocation != null) && (horizontalCameraFactor != null)
                && (listLocationItem.size() > 0) && (lastAccelerometer != null) && (lastCompass != null)) {
            float[] rotation = new float[9];
            float[] identity = new float[9];
            boolean gotRotation = SensorManager.getRotationMatrix(rotation, identity, lastAccelerometer,
                    lastCompass);

            if (horizontalDegreeCaution == null) {

                ARViewItem firstItem = listCustomArViews.get(0);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstItem.getLayoutParams();
                int horizontalOutOfView = layoutParams.leftMargin + firstItem.getWidthParam();
                // The margin plus the width is half the screen plus half a card; doubling gives
                // screen plus card width in pixels, converted to degrees. For example, (440 + 200)
                // × 2 / 18 is about 71.
                horizontalDegreeCaution = horizontalOutOfView * 2 / horizontalCameraFactor;

                AppUtility.logD(TAG, "horizontalOutOfView : " + horizontalOutOfView);
                AppUtility.logD(TAG, "horizontalDegreeCaution : " + horizontalDegreeCaution);
            }

            if (gotRotation) {
                float[] cameraRotation = new float[9];
                // remap such that the camera is pointing straight down the Y axis
                SensorManager
                        .remapCoordinateSystem(rotation, SensorManager.AXIS_X,
                                SensorManager.AXIS_Z, cameraRotation);

                // orientation contains the azimuth(direction), pitch and roll
                float orientation[] = new float[3];
                // Azimuth, pitch and roll in radians, measured for the remapped axes, where the
                // camera looks out of the back of the device.
                SensorManager.getOrientation(cameraRotation, orientation);
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(30);
                textPaint.setColor(Color.WHITE);
                Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                targetPaint.setColor(Color.GREEN);

                // Pitch in degrees times pixels per degree gives the vertical shift shared by all
                // cards.
                float dy = (float) (verticalCameraFactor * Math.toDegrees(orientation[1]));

                // Roll is passed to the container, which rotates every card against it.
                frameARItem.setRotationIndex(orientation[2]);

                if (oldCompass == null) {
                    // Azimuth plus 180 maps -180..180 onto 0..360; the first reading seeds the
                    // smoothed value.
                    oldCompass = Math.toDegrees(orientation[0]) + 180;
                } else {
                    smoothingCompass(Math.toDegrees(orientation[0]) + 180);
                }
                for (int i = 0; i < listLocationItem.size(); i++) {
                    ARLocationItem item = listLocationItem.get(i);

                    float dx = (float) (horizontalCameraFactor * (oldCompass - item.currBearing));
                    // Wraps across north: with a heading of 5, a bearing of 355 and a window of
                    // 71, the offset uses 5 − 355 + 360, or 10 degrees, instead of −350.
                    if ((oldCompass < horizontalDegreeCaution) && ((360 - item.currBearing) < horizontalDegreeCaution)) {
                        // if angle near of zero degree and current on near 360 degree
                        dx = (float) (horizontalCameraFactor * (oldCompass - item.currBearing + 360));

                    } else if ((360 - oldCompass < horizontalDegreeCaution) && (item.currBearing < horizontalDegreeCaution)) {
                        // if angle near of 360 degree and current on near of zero degree
                        dx = (float) (horizontalCameraFactor * (oldCompass - item.currBearing - 360));
                    }

                    item.dx = dx;
                    // Only the vertical shift is low-pass filtered per item; the horizontal shift
                    // comes from the already smoothed heading.
                    if (item.dy == null)
                        item.dy = dy;
                    else
                        item.dy = lowPassFloat(dy, item.dy);

                    ARViewItem customAR = listCustomArViews.get(i);
                    customAR.setVisibility(View.VISIBLE);
                    // Starts from the centred spot and subtracts the angular offsets, then adds
                    // the item's fixed random offset.
                    float toX = (sizeWindow.x / 2 - (customAR.getWidth() / 2)) - item.dx + item.randomX;
                    float toY = (sizeWindow.y / 2 - (customAR.getHeight() / 2)) - item.dy + item.randomY;
                    customAR.setX(toX);
                    customAR.setY(toY);
                }
            }
            // Returns true once every input is ready, even if getRotationMatrix failed and nothing
            // moved.
            return true;
        }
        return false;
    }

    private void loadThumbnail(ARLocationItem item, ARViewItem view) {

        LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

            @Override
            public void onImageFinishLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    view.getThumbnail().setImageBitmap(bitmap);

                }
            }
        };

        // Without a component, cache entries use component id 0.
        int id = 0;

        if (component != null) {
            id = component.getComponentId();
        }
        int idItem = item.itemId;

        File file = CacheFileImage.getCacheItem(getSelfActivity(), id, idItem, ImageType.Thumbnail);

        String url = item.thumbnail;

        // Requests the image with the card height for both dimensions; a null bitmap leaves the
        // placeholder icon in place.
        CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), file, url,
                view.getHeightParam(), view.getHeightParam(), true, onFinish);
    }

    private void calculateFlatOrientation(float[] g) {
        // Ignored until isMapLoaded is set.
        if (!isMapLoaded)
            return;
        // Normalize the accelerometer vector
        double norm_Of_g = Math.sqrt((g[0] * g[0]) + (g[1] * g[1]) + (g[2] * g[2]));
        g[0] = (float) (g[0] / norm_Of_g);
        g[1] = (float) (g[1] / norm_Of_g);
        g[2] = (float) (g[2] / norm_Of_g);
        // Angle between the device's z axis and gravity: flat on a table, g[2] is 1, which gives 0
        // and the map; held upright, g[2] is 0, which gives 90 and the camera; a zero vector
        // yields NaN, which rounds to 0 and shows the map.
        int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));
        if (inclination < 50) {
            setShowMap(true);
        } else {
            setShowMap(false);
        }
    }

    private void saveLocation(Location location) {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are kept as strings in the activity's private preferences; loadLocation
        // parses them back.
        editor.putString("AR_LOCATION_LATITUDE", location.getLatitude() + "");
        editor.putString("AR_LOCATION_LONGITUDE", location.getLongitude() + "");
        editor.apply();
    }

    private Location loadLocation() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        String textLatitude = sharedPreferences.getString("AR_LOCATION_LATITUDE", null);
        String textLongitude = sharedPreferences.getString("AR_LOCATION_LONGITUDE", null);
        // Returns null when either key is missing or when parsing fails.
        if ((textLatitude != null) && (textLongitude != null)) {
            Location location = new Location("");
            try {
                location.setLatitude(Double.parseDouble(textLatitude));
                location.setLongitude(Double.parseDouble(textLongitude));
                return location;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
