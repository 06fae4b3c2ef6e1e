/*
 * Drives the pre-start countdown. Each message 1 shows the activity's countdownValue in
 * countdownView, decrements it and posts the next message one second later, until the value drops
 * below zero.
 */
package com.melrenia.bizzarofit.sport;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时处理器：负责倒计时的定时递减与页面更新
 */
class CountdownHandler extends Handler {
    final GpsSportActivity activity;

    CountdownHandler(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            // Returning here queues no further message, so setting countdownStopped ends the chain
            // for good.
            if (activity.countdownStopped) {
                return;
            }
            // Starting at 3, the ticks show 3, 2, 1, then Go at 0; at -1 nothing is posted again
            // and onCountdownFinished runs.
            if (activity.countdownValue > 0) {
                activity.countdownView.setText(String.valueOf(activity.countdownValue));
                activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (activity.countdownValue == 0) {
                activity.countdownView.setText("Go");
                activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.onCountdownFinished();
            }
            activity.countdownValue--;
        }
    }
}
