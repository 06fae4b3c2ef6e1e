/* Google Play services stand-in: a fused location request. */
package com.google.android.gms.location;

public class LocationRequest {
    long fastestInterval;
    float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** setInterval: the platform takes the fastest interval as its least */
    public LocationRequest a(long millis) {
        return this;
    }

    /** setFastestInterval */
    public LocationRequest c(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** setPriority: the gps provider is the one */
    public LocationRequest a(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        smallestDisplacement = metres;
        return this;
    }
}
