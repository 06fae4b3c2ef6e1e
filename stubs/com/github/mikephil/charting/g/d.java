/* Stand-in for MPAndroidChart (not served): the picked point. */
package com.github.mikephil.charting.g;

public class d {
}
