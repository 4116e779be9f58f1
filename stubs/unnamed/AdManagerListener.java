// Stand-in for an interstitial ad service's listener (no real network).
package unnamed;

public class AdManagerListener {
    public void onAdClosed() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdClicked() {}
}
