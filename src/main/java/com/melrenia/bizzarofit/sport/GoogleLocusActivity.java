/*
 * Shows a finished sport. The track arrives in the intent as AMap points and is copied into Google
 * Maps points; the distance, time and speed strings fill the text views and, on a fresh start
 * only, become a history record. A MapView built in code reports readiness by storing the map and
 * sending an empty message to the track-draw handler. Saving renders the screen into baseBitmap,
 * then asks the map for a snapshot whose callback gets this activity.
 */
package com.melrenia.bizzarofit.sport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melrenia.bizzarofit.R;
import com.melrenia.bizzarofit.data.DataStore;
import com.melrenia.bizzarofit.lookup.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sport summary: the track between start and end markers, the distance, time and speed, and a
 * picture of it to save. The finished sport is stored for the history.
 */
public class GoogleLocusActivity extends Activity implements OnMapReadyCallback, View.OnClickListener {
    GoogleMap map;
    final List<LatLng> points = new ArrayList<>();
    final PolylineOptions polylineOptions = new PolylineOptions();
    Polyline polyline;
    /**
     * The logo is decoded once in onCreate; baseBitmap is replaced on every save click.
     */
    Bitmap logoBitmap, baseBitmap;
    private final Handler trackDrawHandler = new TrackDrawHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_locus);
        Intent intent = getIntent();
        List<com.amap.api.maps.model.LatLng> track = intent.getParcelableArrayListExtra("IntentSportlatLngList");
        // Converted point by point, so the Google list keeps the recorded order.
        for (com.amap.api.maps.model.LatLng point : track) {
            points.add(new LatLng(point.latitude, point.longitude));
        }
        String distance = intent.getStringExtra("IntentSportDistance");
        String time = intent.getStringExtra("IntentSportTime");
        String speed = intent.getStringExtra("IntentSportSpeed");
        ((TextView) findViewById(R.id.locus_distance)).setText(distance);
        ((TextView) findViewById(R.id.locus_time)).setText(time);
        ((TextView) findViewById(R.id.locus_speed)).setText(speed);
        // Only a fresh start records the sport, so a recreation with saved state, such as after
        // rotation, does not add it twice.
        if (savedInstanceState == null) {
            new DataStore(this).addSportRecord(DateUtils.getTodayDate(), distance, time, speed);
        }
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        findViewById(R.id.locus_save).setOnClickListener(this);

        MapView mapView = new MapView(this);
        mapView.a(savedInstanceState);
        ((ViewGroup) findViewById(R.id.locus_map_container)).addView(mapView);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The map is stored before the message is sent, so whatever handles message 0 finds it
        // set.
        trackDrawHandler.sendEmptyMessage(0);
    }

    /** Save: the screen as the base, then the map's snapshot over it. */
    @Override
    public void onClick(View v) {
        View root = findViewById(R.id.locus_root);
        // A view not yet laid out has zero size, which createBitmap rejects, so each side is at
        // least 1 pixel.
        baseBitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(baseBitmap));
        // The snapshot arrives later, so the base picture waits in a field where the callback,
        // holding this activity, can reach it.
        map.snapshot(new SnapshotSaveCallback(this));
    }

    void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.dialog_yes, new GoogleLocusDialogListener(this)).show();
    }
}
