/* Stand-in for iFlytek's speech SDK (not served). */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
