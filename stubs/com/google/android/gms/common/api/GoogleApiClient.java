// Stands in for Google Play services' GoogleApiClient: connects at once and hands location updates on to Android's LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final LocationManager locationManager;
    private final ConnectionCallbacks callbacks;
    private final ArrayList<LocationListener> updates = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    /**
     * Nothing here can fail to connect, so onConnected follows unless already connected.
     */
    public void connect() {
        if (!connected) {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    /**
     * Ends the location updates requested through this client.
     */
    public void disconnect() {
        for (LocationListener listener : updates) {
            locationManager.removeUpdates(listener);
        }
        updates.clear();
        connected = false;
    }

    /**
     * Used by the fused location API: the listener gets each fix of this machine's location
     * providers until disconnect.
     */
    public void requestLocationUpdates(long interval, LocationListener listener) {
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, interval, 0, listener);
            }
        }
        updates.add(listener);
    }

    public static class Builder {

        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Location is the one API offered, so there is nothing to choose.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Connecting never fails here, so this listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
