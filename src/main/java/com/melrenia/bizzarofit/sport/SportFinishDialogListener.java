/*
 * Button listener for the finish-exercise dialog. It either just closes the sport screen or passes
 * the recorded track and the displayed stats to the locus screen before closing. Time and speed
 * are copied from the text views exactly as shown.
 */
package com.melrenia.bizzarofit.sport;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 结束运动对话框监听器：轨迹点不少于两个时打开 {@link GoogleLocusActivity}，随后结束当前页面
 *
 * <p>传给 {@link GoogleLocusActivity} 的 extras：
 * <ul>
 *   <li>{@code IntentSportlatLngList} —— 运动轨迹的坐标点列表</li>
 *   <li>{@code IntentSportDistance} —— 累计运动距离（取整）</li>
 *   <li>{@code IntentSportTime} —— 运动用时文本</li>
 *   <li>{@code IntentSportSpeed} —— 速度文本</li>
 * </ul>
 */
class SportFinishDialogListener implements DialogInterface.OnClickListener {
    final GpsSportActivity activity;

    SportFinishDialogListener(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null list or fewer than two points skips the result page; finish runs on both paths.
        if (activity.latLngList == null || activity.latLngList.size() < 2) {
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, GoogleLocusActivity.class);
        // The raw ArrayList cast requires latLngList to be an ArrayList at runtime; any other List
        // type throws ClassCastException.
        intent.putParcelableArrayListExtra("IntentSportlatLngList",
                (ArrayList) activity.latLngList);
        intent.putExtra("IntentSportDistance",
                String.valueOf((int) activity.distance));
        intent.putExtra("IntentSportTime",
                activity.timeView.getText().toString());
        intent.putExtra("IntentSportSpeed",
                activity.speedView.getText().toString());
        activity.startActivity(intent);
        activity.finish();
    }
}
