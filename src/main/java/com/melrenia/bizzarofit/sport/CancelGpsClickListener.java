/*
 * Dismisses the dialog it is clicked in and starts nothing, so the home screen stays as it was.
 */
package com.melrenia.bizzarofit.sport;

import android.content.DialogInterface;

/**
 * 打开GPS对话框的取消按钮：关闭对话框
 */
class CancelGpsClickListener implements DialogInterface.OnClickListener {
    final GoogleGpsSportFragment fragment;

    CancelGpsClickListener(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
