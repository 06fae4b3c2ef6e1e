/*
 * Synthesizer listener that can be handed to a speech call when the caller does not react to
 * start, progress, pause, resume, completion or events.
 */
package com.melrenia.bizzarofit.sport;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成监听器：所有回调均为空实现。
 */
class SpeechListenerAdapter implements SynthesizerListener {
    final GpsSportActivity activity;

    SpeechListenerAdapter(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    /**
     * An error passed here is dropped; nothing reaches the activity.
     */
    @Override
    public void onCompleted(SpeechError error) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
