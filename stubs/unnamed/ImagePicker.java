// Stand-in for an image-picking library: gallery only; the pick is copied into the cache dir.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    public enum ImageSource { GALLERY, CAMERA }

    static final int REQUEST_GALLERY = 4970;
    private static int type;

    public static void openGallery(Activity activity, int type) {
        ImagePicker.type = type;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /**
     * Handles gallery results only, so CAMERA is never reported. Each pick is copied to the same
     * "picked_image" cache file, and the next pick overwrites it.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            ImagePickerCallback callback) {
        if (requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(ImageSource.GALLERY, type);
            return;
        }
        File file = new File(activity.getCacheDir(), "picked_image");
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            callback.onImagePickerError(e, ImageSource.GALLERY, type);
            return;
        }
        callback.onImagePicked(file, ImageSource.GALLERY, type);
    }

    /** No camera here, so no camera photo. */
    public static File getCameraPhotoFile(Context context) {
        return null;
    }
}
