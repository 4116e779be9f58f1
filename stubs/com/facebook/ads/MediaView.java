// Ad network SDK stand-in (no real network).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never called here, unlike the SDK's playback callbacks.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
