/* Stand-in for Google Play services (not served): a fused location request. */
package com.google.android.gms.location;

public class LocationRequest {
    long interval;
    long fastestInterval;
    int priority;
    float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** setInterval */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** setFastestInterval */
    public LocationRequest c(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** setPriority */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        smallestDisplacement = metres;
        return this;
    }
}
