/*
 * Touch listener whose only behaviour is its fixed return value; the activity reference it holds
 * is not read.
 */
package com.melrenia.bizzarofit.sport;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件消费者：消费所有触摸事件，不再传递给下层控件。
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final GpsSportActivity activity;

    ConsumeTouchListener(GpsSportActivity activity) {
        this.activity = activity;
    }

    // 始终返回 true，表示该事件已被消费
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
