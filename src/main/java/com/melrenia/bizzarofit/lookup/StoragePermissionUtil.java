/*
 * Reports whether write access to external storage is granted right now; it only checks and never
 * asks, and HomeActivity is what asks at start.
 */
package com.melrenia.bizzarofit.lookup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class StoragePermissionUtil {
    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
