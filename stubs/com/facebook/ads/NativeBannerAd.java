// Ad network SDK stand-in (no real network).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    /**
     * Ignores both arguments, while the SDK uses the placement ID to load the ad.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickableViews) {
        register(clickableViews);
    }
}
