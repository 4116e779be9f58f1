/*
 * Robolectric tests for EraseActivity's manual, auto, undo, redo, restore and save tools. start()
 * builds a 320x160 bitmap, red on the left and blue on the right, puts it in the static
 * EraseActivity.resultBitmap and launches the screen with a fromEdit flag. Touches then go
 * straight to the static eraseView, and pixels are read from its final bitmap, so each assert
 * checks an exact colour or full transparency (0). Undo and redo finish on a worker behind a
 * dialog, which step() waits out; save results come back through resultBitmap or a started
 * BackgroundEditActivity.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import static android.graphics.Color.BLUE;
import static android.graphics.Color.RED;
import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import fenvivik.photoeditor.birdphotoeditor.R;

/** EraseActivity's tools on a 320x160 picture (fits main_rel unscaled): left half red, right blue. */
@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {
    EraseActivity a;

    void start(boolean fromEdit) {
        Bitmap b = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(RED);
        Canvas c = new Canvas(b);
        // clipRect limits drawColor to x 160 to 319, so only the right half turns blue.
        c.clipRect(160, 0, 320, 160);
        c.drawColor(BLUE);
        // The picture reaches EraseActivity through this static field, not the intent.
        EraseActivity.resultBitmap = b;
        a = Robolectric.buildActivity(EraseActivity.class, new Intent().putExtra("fromEdit", fromEdit)).setup().get();
        // Runs work posted to the main looper during startup before any test touches the view.
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void touch(int action, float x, float y) {
        // Sends the event straight to eraseView, so x and y are in its coordinates, which match
        // the bitmap's because the picture fits unscaled.
        EraseActivity.eraseView.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    int px(int x, int y) {
        return EraseActivity.eraseView.getFinalBitmap().getPixel(x, y);
    }

    /** Clicks undo or redo and idles the UI thread until its worker has closed the dialog. */
    void step(int id) throws InterruptedException {
        click(id);
        Dialog d = ShadowDialog.getLatestDialog();
        // Polls at most 300 times with 10 ms sleeps, about 3 seconds, idling the main looper each
        // time so the dismissal can run there.
        for (int i = 0; i < 300 && d.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(d.isShowing());
    }

    @Test
    public void manualEraseUndoRedoRestore() throws Exception {
        start(false);
        click(R.id.iv_Manual);
        // Offset 50: the brush (radius 28) acts 50 px above the finger.
        ((SeekBar) a.findViewById(R.id.offset_seekbar)).setProgress(350);
        // The finger runs along y = 130 from x 80 to 100, so the brush clears y = 80 between those
        // x values: (120,80) lies 20 px past the end, inside the radius; (140,80) lies 40 px away
        // and stays red; (80,130), under the finger, is untouched.
        touch(ACTION_DOWN, 80, 130);
        touch(ACTION_MOVE, 100, 130);
        touch(ACTION_UP, 100, 130);
        assertEquals(0, px(80, 80));
        assertEquals(0, px(120, 80));
        assertEquals(RED, px(80, 130));
        assertEquals(RED, px(140, 80));
        // Undo puts the stroke back; redo clears it again.
        step(R.id.iv_Undo);
        assertEquals(RED, px(80, 80));
        step(R.id.iv_Redo);
        assertEquals(0, px(80, 80));
        // Restore keeps the offset and paints back only its own brush.
        click(R.id.iv_Restore);
        // A single tap at (80,130) restores around (80,80) only; (120,80) is 40 px away, beyond
        // the radius of 28, so it stays cleared.
        touch(ACTION_DOWN, 80, 130);
        touch(ACTION_UP, 80, 130);
        assertEquals(RED, px(80, 80));
        assertEquals(0, px(120, 80));
    }

    @Test
    public void autoEraseClearsTouchedColourRegion() {
        start(false);
        click(R.id.iv_Auto);
        // Tapping red at (50,80) clears each red pixel checked, corners (0,0) and (159,159)
        // included, while blue from x 160 survives.
        touch(ACTION_DOWN, 50, 80);
        touch(ACTION_UP, 50, 80);
        assertEquals(0, px(0, 0));
        assertEquals(0, px(159, 159));
        assertEquals(BLUE, px(160, 0));
    }

    @Test
    public void saveHandsBackOrOpensBackground() {
        start(true);
        click(R.id.iv_Auto);
        // No ACTION_UP is sent: the auto erase is expected to act on the down event alone.
        touch(ACTION_DOWN, 50, 80);
        click(R.id.iv_save);
        // Saving finishes through delayed main-looper work, so five seconds of looper time are
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // With fromEdit the result goes back through the static field, keeping transparency at
        // (0,0).
        assertEquals(0, EraseActivity.resultBitmap.getPixel(0, 0));
        assertEquals(BLUE, EraseActivity.resultBitmap.getPixel(160, 0));

        start(false);
        click(R.id.iv_Auto);
        touch(ACTION_DOWN, 50, 80);
        click(R.id.iv_save);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Without fromEdit the picture is written to a file whose Uri is the data of a request for
        // BackgroundEditActivity with code 1025.
        assertEquals(1025, r.requestCode);
        assertEquals(BackgroundEditActivity.class.getName(), r.intent.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(r.intent.getData().getPath());
        assertEquals(0, saved.getPixel(0, 0));
        assertEquals(BLUE, saved.getPixel(160, 0));
        assertFalse(a.isFinishing());
        // A successful background editor closes this screen too.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }
}
