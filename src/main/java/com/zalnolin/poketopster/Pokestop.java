/*
 * Holds an id, a name and a LatLng position in package-private fields.
 */
package com.zalnolin.poketopster;

import com.google.android.gms.maps.model.LatLng;

public class Pokestop {
    int id;
    LatLng location;
    String name;
}
