package com.melrenia.bizzarofit;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melrenia.bizzarofit.application.BaseApplication;
import com.melrenia.bizzarofit.data.DataStore;
import com.melrenia.bizzarofit.sport.GoogleGpsSportFragment;

import org.json.JSONObject;

/**
 * Launcher. Shows the sport start screen, asks for the location and storage permissions that its
 * screens check, and fetches today's weather of the saved city.
 */
public class HomeActivity extends FragmentActivity implements Response.Listener<JSONObject> {
    private GoogleGpsSportFragment sportFragment;
    private DataStore dataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = new DataStore(this);
        sportFragment = (GoogleGpsSportFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (sportFragment == null) {
            sportFragment = new GoogleGpsSportFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, sportFragment).commit();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /** Asks for today's weather of the saved city ("city|lat,lng"); the reply is stored and shown. */
    public void requestWeather() {
        String city = dataStore.getCityData().split("\\|")[0];
        BaseApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                getString(R.string.weather_url, Uri.encode(city)), null, this, null));
    }

    @Override
    public void onResponse(JSONObject weather) {
        dataStore.saveWeatherData(weather.toString());
        sportFragment.updateWeatherUi();
    }
}
