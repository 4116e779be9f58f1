// Ad network SDK stand-in (no real network).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    /**
     * Both arguments are ignored; no ad request is made.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    public void destroy() {
        unregisterView();
    }

    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
        register(clickableViews);
    }
}
