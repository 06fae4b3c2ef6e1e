/* Stand-in for Google Play services maps (not served): the map's controls. */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean myLocationButtonEnabled;

    /** setMyLocationButtonEnabled */
    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
