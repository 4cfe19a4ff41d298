// Stand-in for the Maps SDK's camera updates: each is the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraPosition newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraPosition.Builder().target(latLng).zoom(zoom).build();
    }

    public static CameraPosition newCameraPosition(CameraPosition cameraPosition) {
        return cameraPosition;
    }
}
