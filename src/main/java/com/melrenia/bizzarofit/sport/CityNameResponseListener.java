/*
 * Volley success callback for the city-name lookup. It checks the response's status string and
 * passes the whole JSON object to the fragment's parseQqCity only when the status is one of the
 * accepted values.
 */
package com.melrenia.bizzarofit.sport;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 获取城市名请求的响应回调：状态为 0 或 OK 时解析结果，否则只打印失败
 */
class CityNameResponseListener implements Response.Listener<JSONObject> {
    final GoogleGpsSportFragment fragment;

    CityNameResponseListener(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result) {
        System.out.println("获取城市名 result =" + result.toString());
        // optString never returns null, so a response without a status falls through to the
        // failure log instead of throwing.
        if (result.optString("status").equals("0") || result.optString("status").equals("OK")
                || result.optString("status").equals("ok") || result.optString("status").equals("Ok")) {
            fragment.parseQqCity(result);
        } else {
            System.out.println("获取城市名 失败");
        }
    }
}
