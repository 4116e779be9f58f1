package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view it is set on, two fingers pinch-scale it. Consumes the touch.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startSpacing, startScale;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masked, so the second finger's POINTER_DOWN and POINTER_UP are recognised.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates: the view's own ones move with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing on screen: the view's own coordinates shrink as it grows.
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down may be another one: re-anchor the drag on its next move.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The ratio of screen spacings: fingers 100 px apart at scale 1 that move to
                    // 150 px give scale 1.5.
                    float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    if (dragging) {
                        // Raw deltas are screen pixels, which match translation units whatever the
                        // scale.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Only the first two pointers count; a third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
