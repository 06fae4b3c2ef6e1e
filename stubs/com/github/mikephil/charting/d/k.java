/* MPAndroidChart stand-in: an entry that carries a second value. */
package com.github.mikephil.charting.d;

public class k extends o {
    private final float second;

    public k(float value, float second) {
        super(value);
        this.second = second;
    }

    public float e() {
        return second;
    }
}
