/*
 * Robolectric tests for FreeCropActivity, which cuts a traced region out of a picture. start()
 * writes a blue picture with a red 100x100 square to a cache PNG and opens the screen with it and
 * a fromEdit flag; touches go to the last child of crop_it. After done and a short idle, the cut
 * arrives in EraseActivity.resultBitmap. Either EraseActivity is then started for a result, whose
 * OK closes this screen, or, with fromEdit, this screen returns OK itself. Other tests cover the
 * untraced snackbar, reset, rotate and the back and close controls.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import fenvivik.photoeditor.birdphotoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {
    private FreeCropActivity act;

    /** A 300x260 blue picture, red 100x100 at (100,80). */
    private void start(boolean fromEdit) throws Exception {
        start(fromEdit, 300, 260);
    }

    private void start(boolean fromEdit, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff0000ff);
        // Red fills x 100 to 199 and y 80 to 179, a 100x100 square on blue.
        for (int x = 100; x < 200; x++) for (int y = 80; y < 180; y++) b.setPixel(x, y, 0xffff0000);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        act = Robolectric.buildActivity(FreeCropActivity.class,
                new Intent().setData(Uri.fromFile(f)).putExtra("fromEdit", fromEdit)).setup().get();
        // Lets layout and posted startup work finish, so the crop view exists before any touch.
        ShadowLooper.idleMainLooper();
    }

    private View live() {
        ViewGroup c = act.findViewById(R.id.crop_it);
        // Looked up anew on each call rather than kept, since rotate changes the children of
        // crop_it.
        return c.getChildAt(c.getChildCount() - 1);
    }

    private void touch(int action, int x, int y) {
        // Events carry view-local coordinates; the asserts rely on the view matching the picture's
        // size, e.g. a 300x260 picture measuring 260 by 300 once rotated.
        live().dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    /** Traces (90,70)-(210,190) around the red square. */
    private void trace() {
        // The path keeps 10 px clear of the red square on every side.
        touch(ACTION_DOWN, 90, 70);
        touch(ACTION_MOVE, 210, 70);
        touch(ACTION_MOVE, 210, 190);
        touch(ACTION_MOVE, 90, 190);
        // ACTION_UP closes the path; openTraceRemovesTracedRegion leaves it out.
        touch(ACTION_UP, 90, 190);
    }

    private void done() {
        click(R.id.done);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    @Test
    public void tracedSquareGoesToEraseWhoseOkCloses() throws Exception {
        start(false);
        trace();
        click(R.id.done);
        Bitmap r = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.our_image)).getDrawable()).getBitmap();
        // Right after the click our_image already shows the crop, red at the square's centre
        // (150,130); the & 0xffffff mask drops alpha so only colour is compared.
        assertEquals(0xff0000, r.getPixel(150, 130) & 0xffffff);
        // The hand-off to EraseActivity needs this 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        r = EraseActivity.resultBitmap;
        // The 40px blur widens the traced 120px.
        assertEquals(180, r.getWidth(), 60);
        assertEquals(180, r.getHeight(), 60);
        assertEquals(0xff0000, r.getPixel(r.getWidth() / 2, r.getHeight() / 2) & 0xffffff);
        IntentForResult erase = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        // 1025 is also the request code EraseActivity uses when it opens BackgroundEditActivity.
        assertEquals(1025, erase.requestCode);
        assertFalse(act.isFinishing());
        shadowOf(act).receiveResult(erase.intent, Activity.RESULT_OK, null);
        // An OK result from erase closes the crop screen.
        assertTrue(act.isFinishing());
    }

    /** A trace still open when done is pressed removes the traced region and keeps the rest. */
    @Test
    public void openTraceRemovesTracedRegion() throws Exception {
        start(false);
        // Same corners as trace() but no ACTION_UP, so the path is still open when done runs.
        touch(ACTION_DOWN, 90, 70);
        touch(ACTION_MOVE, 210, 70);
        touch(ACTION_MOVE, 210, 190);
        touch(ACTION_MOVE, 90, 190);
        done();
        Bitmap r = EraseActivity.resultBitmap;
        // The 40px blur softens the mask: almost nothing is left inside, almost all outside.
        assertTrue((r.getPixel(150, 130) >>> 24) < 0x10);
        // Between the corner and the first point, outside the trace.
        assertTrue((r.getPixel(40, 60) >>> 24) > 0xe0);
        // The kept pixel is the original blue.
        assertEquals(0x0000ff, r.getPixel(40, 60) & 0xffffff);
    }

    @Test
    public void fromEditHandsBackOkAndCloses() throws Exception {
        // Cleared first so assertNotNull proves this run set the field.
        EraseActivity.resultBitmap = null;
        start(true);
        trace();
        done();
        assertNotNull(EraseActivity.resultBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
        // With fromEdit the screen finishes with RESULT_OK and starts nothing; the cut goes back
        // only through the static field.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void doneUntracedShowsSnackbarOnly() throws Exception {
        start(false);
        done();
        ArrayList<View> snack = new ArrayList<>();
        // The snackbar is found by its text anywhere in the decor view.
        act.getWindow().getDecorView().findViewsWithText(snack, "Please Crop it", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(snack.get(0).isShown());
        touch(ACTION_DOWN, 90, 70);
        click(R.id.reset); // clears the trace
        done();
        // After the reset, done behaves as untraced and opens nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void rotateSwapsWidthAndHeight() throws Exception {
        start(false);
        click(R.id.rotate);
        ShadowLooper.idleMainLooper();
        // The 300x260 picture now lies as 260x300, and only one crop view remains.
        assertEquals(260, live().getWidth());
        assertEquals(300, live().getHeight());
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.crop_it)).getChildCount());
        // A portrait picture fitted to the height is fitted again once it lies on its side.
        start(false, 200, 400);
        click(R.id.rotate);
        ShadowLooper.idleMainLooper();
        View root = act.findViewById(R.id.rootRelative);
        assertTrue(live().getWidth() <= root.getWidth());
        // 200x400 turned on its side is 400 wide and 200 high, a ratio of 2.0, and it must shrink
        // to the root's width.
        assertEquals(2.0, live().getWidth() / (double) live().getHeight(), 0.05);
    }

    @Test
    public void closeViewTapHidesItAndBackCloses() throws Exception {
        start(false);
        click(R.id.closeView);
        // The tap hides closeView; back then finishes the activity.
        assertFalse(act.findViewById(R.id.closeView).isShown());
        click(R.id.back);
        assertTrue(act.isFinishing());
    }
}
