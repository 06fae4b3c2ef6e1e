/* Google Play services maps stand-in: a marker on the map. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class h {
    public final MarkerOptions options;
    private final GoogleMap map;

    public h(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /** remove */
    public void a() {
        map.markers.remove(this);
    }
}
