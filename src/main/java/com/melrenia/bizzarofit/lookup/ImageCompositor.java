package com.melrenia.bizzarofit.lookup;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageCompositor {
    /**
     * A picture of the base's size: the base, the snapshot drawn over it at (x, y), and the logo
     * in the bottom right corner.
     */
    public static Bitmap compose(Bitmap base, Bitmap snapshot, Bitmap logo, int x, int y) {
        Bitmap picture = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        canvas.drawBitmap(snapshot, x, y, null);
        canvas.drawBitmap(logo, picture.getWidth() - logo.getWidth(), picture.getHeight() - logo.getHeight(), null);
        return picture;
    }
}
