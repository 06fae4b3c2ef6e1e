/*
 * Volley success callback for a city-name lookup tied to one Location. An accepted status sends
 * the JSON to parseGoogleCity; any other status retries through requestQqCity with the same
 * location.
 */
package com.melrenia.bizzarofit.sport;

import android.location.Location;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取城市名请求的响应回调：状态为 OK 时解析结果，否则用当前位置调用 requestQqCity 重新请求
 */
class LocationCityNameListener implements Response.Listener<JSONObject> {
    final GoogleGpsSportFragment fragment;
    final Location location;

    LocationCityNameListener(GoogleGpsSportFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onResponse(JSONObject result) {
        System.out.println("获取城市名 result =" + result.toString());
        // Unlike CityNameResponseListener, status 0 is not accepted here. A missing status reads
        // as an empty string and takes the fallback path.
        if (result.optString("status").equals("OK") || result.optString("status").equals("ok")
                || result.optString("status").equals("Ok")) {
            fragment.parseGoogleCity(result);
        } else {
            System.out.println("获取城市名 失败");
            fragment.requestQqCity(location);
        }
    }
}
