/*
 * Dialog button listener for the locus screen whose onClick does nothing; the stored activity
 * reference is not read.
 */
package com.melrenia.bizzarofit.sport;

import android.content.DialogInterface;

/**
 * 对话框点击监听器：点击时不做任何处理
 */
class GoogleLocusDialogListener implements DialogInterface.OnClickListener {
    final GoogleLocusActivity activity;

    GoogleLocusDialogListener(GoogleLocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
