// Stand-in for the Maps SDK's CameraPosition.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public LatLng target;
    public float zoom;

    @Override
    public String toString() {
        return "at " + target + " zoom " + zoom;
    }

    public static class Builder {
        private final CameraPosition position = new CameraPosition();

        public Builder target(LatLng target) {
            position.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            position.zoom = zoom;
            return this;
        }

        /**
         * Returns the builder's own object, so later setter calls change it, unlike the SDK's
         * fresh, immutable position.
         */
        public CameraPosition build() {
            return position;
        }
    }
}
