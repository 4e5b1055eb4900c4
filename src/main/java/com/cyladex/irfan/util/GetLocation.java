package com.cyladex.irfan.util;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * One-shot device location. The last known location of an enabled provider is reported at once;
 * without one, a single update is asked of the best enabled provider and reported when it comes.
 * No enabled provider, or no location permission, reports onFailed.
 */
public class GetLocation {

    public interface GetLocationListener {
        void onSuccess(Location location);

        void onFailed();
    }

    private GetLocationListener listener;

    public GetLocation(GetLocationListener listener) {
        this.listener = listener;
    }

    public void getLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onSuccess(last);
                    return;
                }
            }
            String provider = manager.getBestProvider(new Criteria(), true);
            if (provider == null) {
                listener.onFailed();
                return;
            }
            // The update is delivered on the main looper.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onSuccess(location);
                }
            }, activity.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
            listener.onFailed();
        }
    }
}
