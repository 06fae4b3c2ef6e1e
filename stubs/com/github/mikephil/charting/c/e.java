/* MPAndroidChart stand-in: a marker view that inflates its layout into itself. */
package com.github.mikephil.charting.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.g.d;

public abstract class e extends RelativeLayout {
    public e(Context context, int layoutResource) {
        super(context);
        // Unlike MPAndroidChart, the inflated content is never measured or laid out.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** refreshContent */
    public abstract void a(o entry, d highlight);

    public abstract int getXOffset();

    public abstract int getYOffset();
}
