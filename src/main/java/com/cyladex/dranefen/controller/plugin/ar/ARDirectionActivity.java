/*
 * Shows one event's place as an overlay label on a live camera preview, placed where the device
 * points relative to the compass bearing to that place. onCreate builds the target from intent
 * extras and takes a starting position from shared global data or from saved preferences.
 * Accelerometer and magnetometer readings are low-pass filtered, and each reading posts a
 * calculate pass to the main thread. That pass turns the filtered readings into pitch, roll and a
 * smoothed azimuth, then moves the label and the arrows. Fused location fixes refresh the bearing
 * and the distance text, and the first fix does the one-time view setup when onCreate had no
 * position.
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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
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

/**
 * Serves as its own callback for the camera surface, both motion sensors and the location client,
 * so all updates land on the fields below.
 */
public class ARDirectionActivity extends BaseActivity implements
		SurfaceARView.SurfaceARInterface, SensorEventListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	static final String TAG = "ARLocationActivity";

	private RelativeLayout relativeLayout;
	private TextView textRetrievingLocation;

	private SurfaceARView surfaceARView;
	private FrameARItem frameARItem;
	private ARViewItem viewItem;
	private ARLocationItem locationItem;
	private ImageView greenArrowLocation;
	private ImageView greenArrowDirection;

	private RelativeLayout.LayoutParams layoutGreenArrowLocation;
	private RelativeLayout.LayoutParams layoutGreenArrowDirection;

	private Point sizeWindow;

	/**
	 * Null until a position is known; calculate does nothing while it is null.
	 */
	private Location myLocation;

	/**
	 * Pixels-per-degree factors, null until the camera surface exists; calculate waits on the
	 * horizontal one.
	 */
	private Float verticalCameraFactor;
	private Float horizontalCameraFactor;
	/**
	 * Width in degrees of the zone next to 0/360 where the azimuth difference is wrapped; computed
	 * once on the first full calculate pass.
	 */
	private Float horizontalDegreeCaution;

	/**
	 * Filtered sensor vectors, null until the first reading of each kind; lowPass starts from the
	 * raw reading.
	 */
	private float[] lastAccelerometer;
	private float[] lastCompass;
	static final float ALPHA = 0.25f;

	/**
	 * Compass changes above the threshold, in degrees, are taken as they are; smaller ones move
	 * halfway toward the new reading.
	 */
	private float SmoothFactorCompass = 0.5f;
	private float SmoothThresholdCompass = 30.0f;
	/**
	 * Smoothed azimuth in 0..360 degrees, null until the first rotation matrix succeeds.
	 */
	private Double oldCompass;

	/**
	 * Created on the main thread in onCreate, so posted calculate passes run there and may touch
	 * views.
	 */
	private Handler handler;

	float[] currSet = { 175, 178, -172, -175 };

	/**
	 * Null when the intent has no extras; loadThumbnail then uses component id 0.
	 */
	private Component component;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ar_custom_direction);

		handler = new Handler();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			component = new Component(b);
			// Only EVENTS components yield a target; for any other type locationItem stays null,
			// and calculate and the bearing updates never run.
			if (component.getType() == ComponentType.EVENTS) {
				EventItem eventItem = (EventItem) b
						.getSerializable(BaseActivityComponent.INTENT_ITEM);
				locationItem = getARItem(eventItem);
			}
		}
		// A shared position is saved for later launches; without one, the last saved position is
		// used and may be null.
		myLocation = GlobalData.getSingleton(getSelfActivity()).location;
		if (myLocation != null)
			saveLocation(myLocation);
		else
			myLocation = loadLocation();
		sizeWindow = AppUtility.getScreenSize(getSelfActivity());

		relativeLayout = (RelativeLayout) findViewById(R.id.frame_layout);
		textRetrievingLocation = (TextView) findViewById(R.id.text_retrieving_location);
		greenArrowDirection = (ImageView) findViewById(R.id.green_arrow_direction);
		greenArrowLocation = (ImageView) findViewById(R.id.green_arrow_location);

		layoutGreenArrowDirection = (RelativeLayout.LayoutParams) greenArrowDirection
				.getLayoutParams();
		layoutGreenArrowLocation = (RelativeLayout.LayoutParams) greenArrowLocation
				.getLayoutParams();

		greenArrowDirection.setVisibility(View.INVISIBLE);
		greenArrowLocation.setVisibility(View.INVISIBLE);

		// The camera surface goes in first and the item frame over it, so labels draw above the
		// preview; the status text is then brought in front of both.
		surfaceARView = new SurfaceARView(getSelfActivity(),
				getSelfActivity(), this);
		relativeLayout.addView(surfaceARView);

		frameARItem = new FrameARItem(getSelfActivity());
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		frameARItem.setLayoutParams(param);
		relativeLayout.addView(frameARItem);

		textRetrievingLocation.bringToFront();

		// With both a position and a target, setup happens now; otherwise the first location fix
		// does it in onLocationChanged.
		if (myLocation != null && locationItem != null) {
			setData();
			calculateCurrBearing();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client is built only once, but it connects on every resume and disconnects on every
		// pause.
		setUpLocationClientIfNeeded();
		mGoogleApiClient.connect();
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// A false result only raises a toast; calculate then simply stays idle because the
		// filtered vector for that sensor is still null.
		boolean accelSupported = sensorManager.registerListener(this,
				accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
		boolean magSupported = sensorManager.registerListener(this, magSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		if (!accelSupported && !magSupported) {
			Toast.makeText(getSelfActivity(),
					"Cannot access Accelorometer and compass",
					Toast.LENGTH_LONG).show();
		} else if (!accelSupported) {
			Toast.makeText(getSelfActivity(), "Cannot access Accelorometer",
					Toast.LENGTH_LONG).show();
		} else if (!magSupported) {
			Toast.makeText(getSelfActivity(), "Cannot access compass",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Unregisters this listener from every sensor at once, so both filtered vectors keep their
		// last values for the next resume.
		sm.unregisterListener(this);
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
	}

	/**
	 * Copies the event into an AR target; an empty thumbnail string becomes null so no image load
	 * is started.
	 */
	private ARLocationItem getARItem(EventItem eventItem) {
		ARLocationItem item = new ARLocationItem();
		item.itemId = eventItem.getItem_id();
		if (eventItem.getThumbnail() != null
				&& eventItem.getThumbnail().length() > 0)
			item.thumbnail = eventItem.getThumbnail();
		else
			item.thumbnail = null;

		Location location = new Location("custom");
		location.setLatitude(eventItem.getLatitude());
		location.setLongitude(eventItem.getLongitude());
		item.location = location;
		item.text1 = eventItem.getTitle();
		item.text2 = eventItem.getVenue();
		return item;
	}

	/**
	 * Must run once, after both myLocation and locationItem are set; it creates viewItem, which
	 * calculate later reads, and hides the status text.
	 */
	private void setData() {
		textRetrievingLocation.setVisibility(View.GONE);

		// Gives the target the user's altitude, so distanceTo measures only the ground offset.
		locationItem.location.setAltitude(myLocation.getAltitude());
		// Distance is in kilometres, for example 2345 m gives 2.345.
		locationItem.distance = ((float) myLocation
				.distanceTo(locationItem.location)) / 1000.0f;
		// Formats to two decimals, then swaps the dot for a comma, e.g. 2.345 becomes "2,35 Km"
		// when the default locale uses a dot.
		locationItem.text2 = String.format("%.2f Km",
				Double.valueOf(locationItem.distance)).replace('.', ',');

		// Starts centred on screen and hidden; calculate moves it and decides whether it is shown.
		viewItem = new ARViewItem(getSelfActivity() , locationItem, 0);
		viewItem.setVisibility(View.GONE);
		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		param2.leftMargin = sizeWindow.x / 2 - viewItem.getWidthParam() / 2;
		param2.topMargin = sizeWindow.y / 2 - viewItem.getHeightParam() / 2;
		param2.gravity = Gravity.TOP;
		viewItem.setLayoutParams(param2);
		frameARItem.addView(viewItem);

		// Centres the near-target arrow horizontally; calculate later shifts it by the same dx as
		// the label.
		layoutGreenArrowLocation.leftMargin = sizeWindow.x / 2
				- layoutGreenArrowLocation.width / 2;

		if (locationItem.thumbnail != null) {
			loadThumbnail(locationItem, viewItem);
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceARView surfaceARView) {
		// Reads the preview's view angles and sets the factors that turn degrees of pitch and
		// azimuth into screen pixels.
		Camera.Parameters params = surfaceARView.getCameraParam();
		float verticalAngle = params.getVerticalViewAngle();
		float horizontalAngle = params.getHorizontalViewAngle();
		verticalCameraFactor = ((float) sizeWindow.y) / horizontalAngle;
		horizontalCameraFactor = ((float) sizeWindow.x) / verticalAngle;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the vector of the sensor that fired is updated; the other keeps its last filtered
		// value.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			lastAccelerometer = lowPass(event.values.clone(), lastAccelerometer);
			break;

		case Sensor.TYPE_MAGNETIC_FIELD:
			lastCompass = lowPass(event.values.clone(), lastCompass);
			break;
		}

		// Posts one calculate pass per sensor event; calculate returns early until every input is
		// ready.
		handler.post(new Runnable() {
			@Override
			public void run() {
				calculate();
			}
		});
	}

	/**
	 * Exponential smoothing in place: each element moves a quarter of the way toward the input,
	 * e.g. 10 and 14 give 11. The first call returns the input array itself, which is then owned
	 * as the state.
	 */
	protected float[] lowPass(float[] input, float[] output) {
		if (output == null)
			return input;
		for (int i = 0; i < input.length; i++) {
			output[i] = output[i] + ALPHA * (input[i] - output[i]);
		}
		return output;
	}

	/**
	 * Same quarter-step smoothing for one value, used on the label's vertical offset.
	 */
	protected float lowPassFloat(float input, float prevValue) {
		prevValue = prevValue + ALPHA * (input - prevValue);
		return prevValue;
	}

	/**
	 * Smooths the azimuth while handling the 0/360 seam. A direct gap under 180 is smoothed
	 * directly: old 100 and new 120 give 110, and new 140 (gap 40 over the threshold) jumps
	 * straight to 140. Otherwise the short gap goes across the seam: old 350 and new 10 give a
	 * short gap of 20, and the result is (350 + 0.5 * 20 + 360) % 360 = 0.
	 */
	private void smoothingCompass(double currDegree) {
		if (Math.abs(currDegree - oldCompass) < 180) {
			// the smooth differential
			if (Math.abs(currDegree - oldCompass) > SmoothThresholdCompass) {
				oldCompass = currDegree;
			} else {
				oldCompass = oldCompass + SmoothFactorCompass
						* (currDegree - oldCompass);
			}
		} else {
			// The short way round is 360 minus the direct gap; above the threshold, the new
			// reading is taken as it is.
			if (360.0 - Math.abs(currDegree - oldCompass) > SmoothThresholdCompass) {
				oldCompass = currDegree;
			} else {
				// Moving forward or backward across 0, then reducing mod 360, keeps the result in
				// 0..360.
				if (oldCompass > currDegree) {
					oldCompass = ((oldCompass + SmoothFactorCompass
							* ((360 + currDegree - oldCompass) % 360) + 360) % 360);
				} else {
					oldCompass = ((oldCompass - SmoothFactorCompass
							* ((360 - currDegree + oldCompass) % 360) + 360) % 360);
				}
			}
		}
	}

	/**
	 * Shifts the bearing into 0..360 so it matches the azimuth range used in calculate.
	 */
	private void calculateCurrBearing() {
		// bearingTo gives -180..180; the +180 matches the compass shift in calculate. The bearing
		// is recomputed here from each new position.
		locationItem.currBearing = myLocation.bearingTo(locationItem.location)
				+ 180.0f;
	}

	@SuppressWarnings("deprecation")
	private boolean calculate() {
		boolean isCalculated = true;

		// Every null here means some input has not arrived yet; viewItem needs no check because
		// setData has run whenever myLocation and locationItem are both set.
		if (myLocation == null || horizontalCameraFactor == null
				|| locationItem == null || lastAccelerometer == null
				|| lastCompass == null) {
			isCalculated = false;
		} else {
			float[] rotationMatrix = new float[9];
			float[] inclinationMatrix = new float[9];
			boolean gotRotation = SensorManager.getRotationMatrix(
					rotationMatrix, inclinationMatrix, lastAccelerometer,
					lastCompass);

			// Measured from the label's layout margin and width on the first pass, then kept for
			// the rest of the activity's life.
			if (horizontalDegreeCaution == null) {
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) viewItem
						.getLayoutParams();
				int horizontalOutOfView = (param.leftMargin + param.width);
				horizontalDegreeCaution = (horizontalOutOfView * 2)
						/ horizontalCameraFactor;
				AppUtility.logD(TAG, "horizontalOutOfView : "
						+ horizontalOutOfView);
				AppUtility.logD(TAG, "horizontalDegreeCaution : "
						+ horizontalDegreeCaution);
			}

			if (gotRotation) {
				float[] remappedR = new float[9];

				// Remaps the axes for a device held upright facing forward, so getOrientation
				// gives the azimuth of the camera direction and the pitch of the view.
				SensorManager.remapCoordinateSystem(rotationMatrix,
						SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X,
						remappedR);

				float[] values = new float[3];
				SensorManager.getOrientation(remappedR, values);

				Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
				paintText.setTextAlign(Paint.Align.CENTER);
				paintText.setTextSize(30);
				paintText.setColor(Color.WHITE);

				Paint paintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
				paintShadow.setColor(Color.GREEN);

				// Pitch in degrees times pixels-per-degree gives the label's vertical offset from
				// the centre.
				float dy = (float) (verticalCameraFactor * Math
						.toDegrees(values[1]));

				// Roll in radians goes to the item frame.
				frameARItem.setRotationIndex(values[2]);

				// getOrientation gives azimuth in -180..180 degrees; adding 180 puts it in 0..360,
				// the same range as currBearing.
				if (oldCompass == null) {
					oldCompass = Math.toDegrees(values[0]) + 180;
				} else {
					smoothingCompass(Math.toDegrees(values[0]) + 180);
				}

				// Positive dx moves the label left of centre. Near the seam the raw gap is
				// wrapped: with caution 20, compass 5 and bearing 355, the raw gap is -350 and the
				// first branch makes it +10.
				float dx = (float) (horizontalCameraFactor * (oldCompass - locationItem.currBearing));
				if (oldCompass < horizontalDegreeCaution
						&& 360 - locationItem.currBearing < horizontalDegreeCaution) {
					// compass just past 0 and bearing just below 360: wrap
					// the difference forward
					dx = (float) (horizontalCameraFactor * (oldCompass
							- locationItem.currBearing + 360));
				} else if (360 - oldCompass < horizontalDegreeCaution
						&& locationItem.currBearing < horizontalDegreeCaution) {
					// compass just below 360 and bearing just past 0: wrap
					// the difference backward
					dx = (float) (horizontalCameraFactor * (oldCompass
							- locationItem.currBearing - 360));
				}

				locationItem.dx = dx;
				// Only the vertical offset is low-passed; dx already comes from the smoothed
				// compass.
				if (locationItem.dy == null) {
					locationItem.dy = dy;
				} else {
					locationItem.dy = lowPassFloat(dy, locationItem.dy);
				}

				// Screen centre minus half the label size minus the offset gives the label's
				// top-left corner.
				float diffX = sizeWindow.x / 2 - viewItem.getWidth() / 2
						- locationItem.dx;
				float diffY = sizeWindow.y / 2 - viewItem.getHeight() / 2
						- locationItem.dy;

				viewItem.setX(diffX);
				viewItem.setY(diffY);

				greenArrowLocation.setX(sizeWindow.x / 2
						- greenArrowLocation.getWidth() / 2 - locationItem.dx);
				// Distance is in kilometres; beyond 3 km the label shows, and closer than that the
				// location arrow shows instead.
				if (locationItem.distance > 3) {
					viewItem.setVisibility(View.VISIBLE);
					greenArrowLocation.setVisibility(View.INVISIBLE);
				} else {
					viewItem.setVisibility(View.INVISIBLE);
					greenArrowLocation.setVisibility(View.VISIBLE);
				}

				// A label fully off the left edge gets a left-aligned arrow turned 180 degrees;
				// one starting past the right edge gets a right-aligned arrow. Otherwise the
				// direction arrow is hidden.
				if (diffX < 0 - viewItem.getWidth()) {
					greenArrowDirection.setVisibility(View.VISIBLE);
					greenArrowDirection.setRotation(180);
					layoutGreenArrowDirection
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutGreenArrowDirection
							.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					greenArrowDirection.setLayoutParams(layoutGreenArrowDirection);
				} else if (diffX > sizeWindow.x) {
					greenArrowDirection.setVisibility(View.VISIBLE);
					greenArrowDirection.setRotation(0);
					layoutGreenArrowDirection
							.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutGreenArrowDirection
							.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					greenArrowDirection.setLayoutParams(layoutGreenArrowDirection);
				} else {
					greenArrowDirection.setVisibility(View.INVISIBLE);
				}

			}
		}
		return isCalculated;
	}

	/**
	 * Starts loading the thumbnail into the label's image view; a null bitmap leaves the image as
	 * it is.
	 */
	private void loadThumbnail(ARLocationItem item, final ARViewItem view) {
		LoadImage.ImageFinishLoad onFinishLoad = new LoadImage.ImageFinishLoad() {
			@Override
			public void onImageFinishLoad(Bitmap bitmap) {
				if (bitmap != null) {
					view.getThumbnail().setImageBitmap(bitmap);
				}
			}
		};

		// The cache entry is keyed by component id and item id, with 0 standing for no component.
		int componentId = 0;
		if (component != null)
			componentId = component.getComponentId();

		int itemId = item.itemId;
		File fileImage = CacheFileImage.getCacheItem(getSelfActivity(),
				componentId, itemId, ImageType.Thumbnail);
		String url = item.thumbnail;
		// Requests a square image whose side is the label's height param.
		CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage,
				url, view.getHeightParam(), view.getHeightParam(), true,
				onFinishLoad);
	}

	/**
	 * Stores only latitude and longitude, as strings in this activity's private preferences,
	 * applied asynchronously.
	 */
	private void saveLocation(Location location) {
		SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("AR_LOCATION_LATITUDE", (location.getLatitude()) + "");
		edit.putString("AR_LOCATION_LONGITUDE", (location.getLongitude()) + "");
		edit.apply();
	}

	/**
	 * Returns null if either value was never saved or fails to parse; altitude, time and accuracy
	 * stay at the defaults of a new Location.
	 */
	private Location loadLocation() {
		SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
		String textLatitude = pref.getString("AR_LOCATION_LATITUDE", null);
		String textLongitude = pref.getString("AR_LOCATION_LONGITUDE", null);

		if (textLatitude == null || textLongitude == null)
			return null;
		else {
			Location location = new Location("");
			try {
				location.setLatitude(Double.parseDouble(textLatitude));
				location.setLongitude(Double.parseDouble(textLongitude));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return location;
		}
	}

	// GOOGLE LOCATION
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(1000) // 1 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	@Override
	public void onLocationChanged(Location location) {
		// The first fix does the one-time setup when none was available in onCreate. Every fix
		// then refreshes the bearing and the distance text.
		if (myLocation == null && locationItem != null) {
			myLocation = location;
			setData();
		}
		myLocation = location;
		GlobalData.getSingleton(getSelfActivity()).location = location;
		if (locationItem == null)
			return;
		calculateCurrBearing();
		// Updates distance and text on every fix and hands the item back to the label so it can
		// redraw.
		double distance = myLocation.distanceTo(locationItem.location);
		locationItem.distance = (distance) / 1000.0;
		locationItem.text2 = String.format("%.2f Km",
				Double.valueOf(locationItem.distance)).replace('.', ',');
		viewItem.setLocationItem(locationItem);
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Each connection builds a fresh high-accuracy request for updates about every second,
		// delivered to onLocationChanged.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(1000);
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Builds the client once with this activity for both callbacks; later calls keep the same
	 * instance.
	 */
	private void setUpLocationClientIfNeeded() {
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
		}
	}

}
