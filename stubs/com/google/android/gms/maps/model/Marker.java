// Stands in for Google Play services' Marker: keeps its options; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
