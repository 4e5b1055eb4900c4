// Stands in for Google Play services' SupportMapFragment: a blank view holding a GoogleMap that is never drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return new FrameLayout(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * The map, or null until the fragment's view has been created.
     */
    public GoogleMap getMap() {
        return map;
    }
}
