package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-crop screen's tracing view: shows the picture at its own size at (0,0) and records the
 * finger's trace over it in image pixels. Lifting the finger closes the trace back to its first
 * point; the next trace starts over.
 */
public class CropView extends View {
    /**
     * Points are in view coordinates. These equal image pixels only because the bitmap is drawn
     * unscaled at (0,0).
     */
    public List<Point> points = new ArrayList<>();
    private final Bitmap image;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean closed;

    public CropView(Context context, Bitmap image) {
        super(context);
        this.image = image;
        // White with a dark shadow shows on light and dark photos alike.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    /** True once a trace has been closed, so the inside of the path is kept. */
    public boolean isKeepMode() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn unscaled, so a bitmap larger than the view is clipped at the view's edge.
        canvas.drawBitmap(image, 0, 0, null);
        // Each segment joins a point to the one before it. With fewer than two points, nothing is
        // drawn.
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Second-finger events carry pointer bits, match no case here, and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                // A plain tap also closes, giving two equal points.
                points.add(points.get(0));
                closed = true;
                break;
        }
        invalidate();
        // Returning true on ACTION_DOWN is what makes MOVE and UP arrive at this view.
        return true;
    }
}
