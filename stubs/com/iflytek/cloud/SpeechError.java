/* iFlytek's speech SDK stand-in. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
