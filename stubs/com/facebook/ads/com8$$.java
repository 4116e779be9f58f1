// Ad network SDK stand-in (no real network): shrunk name of NativeAdBase.MediaCacheFlag.
package com.facebook.ads;

public enum com8$$ {
    ALL
}
