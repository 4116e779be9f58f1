// Stand-in for an image-picking library's callback.
package unnamed;

import java.io.File;

public interface ImagePickerCallback {
    void onImagePickerError(Exception e, ImagePicker.ImageSource source, int type);
    void onImagePicked(File imageFile, ImagePicker.ImageSource source, int type);
    void onCanceled(ImagePicker.ImageSource source, int type);
}
