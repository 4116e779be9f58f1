package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap scaling to an exact size.
 */
public class BitmapUtils {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height, ignoring the aspect ratio. The filter flag smooths
        // the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
