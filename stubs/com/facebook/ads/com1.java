// Ad network SDK stand-in (no real network): shrunk name of InterstitialAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class com1 implements __ {
    private com4 listener;
    private boolean loaded;

    public com1(Context context, String placementId) {
    }

    /** Load: reports loaded, later, to the listener set by then. */
    public void ___4() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.___9(com1.this);
            }
        });
    }

    public void ___5(com4 listener) {
        this.listener = listener;
    }

    /** Is loaded. */
    public boolean $() {
        return loaded;
    }

    /** Show: displayed, then dismissed. */
    public void G() {
        loaded = false;
        listener.a(this);
        listener.b(this);
    }
}
