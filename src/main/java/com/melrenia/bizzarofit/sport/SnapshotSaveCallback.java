/*
 * Snapshot callback for the locus map. When storage permission is granted, it combines the
 * activity's baseBitmap, the snapshot and a logo bitmap with ImageCompositor.compose and saves the
 * result through GpsUtils. Otherwise it shows the storage-permission message.
 */
package com.melrenia.bizzarofit.sport;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.melrenia.bizzarofit.R;
import com.melrenia.bizzarofit.lookup.GpsUtils;
import com.melrenia.bizzarofit.lookup.ImageCompositor;
import com.melrenia.bizzarofit.lookup.StoragePermissionUtil;

/**
 * 地图截图回调：有存储权限时合成并保存图片，否则提示需要存储权限
 */
class SnapshotSaveCallback implements GoogleMap.SnapshotReadyCallback {
    final GoogleLocusActivity activity;

    SnapshotSaveCallback(GoogleLocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // Permission is checked when the snapshot arrives, not when it was requested. If
        // permission is missing at that moment, the message is shown and no image is written.
        if (StoragePermissionUtil.hasStoragePermission(activity)) {
            System.out.println("SD卡权限 已获取");
            Bitmap logoMap = GpsUtils.getLogoBitmap(activity.logoBitmap);
            // The logo comes from GpsUtils.getLogoBitmap applied to the activity's logoBitmap;
            // both offsets passed to compose are 0.
            Bitmap composedImage = ImageCompositor.compose(
                    activity.baseBitmap, snapshot, logoMap, 0, 0);
            GpsUtils.saveBitmap(composedImage, activity);
        } else {
            System.out.println("SD卡权限 未获取");
            activity.showMessage(activity.getString(R.string.setting_dialog_storage));
        }
    }
}
