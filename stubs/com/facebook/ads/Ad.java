// Ad network SDK stand-in (no real network).
package com.facebook.ads;

public interface Ad {
}
