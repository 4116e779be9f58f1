// Ad network SDK stand-in (no real network).
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError error);
    void ___9(Ad ad); // loaded
    void $(Ad ad); // clicked
    void G(Ad ad); // impression
    void a(Ad ad); // media downloaded
}
