/*
 * Two Robolectric checks: that the callback entry activity finishes during creation, and what text
 * and offsets the chart pop-up gives.
 */
package com.melrenia.bizzarofit;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.d.o;
import com.melrenia.bizzarofit.view.HeartPopMarkerView;
import com.melrenia.bizzarofit.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's callback entry and the chart pop-up. */
@RunWith(RobolectricTestRunner.class)
public class CallbackAndChartTest {
    @Test
    public void weChatCallbackClosesTheEntry() {
        Intent callback = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // Only create() runs, so isFinishing being true means finish was called during onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).create().get().isFinishing());
    }

    @Test
    public void popUpShowsOneDecimalInHoursCentredAbovePoint() {
        HeartPopMarkerView pop = new HeartPopMarkerView(RuntimeEnvironment.getApplication(), R.layout.heart_pop_marker_view);
        TextView text = pop.findViewById(R.id.heart_pop_text);
        // After each call the text is expected to show one decimal followed by "hour": 3 gives
        // 3.0, 12.34 gives 12.3 and 7.25 gives 7.2.
        pop.a(new o(3), null);
        assertEquals("3.0hour", text.getText().toString());
        pop.a(new o(12.34f), null);
        assertEquals("12.3hour", text.getText().toString());
        pop.a(new k(1, 7.25f), null);
        assertEquals("7.2hour", text.getText().toString());

        // measure(0, 0) is UNSPECIFIED in both directions, so the view takes its own wanted size;
        // the offsets are expected to shift it left by half its width and up by its full height.
        pop.measure(0, 0);
        pop.layout(0, 0, pop.getMeasuredWidth(), pop.getMeasuredHeight());
        assertTrue(pop.getWidth() > 0);
        assertEquals(-pop.getWidth() / 2, pop.getXOffset());
        assertEquals(-pop.getHeight(), pop.getYOffset());
    }
}
