package com.melrenia.bizzarofit.bean;

import org.json.JSONObject;

/**
 * Today's weather from the weather service's reply: its date and the now, low and high
 * temperatures.
 */
public class WeatherBean {
    private String c_date, c_now_temp, c_low_temp, c_high_temp;

    public static WeatherBean proNowData(JSONObject json) {
        WeatherBean bean = new WeatherBean();
        bean.c_date = json.optString("date");
        bean.c_now_temp = json.optString("now");
        bean.c_low_temp = json.optString("low");
        bean.c_high_temp = json.optString("high");
        return bean;
    }

    public String get_c_date() {
        return c_date;
    }

    public String get_c_now_temp() {
        return c_now_temp;
    }

    public String get_c_low_temp() {
        return c_low_temp;
    }

    public String get_c_high_temp() {
        return c_high_temp;
    }
}
