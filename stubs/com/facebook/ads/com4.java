// Ad network SDK stand-in (no real network): shrunk name of InterstitialAdListener.
package com.facebook.ads;

public interface com4 {
    void a(__ ad); // displayed
    void b(__ ad); // dismissed
    void ___8(__ ad, G error);
    void ___9(__ ad);
    void $(__ ad);
    void G(__ ad);
}
