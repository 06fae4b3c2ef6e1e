/*
 * Volley error callback for one city-name lookup: it falls back to requestQqCity with the Location
 * captured at construction, then logs the error.
 */
package com.melrenia.bizzarofit.sport;

import android.location.Location;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取城市名请求的错误回调：出错时用当前位置调用 requestQqCity 重新请求
 */
class LocationCityNameErrorListener implements Response.ErrorListener {
    final GoogleGpsSportFragment fragment;
    /**
     * Kept so that the fallback request asks about the same point as the failed one.
     */
    final Location location;

    LocationCityNameErrorListener(GoogleGpsSportFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.requestQqCity(location);
        System.out.println("获取城市名 result = error");
    }
}
