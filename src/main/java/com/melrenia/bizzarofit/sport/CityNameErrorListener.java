/*
 * Volley error callback for the city-name lookup that only prints a log line; the fragment
 * reference it keeps is not read here.
 */
package com.melrenia.bizzarofit.sport;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取城市名请求的错误回调：只打印错误
 */
class CityNameErrorListener implements Response.ErrorListener {
    final GoogleGpsSportFragment fragment;

    CityNameErrorListener(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("获取城市名 result = error");
    }
}
