package fenvivik.photoeditor.birdphotoeditor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.BaseActivity;

/**
 * Shows the picture composed in BackgroundEditActivity. Save writes it as a new file in the
 * MyWork folder and returns RESULT_OK, which closes the editors behind; back leaves without saving.
 */
public class OtherEditActivity extends BaseActivity implements View.OnClickListener {

    ImageView resultImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_edit);
        resultImage = findViewById(R.id.img_result);
        // Shows the static bitmap left by BackgroundEditActivity; save writes that same object.
        resultImage.setImageBitmap(BackgroundEditActivity.renderedBitmap);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveImage();
                // saveImage reports no failure, so RESULT_OK follows whether or not the write
                // succeeded.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /** Writes the picture as a PNG named by the time; a taken name moves the stamp on. */
    private void saveImage() {
        File dir = new File(getFilesDir(), "MyWork");
        // The return value is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        long stamp = System.currentTimeMillis();
        File file;
        // For example, if IMG_5000.png is taken, the next try is IMG_5001.png, and so on until a
        // free name turns up.
        while ((file = new File(dir, "IMG_" + stamp + ".png")).exists()) {
            stamp++;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            BackgroundEditActivity.renderedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
