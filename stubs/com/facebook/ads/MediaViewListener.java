// Ad network SDK stand-in (no real network).
package com.facebook.ads;

public interface MediaViewListener {
    void G(MediaView view);
    void a(MediaView view);
    void b(MediaView view);
    void c(MediaView view);
    void d(MediaView view);
    void $(MediaView view);
    void ___3(MediaView view);
    void onVolumeChange(MediaView view, float volume);
}
