// Ad network SDK stand-in (no real network): shrunk name of AdChoicesView.
package com.facebook.ads;

import android.content.Context;

public class $ extends AdChoicesView {
    public $(Context context, NativeAdBase ad, boolean expandable) {
        super(context, ad, expandable);
    }
}
