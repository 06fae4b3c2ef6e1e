/* MPAndroidChart stand-in: the picked point. */
package com.github.mikephil.charting.g;

public class d {
}
