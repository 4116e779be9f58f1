// Ad network SDK stand-in (no real network).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }

    private NativeAdListener listener;
    private View.OnTouchListener touchListener;
    private final List<View> views = new ArrayList<>();

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports loaded, later, to the listener set by then. */
    public void loadAd(MediaCacheFlag flag) {
        // Here loadAd ignores the flag and only posts onAdLoaded; the SDK fetches an ad and may
        // report onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAdBase.this);
            }
        });
    }

    public void unregisterView() {
        views.clear();
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        for (View view : views) {
            view.setOnTouchListener(touchListener);
        }
    }

    void register(List<View> clickableViews) {
        views.addAll(clickableViews);
        for (View view : views) {
            view.setOnTouchListener(touchListener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            });
        }
    }

    /**
     * Fixed texts, unlike the SDK, which returns the loaded ad's.
     */
    public String getAdvertiserName() {
        return "Ad title";
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public boolean hasCallToAction() {
        return true;
    }
}
