package unnamed;

import android.graphics.Bitmap;

/**
 * Shared image state between screens.
 */
public class ImageHolder {
    /** Cache file that a cropped gallery background is written to. */
    public static final String CROP_FILE_NAME = "CropBackground.jpg";
    /** The picture FreeCropActivity works on. */
    public static Bitmap bitmap;
}
