// Stand-in for the Maps SDK's BitmapDescriptor: it names its image.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final String image;

    BitmapDescriptor(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return image;
    }
}
