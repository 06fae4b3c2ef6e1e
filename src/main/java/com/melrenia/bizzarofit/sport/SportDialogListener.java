/*
 * Dialog button listener for the sport screen whose onClick is empty; it keeps the activity
 * reference but does not read it.
 */
package com.melrenia.bizzarofit.sport;

import android.content.DialogInterface;

/**
 * 运动页面对话框监听器：点击时不做任何处理
 */
class SportDialogListener implements DialogInterface.OnClickListener {
    final GpsSportActivity activity;

    SportDialogListener(GpsSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
