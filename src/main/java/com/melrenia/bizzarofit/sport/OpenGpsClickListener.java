/*
 * Opens the system location settings from the fragment that owns the dialog, so GPS can be
 * switched on there.
 */
package com.melrenia.bizzarofit.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开GPS对话框的确定按钮：打开系统定位设置
 */
class OpenGpsClickListener implements DialogInterface.OnClickListener {
    final GoogleGpsSportFragment fragment;

    OpenGpsClickListener(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Going through the fragment starts the settings screen from its host activity.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
