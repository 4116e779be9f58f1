// Ad network SDK stand-in (no real network): shrunk name of Ad.
package com.facebook.ads;

public interface __ extends Ad {
}
