/*
 * Advances the running stopwatch. Each message 1 increments the activity's elapsedSeconds, queues
 * the next tick one second later and shows the time that formatElapsed returns.
 */
package com.melrenia.bizzarofit.sport;

import android.os.Handler;
import android.os.Message;

/**
 * 计时器处理器：负责秒表的定时递增与页面更新
 */
class StopwatchHandler extends Handler {
    final GpsSportActivity activity;

    StopwatchHandler(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            if (activity.stopwatchStopped) {
                return;
            }
            activity.elapsedSeconds++;
            // The next tick is queued before formatting. Only stopwatchStopped, checked when that
            // tick arrives, ends the chain.
            activity.stopwatchHandler.sendEmptyMessageDelayed(1, 1000);
            String timeStr = GpsSportActivity.formatElapsed(activity,
                    activity.elapsedSeconds * 1000);
            activity.timeView.setText(timeStr);
        }
    }
}
