package com.melrenia.bizzarofit.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Weather needs the network: it is supported while a connection is active.
 */
public class WeatherSupport {
    private final ConnectivityManager connectivityManager;

    public WeatherSupport(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWeatherSupported() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
