/* Google Play services stand-in: the fused API hands on to the platform's gps provider. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        private final Map<GoogleApiClient, android.location.LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** Whether a location can be had: the gps provider is on. */
        public boolean b(GoogleApiClient client) {
            return manager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        public Location getLastLocation(GoogleApiClient client) {
            return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener platform = listener::onLocationChanged;
            // One listener is kept per client. A second request replaces the entry, and removal
            // ignores the listener passed, unlike Google's API, which tracks each listener.
            listeners.put(client, platform);
            manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.fastestInterval,
                    request.smallestDisplacement, platform, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platform = listeners.remove(client);
            if (platform != null) manager(client).removeUpdates(platform);
        }
    }
}
