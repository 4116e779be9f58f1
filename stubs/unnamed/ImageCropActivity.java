// Stand-in for an image-cropping library's screen: cuts the largest centred region of the ratio
// in onCreate, writes it to the output Uri and finishes.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens no crop interface: the region is fixed by the requested ratio and the user has no say in
 * it, unlike a cropping library, whose screen lets the user frame the crop. A 0:0 ratio re-encodes
 * the whole picture.
 */
public class ImageCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra("output");
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) in.getSerializableExtra("format");
        float x = in.getFloatExtra("x", 0), y = in.getFloatExtra("y", 0);
        try {
            InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra("source"));
            Bitmap source = BitmapFactory.decodeStream(is);
            is.close();
            int w = source.getWidth(), h = source.getHeight();
            if (x > 0 && w * y > h * x) {
                w = Math.round(h * x / y);
            } else if (x > 0) {
                h = Math.round(w * y / x);
            }
            Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            OutputStream os = getContentResolver().openOutputStream(output);
            crop.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 90, os);
            os.close();
            setResult(RESULT_OK, new Intent().putExtra("output", output));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("error", e));
        }
        finish();
    }
}
