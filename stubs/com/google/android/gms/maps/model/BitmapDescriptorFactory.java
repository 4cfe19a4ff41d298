// Stand-in for the Maps SDK's BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    /**
     * Works without maps initialization, unlike the Maps SDK factory, which fails before it.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("0x" + Integer.toHexString(resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.getWidth() + "x" + image.getHeight());
    }
}
