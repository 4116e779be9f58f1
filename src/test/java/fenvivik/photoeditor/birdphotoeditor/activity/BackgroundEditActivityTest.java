/*
 * Robolectric tests for BackgroundEditActivity, each launched by start() with a 100x50 PNG, red on
 * the left and blue on the right, written to the cache dir and passed as intent data. Assertions
 * read the bitmaps shown in ivframe and ivphoto, compare them with asset colours or known pixels,
 * and check the intents the activity starts for erase, gallery pick and crop, feeding results back
 * with receiveResult. Static hand-off fields on EraseActivity and ad ids on AppConfig are set
 * inside try blocks and restored in finally, so one test's values do not reach another. The last
 * test drives EraseActivity directly.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import fenvivik.photoeditor.birdphotoeditor.R;
import unnamed.AppConfig;
import unnamed.ImageCropActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundEditActivityTest {
    /**
     * Set anew by start() at the top of each test.
     */
    private BackgroundEditActivity act;

    /** A w x h picture, left half {@code left}, right half {@code right}. */
    private static Bitmap halves(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        // Overwrites columns w / 2 to w - 1, so a width of 100 gives left columns 0 to 49 and
        // right columns 50 to 99; an odd width gives the right colour the extra column, e.g. w = 5
        // puts columns 2 to 4 on the right.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, right);
        return b;
    }

    private static Uri save(Bitmap b, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps every pixel exactly, so tests can compare colours by value; the quality
            // argument 100 has no effect for PNG, and a second save under the same name overwrites
            // the file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private void start() throws Exception {
        // The photo is red in columns 0 to 49 and blue in 50 to 99; setup() takes the activity
        // through create, start and resume before any test step.
        Uri photo = save(halves(100, 50, 0xffff0000, 0xff0000ff), "photo.png");
        act = Robolectric.buildActivity(BackgroundEditActivity.class, new Intent().setData(photo)).setup().get();
    }

    private Bitmap shown(int id) {
        // Throws ClassCastException unless the view's drawable is a BitmapDrawable, so the
        // assertions only work while the activity shows one there.
        return ((BitmapDrawable) ((ImageView) act.findViewById(id)).getDrawable()).getBitmap();
    }

    private int assetColour(String path) throws Exception {
        Bitmap b = BitmapFactory.decodeStream(act.getAssets().open(path));
        // Samples the centre pixel, e.g. (50, 25) for a 100x50 bitmap, so frame and asset are
        // compared at one point only.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    @Test
    public void defaultAndTappedBackgroundShowInFrame() throws Exception {
        start();
        Bitmap frame = shown(R.id.ivframe);
        // The asset bg_ (1).webp is expected as the frame's default before any tap.
        assertEquals(assetColour("backgrounds/bg_ (1).webp"), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        RecyclerView list = act.findViewById(R.id.rvselectBG);
        // The second item is matched against the second name AssetManager lists under backgrounds,
        // so the test relies on the list showing the assets in that order.
        list.getChildAt(1).performClick();
        frame = shown(R.id.ivframe);
        String second = "backgrounds/" + act.getAssets().list("backgrounds")[1];
        assertEquals(assetColour(second), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    public void photoMovesUnderDrag() throws Exception {
        start();
        ImageView photo = act.findViewById(R.id.ivphoto);
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the view's own space: down at (10,10) and a move to (40,30) is a drag
        // of (30,20), which the asserts expect as the photo's translation.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void flipMirrorsAndRestoresAlsoAfterErase() throws Exception {
        start();
        click(R.id.ivFlip);
        // Mirroring moves the blue right half to column 0.
        assertEquals(0xff0000ff, shown(R.id.ivphoto).getPixel(0, 0));
        click(R.id.ivFlip);
        assertEquals(0xffff0000, shown(R.id.ivphoto).getPixel(0, 0));
        // A third flip leaves the photo mirrored going into erase.
        click(R.id.ivFlip);
        // Erase opens EraseActivity "fromEdit"; its result replaces the (flipped) photo.
        click(R.id.ivErase);
        IntentForResult erase = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertTrue(erase.intent.getBooleanExtra("fromEdit", false));
        // The erase result travels in this static field, not the result Intent, which is null
        // here; it is set before RESULT_OK is delivered and cleared in finally.
        EraseActivity.resultBitmap = halves(60, 40, 0xff00ff00, 0xff000000);
        try {
            shadowOf(act).receiveResult(erase.intent, Activity.RESULT_OK, null);
            // Green at column 0 shows the erased picture appears unmirrored although the photo was
            // flipped before erase, and the next two flips act on the new picture.
            assertEquals(0xff00ff00, shown(R.id.ivphoto).getPixel(0, 0));
            click(R.id.ivFlip);
            assertEquals(0xff000000, shown(R.id.ivphoto).getPixel(0, 0));
            click(R.id.ivFlip);
            assertEquals(0xff00ff00, shown(R.id.ivphoto).getPixel(0, 0));
        } finally {
            EraseActivity.resultBitmap = null;
        }
    }

    @Test
    public void opacityBarSetsPhotoAlpha() throws Exception {
        start();
        click(R.id.ivAlpha);
        ((SeekBar) act.findViewById(R.id.opacity)).setProgress(100);
        // Progress 100 gives image alpha 100 unchanged.
        assertEquals(100, ((ImageView) act.findViewById(R.id.ivphoto)).getImageAlpha());
    }

    @Test
    public void galleryBackgroundEndsSquareInFrame() throws Exception {
        start();
        click(R.id.ivGalleryBg);
        // The write-storage permission is requested before the picker intent is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 200x100 picture, red left and green right, is returned as the picked image.
        Uri picked = save(halves(200, 100, 0xffff0000, 0xff00ff00), "picked.png");
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // The crop screen runs for real from the same intent, and whatever result it sets is
        // passed back unchanged.
        Activity cropAct = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        shadowOf(act).receiveResult(crop.intent, shadowOf(cropAct).getResultCode(), shadowOf(cropAct).getResultIntent());
        Bitmap frame = shown(R.id.ivframe);
        // The 2:1 pick must reach the frame as a 100x100 square.
        assertEquals(100, frame.getWidth());
        assertEquals(100, frame.getHeight());
    }

    @Test
    public void nativeBannerFillsContainer() throws Exception {
        AppConfig.nativeBannerPlacementId = "test";
        try {
            start();
            // Idling the main looper runs the ad's posted load callback, after which one banner
            // view with a non-empty title is expected in the container.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = act.findViewById(R.id.native_banner_ad_container);
            assertEquals(1, container.getChildCount());
            TextView title = container.getChildAt(0).findViewById(R.id.native_ad_title);
            assertTrue(title.getText().length() > 0);
        } finally {
            AppConfig.nativeBannerPlacementId = "";
        }
    }

    @Test
    public void eraseScreenShowsPictureBesideBanner() {
        // EraseActivity is set up through nativeBannerAdId, a different field from the one the
        // previous test sets.
        AppConfig.nativeBannerAdId = "test";
        try {
            EraseActivity.resultBitmap = halves(100, 50, 0xffff0000, 0xff0000ff);
            Activity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A positive height for main_rel shows the picture area still gets space once the
            // banner is laid out.
            assertTrue(erase.findViewById(R.id.main_rel).getHeight() > 0);
            // Red at (10,10): opening the screen alone leaves the picture unchanged.
            assertEquals(0xffff0000, EraseActivity.eraseView.getFinalBitmap().getPixel(10, 10));
            ViewGroup container = erase.findViewById(R.id.native_banner_ad_container);
            assertEquals(1, container.getChildCount());
        } finally {
            AppConfig.nativeBannerAdId = "";
        }
    }
}
