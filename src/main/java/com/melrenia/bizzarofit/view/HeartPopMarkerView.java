/*
 * Sets the text of a chart pop-up to a number with one decimal place followed by the hour string,
 * refreshed on each a(...) call. The offsets shift the view left by half its width and up by its
 * full height.
 */
package com.melrenia.bizzarofit.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.d.o;
import com.melrenia.bizzarofit.R;

import java.text.DecimalFormat;

/**
 * @Description: 图表点击弹窗显示数据（小时）
 */
public class HeartPopMarkerView extends com.github.mikephil.charting.c.e {
    private Context context;
    private DecimalFormat decimalFormat;
    private TextView popText;    //pop显示的文本

    public HeartPopMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        popText = (TextView) findViewById(R.id.heart_pop_text);

    }




    /**
     * 每次改变MakerView显示的内容都会回调
     */
    @Override
    public void a(o e, com.github.mikephil.charting.g.d highlight) {
            // The pattern keeps at least one integer digit and exactly one decimal, so 0.46 shows
            // as "0.5". The formatter is rebuilt on every call.
            decimalFormat = new DecimalFormat("######0.0");
        if (e instanceof k) {
            k entry = (k) e;
            popText.setText(decimalFormat.format(entry.e()) + context.getString(R.string.hour));
        } else {
            popText.setText(decimalFormat.format(e.c()) + context.getString(R.string.hour));
        }


    }

    @Override
    public int getXOffset() {
        // A width of 120 gives -60, which centres the view horizontally on its point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
