package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The erase screen's editing view. It shows an editable copy of its bitmap at the bitmap's own
 * size, so touch coordinates are bitmap pixels, and by mode erases by hand (1), erases a
 * same-coloured region (2) or paints the untouched bitmap back (4). Mode 0 leaves touches to the
 * container's zoom; mode 5 makes the view the overlay that shows the untouched bitmap half
 * transparent.
 */
public class EraseView extends ImageView {
    /**
     * The untouched bitmap; static so the overlay, which is never given a bitmap, shows the one
     * the editing view started from.
     */
    private static Bitmap original;
    /**
     * The editable copy. The canvas draws into it, and show swaps the two together.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Each step keeps a copy of the bitmap as it was before that step.
    private final ArrayList<Bitmap> undoStack = new ArrayList<>();
    private final ArrayList<Bitmap> redoStack = new ArrayList<>();
    private boolean editEnabled, touching;
    private int mode, offset, radius, threshold;
    private float lastX, lastY;

    public EraseView(Context context) {
        super(context);
        // The identity matrix draws the bitmap unscaled at (0,0).
        setScaleType(ScaleType.MATRIX);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3);
        outline.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        // Edits go to a mutable copy, so the caller's bitmap, kept as the original, is never
        // changed.
        show(bm.copy(Bitmap.Config.ARGB_8888, true));
    }

    private void show(Bitmap bm) {
        bitmap = bm;
        // A new canvas is needed because undo and redo replace the bitmap object.
        canvas = new Canvas(bm);
        super.setImageBitmap(bm);
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        if (mode == 5) {
            // The overlay shows the original that the last setImageBitmap stored, from whichever
            // instance called it.
            super.setImageBitmap(original);
            // 128 of 255 is about half opacity.
            setImageAlpha(128);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // The current bitmap moves to the other stack without a copy. One snapshot is pushed
            // per gesture, so undo reverts a whole stroke or fill.
            redoStack.add(bitmap);
            show(undoStack.remove(undoStack.size() - 1));
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.add(bitmap);
            show(redoStack.remove(redoStack.size() - 1));
        }
    }

    public Bitmap getFinalBitmap() {
        // Returns an immutable copy, so later edits do not change what the caller holds.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editEnabled || mode == 0) {
            // Returning false lets the parent container handle the touch for zooming.
            return false;
        }
        // The tools act above the finger by the offset.
        float x = event.getX();
        // With offset 100, a finger at y=500 acts at y=400. lastX and lastY keep the shifted
        // point, so the outline is drawn where the tool acts.
        float y = event.getY() - offset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before any change. Clearing redo is needed because a new
                // edit invalidates the undone steps.
                undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoStack.clear();
                touching = true;
                if (mode == 2) {
                    autoErase((int) x, (int) y);
                } else {
                    // Restore paints the original back; the other brush clears to transparent.
                    brush.setStrokeWidth(2 * radius);
                    // The CLAMP shader maps each original pixel to the same coordinates. It lines
                    // up only because the original and the bitmap have the same size.
                    brush.setShader(mode == 4 ? new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null);
                    // SRC replaces pixels, alpha included, with the original's. CLEAR makes them
                    // fully transparent.
                    brush.setXfermode(new PorterDuffXfermode(mode == 4 ? PorterDuff.Mode.SRC : PorterDuff.Mode.CLEAR));
                    // A zero-length line with a round cap paints a dot of the brush radius, so a
                    // tap alone erases.
                    canvas.drawLine(x, y, x, y, brush);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != 2) {
                    // The brush set up on ACTION_DOWN carries through the whole gesture.
                    canvas.drawLine(lastX, lastY, x, y, brush);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Makes transparent the pixels connected to (x, y) whose colour is within the threshold of
     * its colour, walking them with an explicit stack.
     */
    private void autoErase(int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A point outside the bitmap, for example above the top after the offset, changes nothing.
        // The undo snapshot has already been pushed.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // Three full-size arrays. A 1000x1000 bitmap needs 4 MB for the pixels, 4 MB for the stack
        // and 1 MB for seen.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        // A pixel is marked when pushed, so the stack never holds more than every pixel once.
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int p = stack[--top];
            pixels[p] = Color.TRANSPARENT;
            int px = p % w;
            // Left and right are bounded by the column so they never wrap into the next row. Up
            // and down fall outside the array at the first and last rows and fail the bounds
            // check.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : next) {
                // Neighbours are compared with the start colour, not with their already-cleared
                // neighbour.
                if (n >= 0 && n < pixels.length && !seen[n] && isNear(pixels[n], target)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** True when no channel, alpha included, differs by more than the threshold. */
    private boolean isNear(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            // With threshold 10, 0xFF102030 and 0xFF152A30 differ by 0, 5, 10 and 0, so they count
            // as near. A threshold of 0 means an exact match.
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > threshold) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outline of the brush where it acts, while a finger is down.
        if (touching) {
            // This canvas is the view's canvas, not the bitmap's, so the outline is never saved
            // into the picture.
            canvas.drawCircle(lastX, lastY, radius, outline);
        }
    }
}
