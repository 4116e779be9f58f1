package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import fenvivik.photoeditor.birdphotoeditor.R;

/**
 * Ad unit ids and the binding of a loaded native banner into native_banner_ad_layout. The ids are
 * empty, so every screen skips its ads.
 */
public class AppConfig {
    public static String interstitialAdUnitId = "";
    public static String nativeBannerPlacementId = "";
    public static String interstitialAdId = "";
    public static String nativeBannerAdId = "";
    public static String adManagerId = "";
    public static String nativeBannerId = "";
    public static String nativeAdId = "";

    /**
     * Fills the banner layout from the ad and registers the icon and call-to-action as clickable.
     */
    public static void inflateNativeBannerAd(NativeBannerAd ad, LinearLayout adView, Context context) {
        // Each view is looked up by id, so native_banner_ad_layout must contain all five, or the
        // setText calls below throw.
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView icon = adView.findViewById(R.id.native_icon_view);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);

        title.setText(ad.getAdvertiserName());
        socialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(R.string.sponsored);
        callToAction.setText(ad.getAdCallToAction());
        // Show the call-to-action button only when the ad has one.
        callToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(icon);
        clickableViews.add(callToAction);
        // Only the icon and the call-to-action react to taps. The title and text are not in the
        // list.
        ad.registerViewForInteraction(adView, icon, clickableViews);
    }
}
