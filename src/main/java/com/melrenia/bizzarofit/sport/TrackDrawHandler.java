/*
 * Builds the route display from the activity's points whenever any message arrives. It appends
 * every point to polylineOptions, logging each one. If map is set, it passes start and end
 * MarkerOptions and then polylineOptions to map.a, keeps that last return value in
 * activity.polyline, and passes a zoom-16 camera update to map.b.
 */
package com.melrenia.bizzarofit.sport;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrenia.bizzarofit.R;

/**
 * 轨迹绘制处理器：将 activity.points 中的坐标点逐个加入轨迹线，并标记起点和终点
 */
class TrackDrawHandler extends Handler {
    final GoogleLocusActivity activity;

    TrackDrawHandler(GoogleLocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        for (LatLng latLng : activity.points) {
            System.out.println("运动轨迹 = X = " + latLng.latitude + "  Y = " + latLng.longitude);
            activity.polylineOptions.a(latLng);
        }
        // Requires a non-empty points list; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        LatLng start = activity.points.get(0);
        LatLng end = activity.points.get(activity.points.size() - 1);

        if (activity.map != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(start);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_sport_start));
            activity.map.a(markerOptions);

            markerOptions = new MarkerOptions();
            markerOptions.position(end);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_sport_end));
            activity.map.a(markerOptions);

            activity.polyline = activity.map.a(activity.polylineOptions);
            // The centre is the plain average of the first and last points and ignores the points
            // between them; for example, latitudes 30.0 and 30.2 give 30.1.
            LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(center, 16);
            activity.map.b(cu);
            System.out.println("运动轨迹 不等于空");
        } else {
            System.out.println("运动轨迹 等于空了");
        }
    }
}
