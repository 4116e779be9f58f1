// Stand-in for an interstitial ad service (no real network).
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {
    private AdManagerListener listener;
    private boolean loaded;

    public AdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdManagerListener listener) {
        this.listener = listener;
    }

    /** Reports onAdLoaded later on the main thread. */
    public void loadAd(AdRequest request) {
        // Always reports success after one main-thread post, with no request made; a real ad
        // service can fail to load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires opened and closed at once and displays nothing, whereas a real interstitial stays on
     * screen until the user dismisses it.
     */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
