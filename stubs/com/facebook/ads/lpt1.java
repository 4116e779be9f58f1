// Ad network SDK stand-in (no real network): shrunk name of NativeBannerAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class lpt1 extends NativeBannerAd implements __ {
    public lpt1(Context context, String placementId) {
        super(context, placementId);
    }

    /** Listener: adapts the com9 to a NativeAdListener. */
    public void ___8(final com9 l) {
        setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                l.___8((__) ad, (G) error);
            }

            @Override
            public void ___9(Ad ad) {
                l.___9((__) ad);
            }

            @Override
            public void $(Ad ad) {
                l.$((__) ad);
            }

            @Override
            public void G(Ad ad) {
                l.G((__) ad);
            }

            @Override
            public void a(Ad ad) {
                l.a((__) ad);
            }
        });
    }

    /** Load. */
    public void ___7(com8$$ flag) {
        loadAd(MediaCacheFlag.valueOf(flag.name()));
    }

    public void ___4(View.OnTouchListener touchListener) {
        setOnTouchListener(touchListener);
    }
}
