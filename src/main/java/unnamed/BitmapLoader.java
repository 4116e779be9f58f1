package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets.
 */
public class BitmapLoader {

    /**
     * Decodes an asset as ARGB_8888, sampled down by powers of two until it fits within
     * {maxWidth, maxHeight}. Returns null when the asset can't be read.
     */
    public static Bitmap loadFromAssets(Context context, int[] maxSize, String assetPath) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight and decodes no pixels.
            opts.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(assetPath);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            opts.inSampleSize = 1;
            // Example: 1000x600 into 256x256. A sample of 2 gives 500x300, which is too big, and 4
            // gives 250x150, so the sample is 4.
            while (opts.outWidth / opts.inSampleSize > maxSize[0]
                    || opts.outHeight / opts.inSampleSize > maxSize[1]) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
