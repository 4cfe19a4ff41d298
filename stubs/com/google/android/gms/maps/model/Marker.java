// Stand-in for the Maps SDK's Marker: a move is logged under the tag GoogleMap.
package com.google.android.gms.maps.model;

import android.util.Log;

public class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public void setPosition(LatLng position) {
        Log.i("GoogleMap", "moved " + title + " to " + position);
    }
}
