/*
 * Shows one location item as a marker on a map and lets the user open directions from their own
 * position to it. The item comes either serialized in the launching intent or, when opened from
 * favorites, from a fetch in getDetailContent, which then calls setViewItemContent.
 * setViewItemContent and onResume both run the same sequence: add the map and marker once, build
 * the location client once, then connect. Location updates then keep latitude and longitude
 * current and copy each fix into the global data. The first tap on the marker shows its info
 * window, and the next tap launches directions, or shows an alert if no fix has arrived yet.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.LocationItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

public class BaseLocationDetail extends BaseActivityDetail implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerClickListener {

	/**
	 * Stays null on the favorites path until the fetch in getDetailContent completes;
	 * setUpMapIfNeeded and getDetailStatistic do nothing while it is null.
	 */
	private LocationItem locationItem;

	private GoogleMap mMap;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	/**
	 * User position from the latest onLocationChanged; both stay null until the first fix arrives,
	 * which onMarkerClick checks before building a directions link.
	 */
	private Double latitude, longitude;
	/**
	 * True while the marker's info window is open, so the next marker tap asks for directions
	 * instead of showing the window again; onResume resets it.
	 */
	private boolean markerInfoShow;

	private SupportMapFragment mMapFragment;

	/**
	 * Last tapped marker, kept so onResume can close its info window.
	 */
	private Marker marker;

	private static String TAG = "peopledetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected TemplateItem getTemplateItem() {
		return locationItem;
	}

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_location_detail);
		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	public void loadItemFromList() {
		Bundle extras = getIntent().getExtras();
		// From favorites only the general item is read here; locationItem remains null until the
		// full record is fetched.
		if (fromFavorite) {
			searchFavoriteItem = (GeneralItem) extras.getSerializable(INTENT_ITEM);
		} else {
			locationItem = (LocationItem) extras.getSerializable(INTENT_ITEM);
		}
	}


	@Override
	public boolean loadItem(JSONObject json, boolean loadStatistic) {
		boolean result = true;
		try {
			locationItem = (LocationItem) ComponentType.loadTemplateItem(json, component.getType(), loadStatistic);
			// Passes the current fix, which may still be null if no location update has arrived
			// yet.
			locationItem.setLocationUser(latitude, longitude);

		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure or a wrong item type is reported as false rather than thrown.
			result = false;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtility.logD(TAG, "ondestroy");
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	@Override
	public int getItemId() {
		return locationItem.getItem_id();
	}

	@Override
	public String getLinkItem() {
		return locationItem.getLink();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disconnecting stops the location updates while the screen is hidden; onResume connects
		// again.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if ((mMap == null) && (locationItem != null)) {
			if (mMapFragment == null) {
				mMapFragment = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map));
			}
			// If getMap yields null, mMap stays null, and the next call from onResume or
			// setViewItemContent tries again.
			mMap = mMapFragment.getMap();
			if (mMap != null) {

				mMap.setOnMarkerClickListener(this);
				setUpMap();
			}
		}
	}

	private void setUpLocationClientIfNeeded() {
		// Built only once and reused; later resume cycles only connect and disconnect it.
		if (mGoogleApiClient == null) {
			mGoogleApiClient =
					new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this).build();
		}
	}

	private void setUpMap() {
		String title = locationItem.getTitle();

		AppUtility.logD(TAG, "location pos " + locationItem.getLatitude() + ", " + locationItem.getLongitude());
		LatLng position = new LatLng(locationItem.getLatitude(), locationItem.getLongitude());
		MarkerOptions markerOption =
				new MarkerOptions().position(position).title(title).snippet(locationItem.getAddress());
		mMap.addMarker(markerOption);
		// Centers the camera on the item at zoom level 15 without animation.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f));
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
		setUpLocationClientIfNeeded();
		// Safe to dereference because setUpLocationClientIfNeeded has just ensured the client
		// exists.
		mGoogleApiClient.connect();

		// Closing the info window and clearing the flag makes the first tap after returning show
		// the window again rather than start directions.
		if (marker != null) {
			marker.hideInfoWindow();
			markerInfoShow = false;
		}
	}

	@Override
	protected void getDetailStatistic() {
		// On the favorites path the item may not be loaded yet, so no statistics request is made.
		if (locationItem != null) {
			getItemStatistic =
					new GetItemStatistic(this, locationItem.getTemplateStringType(), locationItem.getItem_id(),
							GlobalData.getSingleton(this).token);
			getItemStatistic.setFinishHandler(new Runnable() {

				@Override
				public void run() {
					// Like and comment counts and the menu change only when the request returned
					// data; a failed request leaves them as they were.
					if (getItemStatistic.isDataRetrieved) {
						detailStatistic = new DetailStatistic(getItemStatistic.result);
						likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(),
								detailStatistic.getCommentCount());

						invalidateMenu();
					}

				}
			});
			getItemStatistic.executeAjax();
		}
	}

	@Override
	protected void setViewItem() {

		background = (ImageView) findViewById(R.id.background);
		likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
	}

	@Override
	protected void setViewTypeface() {

	}

	@Override
	protected void setViewItemDesign() {

	}

	@Override
	protected void setViewItemContent() {
		// Repeats the onResume setup so that an item fetched after onResume has run still gets its
		// map marker and location updates.
		setUpMapIfNeeded();
		setUpLocationClientIfNeeded();
		mGoogleApiClient.connect();
	}

	@Override
	protected void emptyViewItem() {

	}

	@Override
	protected void getDetailContent() {
		final String token = GlobalData.getSingleton(this).token;
		// Uses the type and id of the favorite entry; the loading dialog is shown after the
		// request starts and is dismissed in the finish handler.
		final GetDetailItem getDetailItem =
				new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(),
						searchFavoriteItem.getItem_id(), token);
		getDetailItem.setFinishHandler(new Runnable() {
			@Override
			public void run() {
				loading.dismiss();
				if (getDetailItem.getResult() != null) {
					// Takes the position stored by onLocationChanged, which may be null if no fix
					// has been received.
					Location location = GlobalData.getSingleton(getSelfActivity()).location;
					locationItem =
							(LocationItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(),
									true);
					locationItem.setLocationUser(location);
					setViewItemContent();
				}
			}
		});
		getDetailItem.executeAjax();

		loading = AppUtility.showLoading(loading, getSelfActivity());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		this.marker = marker;
		AppUtility.logD("onMarkerClick", "markerclick");
		if (!markerInfoShow) {
			AppUtility.logD("onMarkerClick", "markerclick show marker");
			marker.showInfoWindow();
			markerInfoShow = true;
		} else {
			AppUtility.logD("onMarkerClick", "get location");
			// Only latitude is tested because onLocationChanged always sets both coordinates
			// together.
			if (this.latitude != null) {
				markerInfoShow = false;
				Intent intent =
						new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
								+ this.latitude + "," + this.longitude + "&daddr=" + locationItem.getLatitude() + ","
								+ locationItem.getLongitude()));
				// Aims the intent at the Google Maps app's activity, so the system does not offer
				// a choice of handlers.
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			} else {
				AppUtility.showAlertOneNeutral(getSelfActivity(),
						"Self location cannot be retrieved. Please enable Location Setting to get direction");
			}

		}
		// Returning true consumes the tap, so the map's default marker handling does not also run.
		return true;
	}


	@Override
	public void onConnected(Bundle bundle) {
		// Each connect makes a new request for high-accuracy updates every 1000 ms, delivered to
		// onLocationChanged.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(1000);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		GlobalData global = GlobalData.getSingleton(this);
		global.location = location;
	}
}
