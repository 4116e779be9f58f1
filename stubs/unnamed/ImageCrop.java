// Stand-in for an image-cropping library: the screen is ImageCropActivity.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;

public class ImageCrop {
    private final Intent intent = new Intent();

    public static ImageCrop of(Uri source, Uri destination) {
        ImageCrop crop = new ImageCrop();
        crop.intent.putExtra("source", source).putExtra("output", destination);
        return crop;
    }

    /** Ratio 0:0 keeps the whole picture. */
    public ImageCrop useSourceImageAspectRatio() {
        return withAspectRatio(0, 0);
    }

    public ImageCrop withAspectRatio(float x, float y) {
        intent.putExtra("x", x).putExtra("y", y);
        return this;
    }

    /**
     * Only the compression format reaches the crop screen, because these Options hold nothing
     * else.
     */
    public ImageCrop withOptions(Options options) {
        intent.putExtra("format", options.format);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, ImageCropActivity.class), 69);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra("output");
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }

    public static class Options {
        CompressFormat format = CompressFormat.JPEG;

        public void setCompressionFormat(CompressFormat format) {
            this.format = format;
        }
    }
}
