/*
 * Static helpers for the sport screens: whether the GPS provider is enabled, scaling a logo to a
 * fixed width, and writing a picture to the public Pictures folder with a toast of its path.
 */
package com.melrenia.bizzarofit.lookup;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.Toast;

import com.melrenia.bizzarofit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GpsUtils {
    private static final int LOGO_WIDTH = 96;

    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The logo at the width that pictures give it, keeping its proportions. */
    public static Bitmap getLogoBitmap(Bitmap logo) {
        // Height follows the width's scale, with integer division: a 400x200 logo becomes 96x48.
        return Bitmap.createScaledBitmap(logo, LOGO_WIDTH, LOGO_WIDTH * logo.getHeight() / logo.getWidth(), true);
    }

    /** Saves the picture as a PNG in the public Pictures folder and says where. */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The millisecond timestamp in the name keeps saves made at different moments in separate
        // files.
        File file = new File(folder, "sport_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream either way; on an IOException the trace is printed
        // and no toast is shown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(context, context.getString(R.string.picture_saved, file.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
