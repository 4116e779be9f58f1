// Ad network SDK stand-in (no real network): shrunk name of AdError.
package com.facebook.ads;

public class G extends AdError {
    public G(int code, String message) {
        super(code, message);
    }
}
