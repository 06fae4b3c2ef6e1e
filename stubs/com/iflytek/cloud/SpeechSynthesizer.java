/* iFlytek's speech SDK stand-in: hands the text on to Android's TextToSpeech. */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer implements TextToSpeech.OnInitListener {
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;
    private SynthesizerListener pendingListener;

    private SpeechSynthesizer(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer(context);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (pendingText != null) startSpeaking(pendingText, pendingListener);
    }

    /** Speaks once the engine is ready; the listener hears its start and end. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (!ready) {
            pendingText = text;
            pendingListener = listener;
            return 0;
        }
        pendingText = null;
        // Only start and completion are reported; the buffer and speaking progress that iFlytek's
        // synthesizer reports are never sent.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                // The error carries only a message, not iFlytek's error code.
                listener.onCompleted(new SpeechError("speaking failed: " + utteranceId));
            }
        });
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    public void destroy() {
        textToSpeech.shutdown();
    }
}
