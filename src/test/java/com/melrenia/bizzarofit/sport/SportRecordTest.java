/*
 * Drives the sport recorder end to end under Robolectric. A recording activity is started and its
 * countdown is let run out, then simulated GPS fixes go in through the platform location service.
 * The finish button and its confirm dialog open the summary, and the tests check its map, its
 * saved picture and the history list. Looper time moves only through idle, in 10 ms steps with
 * frames paused, while fix also sleeps in real time so the thread that takes fixes can keep up.
 * The helpers build on one another: fix feeds recordSport, which with finish feeds summary.
 */
package com.melrenia.bizzarofit.sport;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenia.bizzarofit.HomeActivity;
import com.melrenia.bizzarofit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Recording a sport, its summary and the history. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {
    /**
     * Used only to look up the expected string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With frames paused, a frame runs only when idle moves the looper clock up to it.
        ShadowChoreographer.setPaused(true);
        // Granted before every test so the recorder may ask for fine location; storage is granted
        // only in the test that saves a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Frame by frame: a layout pass holds back other messages until its frame. */
    private static void idle(long millis) {
        // Rounds up to whole 10 ms steps: idle(1100) runs 110 steps, and idle(5) runs one.
        for (long t = 0; t < millis; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** A fix as a phone's GPS gives it, or a bare one that AMap takes as mocked. */
    private static void fix(GpsSportActivity activity, double latitude, double longitude, boolean fromGps)
            throws InterruptedException {
        // Every fix gets 5 m accuracy; only a GPS fix also gets altitude, speed, bearing and a
        // satellite count in its extras.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        if (fromGps) {
            location.setAltitude(20);
            location.setSpeed(3);
            location.setBearing(90);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            location.setExtras(extras);
        }
        // The track's length before this fix, so the loops below can tell when the fix has joined
        // it.
        int points = activity.latLngList.size();
        // AMap's thread may miss a fix while it starts: a GPS fix goes again until it is taken.
        for (int sent = 0; sent < (fromGps ? 3 : 1) && activity.latLngList.size() == points; sent++) {
            // Each send comes over a second of looper time after the last one, and its time stamps
            // are renewed so it is current when sent.
            idle(1100);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(location);
            // A GPS fix waits up to 80 rounds, about 2 s of real sleep, until the track grows; a
            // bare fix is not expected to join, so it waits exactly 20 rounds.
            for (int i = 0; i < 80 && (fromGps ? activity.latLngList.size() == points : i < 20); i++) {
                // Real sleep gives the other thread time to take the fix; the short idle then runs
                // whatever the main looper was handed.
                Thread.sleep(25);
                idle(10);
            }
        }
    }

    private static GpsSportActivity recordSport(double... latLngs) throws InterruptedException {
        GpsSportActivity activity = Robolectric.buildActivity(GpsSportActivity.class).setup().get();
        // Five seconds lets the 3, 2, 1, Go countdown end, which takes four, before any fix is
        // sent.
        idle(5000);
        // Coordinates come as latitude and longitude pairs, and each pair is one fix.
        for (int i = 0; i < latLngs.length; i += 2) fix(activity, latLngs[i], latLngs[i + 1], true);
        return activity;
    }

    private static void finish(GpsSportActivity activity) {
        activity.findViewById(R.id.sport_finish).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets the confirmed finish run before the caller checks what it started.
        idle(100);
    }

    @Test
    public void countdownUnderACoverThenStopwatchAndSpokenStart() {
        GpsSportActivity activity = Robolectric.buildActivity(GpsSportActivity.class).setup().get();
        TextView cover = activity.findViewById(R.id.sport_countdown);
        // The cover starts at 3 and steps down once a second, shows Go, and is gone four seconds
        // in.
        assertEquals("3", cover.getText().toString());
        // The cover consumes the touch, so nothing under it can be tapped during the countdown.
        assertTrue(cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        idle(1000);
        assertEquals("2", cover.getText().toString());
        idle(1000);
        assertEquals("1", cover.getText().toString());
        idle(1000);
        assertEquals("Go", cover.getText().toString());
        idle(1000);
        assertEquals(View.GONE, cover.getVisibility());
        // The stopwatch starts at zero once the cover goes and reads 00:00:01 a second later.
        assertEquals("00:00:00", activity.timeView.getText().toString());
        idle(1000);
        assertEquals("00:00:01", activity.timeView.getText().toString());

        // The engine's init is fired by hand, and the start announcement queued before it is
        // spoken then.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("The sport has started",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void gpsFixesExtendTheTrackAndTheDistance() throws InterruptedException {
        GpsSportActivity activity = recordSport(22.5400, 114.0500, 22.5410, 114.0500, 22.5420, 114.0500);
        // Three fixes 0.001° of latitude apart make two steps of about 111 m each, so about 222 m
        // in all, shown as 0.22 km.
        assertEquals(3, activity.latLngList.size());
        assertEquals(222, activity.distance, 5);
        assertEquals("0.22 km", activity.distanceView.getText().toString());
        assertTrue(activity.speedView.getText().toString().endsWith("km/h"));
        assertEquals("0", activity.satellitesView.getText().toString());
        assertTrue(activity.locationInfoView.getText().toString().contains("GPS"));
    }

    @Test
    public void aRefusedFixSaysThereIsNoGps() throws InterruptedException {
        GpsSportActivity activity = recordSport();
        // Bare fixes carry no satellites, speed or altitude; none of the five joins the track, and
        // the recorder says there is no GPS.
        for (int i = 0; i < 5; i++) fix(activity, 22.54 + i * 0.001, 114.05, false);
        assertEquals(app.getString(R.string.sport_no_gps), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.latLngList.size());
    }

    @Test
    public void finishingWithFewerThanTwoPointsJustCloses() throws InterruptedException {
        // A single point makes no track, so finishing closes the recorder and opens no summary.
        GpsSportActivity activity = recordSport(22.54, 114.05);
        finish(activity);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static GoogleLocusActivity summary(double... latLngs) throws InterruptedException {
        GpsSportActivity sport = recordSport(latLngs);
        finish(sport);
        // The summary is built from the intent that finishing started, so the recording must hold
        // two or more points.
        Intent intent = shadowOf(sport).getNextStartedActivity();
        return Robolectric.buildActivity(GoogleLocusActivity.class, intent).setup().get();
    }

    @Test
    public void summaryDrawsTheTrackAndSavesItsPicture() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The two points are 0.002° apart in both latitude and longitude, about 222 m north and
        // 205 m east at this latitude, so about 303 m in all, the three digits checked below.
        GoogleLocusActivity summary = summary(22.5400, 114.0500, 22.5420, 114.0520);
        idle(100);
        // The map records what the summary added: a start marker, an end marker and one line
        // through both points.
        assertEquals(2, summary.map.markers.size());
        assertEquals(R.drawable.my_sport_start, summary.map.markers.get(0).options.icon.resourceId);
        assertEquals(R.drawable.my_sport_end, summary.map.markers.get(1).options.icon.resourceId);
        assertEquals(2, summary.polyline.points.size());
        // The camera is set at zoom 16 over the midpoint of the track's latitudes.
        assertEquals(16, summary.map.camera.zoom, 0);
        assertEquals((summary.points.get(0).latitude + summary.points.get(1).latitude) / 2,
                summary.map.camera.target.latitude, 1e-9);
        assertTrue(((TextView) summary.findViewById(R.id.locus_distance)).getText().toString().matches("\\d{3}"));

        summary.findViewById(R.id.locus_save).performClick();
        // Storage was granted above, so the picture lands as the only file in the public Pictures
        // folder.
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        Bitmap picture = BitmapFactory.decodeFile(pictures[0].getPath());
        assertEquals(summary.baseBitmap.getWidth(), picture.getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(pictures[0].getPath()));
    }

    @Test
    public void savingWithoutStoragePermissionSaysItIsNeeded() throws InterruptedException {
        // Storage is not granted here, so saving asks for it with a dialog and writes no picture.
        GoogleLocusActivity summary = summary(22.5400, 114.0500, 22.5420, 114.0520);
        summary.findViewById(R.id.locus_save).performClick();
        assertEquals(app.getString(R.string.setting_dialog_storage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void historyListsTheRecordedSportsNewestFirst() throws InterruptedException {
        // Two recordings of about 111 m and then about 222 m.
        summary(22.5400, 114.0500, 22.5410, 114.0500);
        summary(22.5410, 114.0500, 22.5430, 114.0500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.public_main_sport_history).performClick();
        Intent intent;
        // Opening the history may start more than one activity, so intents are taken until the one
        // for the record list comes.
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(RecordActivity.class.getName()));
        ListView list = Robolectric.buildActivity(RecordActivity.class, intent).setup().get().findViewById(R.id.record_list);
        // Newest first: the 222 m sport, recorded second, comes before the 111 m one.
        assertEquals(2, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().contains(" 222 m "));
        assertTrue(list.getItemAtPosition(1).toString().contains(" 111 m "));
    }
}
