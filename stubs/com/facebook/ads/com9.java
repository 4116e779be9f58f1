// Ad network SDK stand-in (no real network): shrunk name of NativeAdListener.
package com.facebook.ads;

public interface com9 {
    void ___8(__ ad, G error);
    void ___9(__ ad);
    void $(__ ad);
    void G(__ ad);
    void a(__ ad);
}
