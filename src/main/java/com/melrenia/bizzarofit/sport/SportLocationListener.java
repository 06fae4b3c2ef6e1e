/*
 * AMap location callback for the sport screen. Every call rebuilds the status text in
 * locationInfoView. A successful fix also refreshes the satellite count, and only a type-1 (GPS)
 * fix extends latLngList, forwards the location to the activity's locationListener, adds distance
 * and draws a segment. The activity's lastLatLng and lastTimeMillis carry the previous GPS point
 * from one call to the next.
 */
package com.melrenia.bizzarofit.sport;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.melrenia.bizzarofit.R;

/**
 * 运动页面定位监听器：处理高德定位SDK返回的定位信息，GPS定位时记录轨迹并更新距离
 */
class SportLocationListener implements AMapLocationListener {
    final GpsSportActivity activity;

    SportLocationListener(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {

            // The finished text replaces locationInfoView's content, so only the latest callback
            // is shown.
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {
                LatLng currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                sb.append("定位成功" + "\n");
                // Set only for type 1. Wi-Fi, cell, cached and other fixes are displayed but never
                // enter the track or distance.
                boolean isGpsFix = false;
                if (aMapLocation.getLocationType() == 0) {
                    sb.append("定位类型: " + "定位失败" + "\n");
                } else if (aMapLocation.getLocationType() == 1) {
                    sb.append("定位类型: " + "GPS定位结果" + "\n");
                    isGpsFix = true;
                } else if (aMapLocation.getLocationType() == 2) {
                    sb.append("定位类型: " + "前次定位结果" + "\n");
                } else if (aMapLocation.getLocationType() == 4) {
                    sb.append("定位类型: " + "缓存定位结果" + "\n");
                } else if (aMapLocation.getLocationType() == 5) {
                    sb.append("定位类型: " + "Wifi定位结果" + "\n");
                } else if (aMapLocation.getLocationType() == 6) {
                    sb.append("定位类型: " + "基站定位结果" + "\n");
                } else if (aMapLocation.getLocationType() == 8) {
                    sb.append("定位类型: " + "离线定位结果" + "\n");
                } else {
                    // Any type code not matched above is shown as its raw number.
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                }
                sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");

                sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + aMapLocation.getSatellites() + "\n");
                sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                // Refreshed on every successful fix, GPS or not.
                activity.updateSatellites(aMapLocation.getSatellites());

                //GPS定位时更新距离和轨迹
                if (isGpsFix) {

                    // The point is paired with the device clock at callback time, not a time taken
                    // from the fix.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Appended before the distance step, so the list also contains the first GPS
                    // fix.
                    activity.latLngList.add(currentLatLng);
                    if (activity.lastLatLng != currentLatLng) {//位置对象发生了变化
                        activity.locationListener.onLocationChanged(aMapLocation);

                        // Receives the previous point and time together with the new ones. On the
                        // first GPS fix these are whatever the activity held before any fix.
                        activity.updateDistance(activity.lastLatLng, currentLatLng,
                                activity.lastTimeMillis, currentTimeMillis);
                        GpsSportActivity.drawTrackSegment(activity, activity.lastLatLng, currentLatLng);
                    }
                    // Stored after drawing, so the next GPS fix measures and draws from this
                    // point.
                    activity.lastLatLng = currentLatLng;
                    activity.lastTimeMillis = currentTimeMillis;
                    sb.append("是否移动: " + "移动了位置" + "\n");
                } else {
                    sb.append("是否移动: " + "没动" + "\n");
                }

            } else {//定位失败，设置相关消息
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                // Every failed callback shows the toast as well as the error details in the text
                // view.
                Toast.makeText(activity, activity.getString(R.string.sport_no_gps), Toast.LENGTH_SHORT).show();
            }
            String info = sb.toString();
            activity.locationInfoView.setText(info);
        } else {
            // A null location only changes the text; there is no toast and no track update.
            activity.locationInfoView.setText("定位失败，loc is null");
        }
    }
}
