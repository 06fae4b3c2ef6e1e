/*
 * Keeps the city, the weather reply and the sport history as strings under separate keys of one
 * private preferences file; a missing key reads back as the empty string.
 */
package com.melrenia.bizzarofit.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved data: the city as "city|lat,lng", the weather reply, and the finished sports, a line each
 * as "date|distance|time|speed", oldest first.
 */
public class DataStore {
    private static final String CITY = "city", WEATHER = "weather", SPORTS = "sports";
    private final SharedPreferences preferences;

    public DataStore(Context context) {
        preferences = context.getSharedPreferences("data_store", Context.MODE_PRIVATE);
    }

    public void saveCityData(String cityData) {
        preferences.edit().putString(CITY, cityData).apply();
    }

    public String getCityData() {
        return preferences.getString(CITY, "");
    }

    public void saveWeatherData(String weatherJson) {
        preferences.edit().putString(WEATHER, weatherJson).apply();
    }

    public String getWeatherData() {
        return preferences.getString(WEATHER, "");
    }

    public void addSportRecord(String date, String distance, String time, String speed) {
        String record = date + "|" + distance + "|" + time + "|" + speed + "\n";
        // Appends after the existing text, so records stay in the order they were added, each
        // ended by its own newline.
        preferences.edit().putString(SPORTS, preferences.getString(SPORTS, "") + record).apply();
    }

    public String[] getSportRecords() {
        String records = preferences.getString(SPORTS, "");
        // Guards the empty store, where split would give one empty element; split also drops the
        // empty piece after the last newline.
        return records.isEmpty() ? new String[0] : records.split("\n");
    }
}
