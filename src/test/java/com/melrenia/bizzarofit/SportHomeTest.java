/*
 * Drives HomeActivity under Robolectric against a replacement server. Each test starts the server
 * with or without its Google answers, builds and resumes the activity, then clicks, simulates GPS
 * locations and waits for Volley replies before checking views and the shared DataStore; tearDown
 * closes both.
 */
package com.melrenia.bizzarofit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.melrenia.bizzarofit.data.DataStore;
import com.melrenia.bizzarofit.lookup.DateUtils;
import com.melrenia.bizzarofit.sport.GoogleGpsSportFragment;
import com.melrenia.bizzarofit.sport.GpsSportActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, starting a sport, naming the city and its weather. */
@RunWith(RobolectricTestRunner.class)
public class SportHomeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same preferences file as the app, so a test can seed data before start and read
     * what the screens saved.
     */
    private final DataStore dataStore = new DataStore(app);
    private final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private ReplacementServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Frames stay paused here for the same reason AppStart gives.
        ShadowChoreographer.setPaused(true);
        // Only fine location is granted; coarse location and storage stay denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // Walks the activity to destroyed before the server stops.
        home.pause().stop().destroy();
        server.stop();
    }

    private HomeActivity start(boolean withGoogle) throws Exception {
        server = ReplacementServer.start(withGoogle);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // 800 ms of main-looper time lets work posted with delays up to that long run before the
        // test acts.
        idle(800);
        // Draining the queue of started activities leaves only intents caused by the test's own
        // clicks for later checks.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the permission request
        }
        return home.get();
    }

    /** Runs what is due, past the frame that a layout pass holds other messages for. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Four seconds pass before each simulated location, so anything delayed that long has
        // already run.
        idle(4000);
        shadowOf(gps).simulateLocation(location);
    }

    /** Lets Volley's replies reach the main thread, for ten seconds at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms come to about ten seconds; the sleep gives Volley's own threads time
        // to answer, and the one-millisecond idle runs the callbacks they post to the main thread.
        // With a condition that stays false, the loop waits the full time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(1);
        }
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenShowsTitleButtonsAndAnimatesStartWhileResumed() throws Exception {
        HomeActivity activity = start(true);
        assertEquals("Sport", text(R.id.public_main_head_title));
        assertTrue(activity.findViewById(R.id.public_main_sport_history).isShown());
        // The start button is expected animated while resumed, without animation after pause, and
        // animated again after resume.
        assertNotNull(activity.findViewById(R.id.gps_sport_start).getAnimation());
        home.pause();
        idle(100);
        assertNull(activity.findViewById(R.id.gps_sport_start).getAnimation());
        home.resume();
        idle(100);
        assertNotNull(activity.findViewById(R.id.gps_sport_start).getAnimation());
    }

    @Test
    public void startWithGpsOnOpensTheSportScreen() throws Exception {
        HomeActivity activity = start(true);
        activity.findViewById(R.id.gps_sport_start).performClick();
        // One click is expected to start GpsSportActivity.
        assertEquals(GpsSportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithGpsOffAsksToOpenTheLocationSettings() throws Exception {
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity activity = start(true);
        // Cancel first, then OK; each round clicks start again, so a new dialog is fetched and
        // must be closed after its button is pressed.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            activity.findViewById(R.id.gps_sport_start).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            idle(100);
            assertFalse(dialog.isShowing());
        }
        // Only OK started an activity, the settings screen; the queue is empty after it, so cancel
        // started none.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstFixNamesTheCityAndShowsItsWeather() throws Exception {
        start(true).findViewById(R.id.testdignwei).performClick();
        // The click is expected to register exactly one GPS location request.
        assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        fix(22.55, 114.06);
        waitFor(() -> !text(R.id.weatch_now).isEmpty());
        // The city is saved as its name, a pipe, then the coordinates; requestWeather sends only
        // the part before the pipe.
        assertEquals("Shenzhen|22.55,114.06", dataStore.getCityData());
        // The latitude is expected nowhere in what the server keeps under plain.
        assertFalse(server.plain.contains("22.55"));
        JSONObject weather = new JSONObject(dataStore.getWeatherData());
        // The saved reply carries today's date, and its now, low and high values are what the
        // panel shows.
        assertEquals(DateUtils.getTodayDate(), weather.getString("date"));
        assertEquals(weather.getString("now"), text(R.id.weatch_now));
        assertEquals(weather.getString("low"), text(R.id.weatch_low));
        assertEquals(weather.getString("high"), text(R.id.weatch_high));

        // With the city cleared, a second location and a full ten-second wait are expected to
        // leave it empty, because only the first location names the city.
        dataStore.saveCityData("");
        fix(23.13, 113.26);
        waitFor(() -> false);
        assertEquals("", dataStore.getCityData());
    }

    @Test
    public void cityComesFromQqWhenGoogleDoesNotAnswer() throws Exception {
        start(false);
        fix(39.91, 116.40);
        waitFor(() -> !dataStore.getCityData().isEmpty());
        // The saved longitude is expected as 116.4, without the trailing zero of the simulated
        // location.
        assertEquals("Beijing|39.91,116.4", dataStore.getCityData());
    }

    @Test
    public void googleReplyWithFewerThanThreeResultsSavesNothing() throws Exception {
        GoogleGpsSportFragment fragment = (GoogleGpsSportFragment) start(true).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // A reply with two results, fewer than three, is expected to leave the city unsaved.
        fragment.parseGoogleCity(new JSONObject("{'status':'OK','results':["
                + "{'address_components':[{'long_name':'A'}]},{'address_components':[{'long_name':'B'}]}]}"));
        assertEquals("", dataStore.getCityData());
    }

    @Test
    public void storedWeatherOfAnEarlierDayIsNotShown() throws Exception {
        // A saved reply dated another day is expected to leave the now text empty while the panel
        // stays visible.
        dataStore.saveWeatherData("{'date':'2020-01-01','now':'9°C','low':'5°C','high':'12°C'}");
        start(true);
        assertEquals("", text(R.id.weatch_now));
        assertTrue(home.get().findViewById(R.id.lin_sport_weatch).isShown());
    }

    @Test
    public void withoutNetworkThePanelHidesAndNoCityIsAsked() throws Exception {
        // With no active network, WeatherSupport reports no support; the panel is expected hidden,
        // and a later location saves no city.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(true);
        assertFalse(home.get().findViewById(R.id.lin_sport_weatch).isShown());
        fix(22.55, 114.06);
        waitFor(() -> false);
        assertEquals("", dataStore.getCityData());
    }
}
