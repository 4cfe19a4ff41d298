/*
 * Holds one map entry in public fields: two integer ids, latitude, longitude and the integer
 * dateadded, all copied in by the single constructor.
 */
package com.zalnolin.poketopster;

public class Pokemon {
    public int id;
    public int idPoke;
    public double latitude;
    public double longitude;
    public int dateadded;

    public Pokemon(int id, int idPoke, double latitude, double longitude, int dateadded) {
        this.id = id;
        this.idPoke = idPoke;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateadded = dateadded;
    }
}
