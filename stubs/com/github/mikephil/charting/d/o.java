/* MPAndroidChart stand-in: a chart entry. */
package com.github.mikephil.charting.d;

public class o {
    private final float value;

    public o(float value) {
        this.value = value;
    }

    /** getVal */
    public float c() {
        return value;
    }
}
