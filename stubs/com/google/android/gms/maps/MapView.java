/*
 * Google Play services maps stand-in: a plain view that renders no map;
 * getMapAsync calls back with its GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onResume */
    public void a() {
    }

    /** onPause */
    public void b() {
    }

    /** onDestroy */
    public void e() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
