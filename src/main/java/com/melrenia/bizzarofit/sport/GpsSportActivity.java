/*
 * Records one sport. onCreate sets up the views, an AMap view built in code and a speech
 * synthesizer, then sends message 1 to the countdown handler; onCountdownFinished hides the cover,
 * schedules the first stopwatch tick and speaks the start. As the map's location source, this
 * activity gets activate, which starts a one-second AMap location client whose listener is a
 * SportLocationListener holding this activity. Finishing asks in a dialog first.
 */
package com.melrenia.bizzarofit.sport;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.iflytek.cloud.SpeechSynthesizer;
import com.melrenia.bizzarofit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a sport: a countdown under a cover that swallows touches, then a stopwatch, while AMap's
 * GPS fixes draw the track and add up the distance. The finish button asks before the summary.
 */
public class GpsSportActivity extends Activity implements LocationSource, View.OnClickListener {
    boolean countdownStopped;
    int countdownValue = 3;
    TextView countdownView;
    Handler countdownHandler = new CountdownHandler(this);

    boolean stopwatchStopped;
    long elapsedSeconds;
    Handler stopwatchHandler = new StopwatchHandler(this);

    TextView timeView, speedView, distanceView, satellitesView, locationInfoView;
    List<LatLng> latLngList = new ArrayList<>();
    double distance;
    /**
     * Null until a previous point is kept; a null previous point makes updateDistance and
     * drawTrackSegment return at once.
     */
    LatLng lastLatLng;
    long lastTimeMillis;
    OnLocationChangedListener locationListener;

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private SpeechSynthesizer synthesizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_sport);
        countdownView = (TextView) findViewById(R.id.sport_countdown);
        countdownView.setOnTouchListener(new ConsumeTouchListener(this));
        timeView = (TextView) findViewById(R.id.sport_time);
        speedView = (TextView) findViewById(R.id.sport_speed);
        distanceView = (TextView) findViewById(R.id.sport_distance);
        satellitesView = (TextView) findViewById(R.id.sport_satellites);
        locationInfoView = (TextView) findViewById(R.id.sport_location_info);
        findViewById(R.id.sport_finish).setOnClickListener(this);
        // Shows zero elapsed time until the first stopwatch tick.
        timeView.setText(formatElapsed(this, 0));

        mapView = new MapView(this);
        // The map view gets the activity's lifecycle by hand: create here, then resume, pause and
        // destroy below.
        mapView.onCreate(savedInstanceState);
        ((ViewGroup) findViewById(R.id.sport_map_container)).addView(mapView);
        aMap = mapView.getMap();
        aMap.setLocationSource(this);
        // Enabling my-location with this activity as the source makes the map call activate, which
        // starts locating.
        aMap.setMyLocationEnabled(true);

        synthesizer = SpeechSynthesizer.createSynthesizer(this);
        countdownHandler.sendEmptyMessage(1);
    }

    /** Ends the countdown: the cover goes, the stopwatch runs and the start is announced. */
    void onCountdownFinished() {
        countdownStopped = true;
        countdownView.setVisibility(View.GONE);
        // The first tick comes one second after the countdown ends, so zero shows for that first
        // second.
        stopwatchHandler.sendEmptyMessageDelayed(1, 1000);
        synthesizer.startSpeaking(getString(R.string.sport_start_voice), new SpeechListenerAdapter(this));
    }

    static String formatElapsed(GpsSportActivity activity, long millis) {
        // Whole seconds are split into hours, minutes and seconds: 3,725,000 ms is 3725 s, shown
        // from 1, 2 and 5.
        long seconds = millis / 1000;
        return activity.getString(R.string.sport_time_format, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    void updateSatellites(int satellites) {
        satellitesView.setText(String.valueOf(satellites));
    }

    /** Adds the segment from the last point; the first fix has no point before it. */
    void updateDistance(LatLng last, LatLng current, long lastTime, long time) {
        if (last == null) return;
        float metres = AMapUtils.calculateLineDistance(last, current);
        // Distance adds up in metres and is shown in kilometres: 1523 m is passed as 1.523.
        distance += metres;
        distanceView.setText(getString(R.string.sport_distance_format, distance / 1000));
        // Speed in km/h from metres over milliseconds: 10 m in 2000 ms gives 10*3600/2000 = 18.
        // The guard skips equal or earlier timestamps, which would divide by zero or give a
        // negative speed, while the distance still grows.
        if (time > lastTime) speedView.setText(getString(R.string.sport_speed_format, metres * 3600f / (time - lastTime)));
    }

    static void drawTrackSegment(GpsSportActivity activity, LatLng from, LatLng to) {
        if (from == null) return;
        // Each new location adds its own two-point green line of width 10, so the track is made of
        // many short polylines.
        activity.aMap.addPolyline(new PolylineOptions().add(from, to).width(10).color(Color.GREEN));
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // The client is built only once; a repeated activate only swaps the listener.
        if (locationClient == null) {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            option.setInterval(1000);
            option.setMockEnable(false); // a track only from real GPS: mocked fixes fail
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new SportLocationListener(this));
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and releases the client, then clears it so a later activate builds a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        locationListener = null;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this).setMessage(R.string.sport_finish_prompt)
                .setPositiveButton(R.string.dialog_yes, new SportFinishDialogListener(this))
                .setNegativeButton(R.string.dialog_no, new SportDialogListener(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting both flags and removing every queued message means no pending countdown or
        // stopwatch message is handled after this; location stops before the map view is
        // destroyed.
        countdownStopped = true;
        stopwatchStopped = true;
        countdownHandler.removeCallbacksAndMessages(null);
        stopwatchHandler.removeCallbacksAndMessages(null);
        deactivate();
        mapView.onDestroy();
        synthesizer.destroy();
    }
}
