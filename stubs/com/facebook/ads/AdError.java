// Ad network SDK stand-in (no real network).
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int ___5() {
        return code;
    }

    public String $() {
        return message;
    }
}
