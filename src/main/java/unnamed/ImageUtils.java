package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap scaling that keeps the aspect ratio.
 */
public class ImageUtils {

    /**
     * Scales the bitmap to the largest size that fits within width x height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // A 2000x1000 bitmap into 500x500 gives a scale of 0.25, so the result is 500x250.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
