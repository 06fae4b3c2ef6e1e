/*
 * Reads startButton and waveAnimation straight from the fragment, so both must be set before a
 * message arrives; any code other than 1 or 0 does nothing.
 */
package com.melrenia.bizzarofit.sport;

import android.os.Handler;
import android.os.Message;

/**
 * 开始按钮动画处理器：消息 1 开始波纹动画，消息 0 停止
 */
class ResumeHandler extends Handler {
    final GoogleGpsSportFragment fragment;

    ResumeHandler(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            fragment.startButton.startAnimation(fragment.waveAnimation);
        } else if (msg.what == 0) {
            fragment.startButton.clearAnimation();
        }
    }
}
