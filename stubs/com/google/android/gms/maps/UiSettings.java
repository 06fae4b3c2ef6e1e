/* Google Play services maps stand-in: the map's controls. */
package com.google.android.gms.maps;

public final class UiSettings {
    /** setMyLocationButtonEnabled: no button is drawn */
    public void a(boolean enabled) {
    }
}
