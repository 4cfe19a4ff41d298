// Stand-in for the Maps SDK's MarkerOptions.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    String title;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Null is kept here; the Maps SDK throws IllegalArgumentException instead.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return title + " at " + position + " icon " + icon;
    }
}
