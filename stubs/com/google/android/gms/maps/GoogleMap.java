/* Google Play services maps stand-in: keeps markers, polylines and the camera. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.h;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<h> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraUpdate camera;
    private final UiSettings uiSettings = new UiSettings();
    private final MapView view;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /** setMyLocationEnabled: no location layer is drawn */
    public void d(boolean enabled) {
    }

    /** getUiSettings */
    public UiSettings m() {
        return uiSettings;
    }

    /** clear */
    public void e() {
        markers.clear();
        polylines.clear();
    }

    /** moveCamera */
    public void a(CameraUpdate update) {
        camera = update;
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    /** animateCamera */
    public void b(CameraUpdate update) {
        // Moves at once, unlike Google's map, which animates the move over time.
        a(update);
    }

    /** addMarker */
    public h a(MarkerOptions options) {
        h marker = new h(this, options);
        markers.add(marker);
        return marker;
    }

    /** addPolyline */
    public Polyline a(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints());
        polylines.add(polyline);
        return polyline;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /** Draws the map's view into a bitmap. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Calls back at once with the view's own drawing, unlike Google's map, which calls back
        // later with the rendered map.
        callback.onSnapshotReady(bitmap);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
