// Stand-in for the Maps SDK's map: it draws nothing and logs, under the tag GoogleMap, what it is asked to show.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final String TAG = "GoogleMap";

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
        return new Marker(options);
    }

    public void clear() {
        Log.i(TAG, "clear");
    }

    public void animateCamera(CameraPosition update) {
        Log.i(TAG, "camera " + update);
    }
}
