/*
 * Shows one saved image full screen and shares it. The image path comes from
 * MyWorkActivity.imagePaths at the position given by the intent extra. Every click builds the same
 * ACTION_SEND intent with a FileProvider content URI and a promotional text. The clicked view then
 * decides whether it goes to one specific app, goes to a chooser, or whether the screen closes. A
 * native ad loads only when its id is configured and the network is up; onAdLoaded binds it
 * through bindAdView and onDestroy releases it.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.AppUtils;

public class FullImageActivity extends BaseActivity implements View.OnClickListener, NativeAdListener {

    LinearLayout instaLayout, facebookLayout, whatsappLayout, moreLayout;
    ImageView shareImage, backButton;
    /**
     * Index into MyWorkActivity.imagePaths, read in initViews and reused by every onClick. A
     * missing extra gives 0, the first saved image.
     */
    private int position;

    private LinearLayout adChoicesContainer, nativeAdContainer, nativeAdView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        initViews();

        if (AppConfig.nativeAdId != null && !AppConfig.nativeAdId.equals("")) {
            initNativeAd();
        }
    }

    private void initViews() {
        instaLayout = findViewById(R.id.insta_ll);
        facebookLayout = findViewById(R.id.fb_ll);
        whatsappLayout = findViewById(R.id.whatsapp_ll);
        moreLayout = findViewById(R.id.more_ll);

        shareImage = findViewById(R.id.img_share);
        backButton = findViewById(R.id.back);

        position = getIntent().getIntExtra("position", 0);
        // The stored path is parsed as a URI for display, while onClick wraps the same path in a
        // File for sharing.
        shareImage.setImageURI(Uri.parse(MyWorkActivity.imagePaths.get(position)));

        instaLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // The intent is built on every click, including back, before the switch chooses what to do
        // with it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority must match a FileProvider declared by the app. getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, "fenvivik.photoeditor.birdphotoeditor.provider", new File(MyWorkActivity.imagePaths.get(position)));
        share.putExtra(Intent.EXTRA_TEXT, "You should also try " + getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, uri);

        switch (view.getId()) {

            case R.id.whatsapp_ll:
                try {
                    // Each app-specific case checks that the package exists and then pins the
                    // intent to it with setPackage. The catch shows the same toast when
                    // startActivity throws, for example ActivityNotFoundException when no activity
                    // in that package accepts the send.
                    if (isPackageInstalled("com.whatsapp", getPackageManager())) {
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    } else {
                        Toast.makeText(FullImageActivity.this,
                                "WhatsApp doesn't installed",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(FullImageActivity.this,
                            "WhatsApp doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.insta_ll:
                try {
                    if (isPackageInstalled("com.instagram.android", getPackageManager())) {
                        share.setPackage("com.instagram.android");
                        startActivity(share);
                    } else {
                        Toast.makeText(FullImageActivity.this,
                                "Instagram doesn't installed",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(FullImageActivity.this,
                            "Instagram doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.fb_ll:
                try {
                    if (isPackageInstalled("com.facebook.katana", getPackageManager())) {
                        share.setPackage("com.facebook.katana");
                        startActivity(share);
                    } else {
                        Toast.makeText(FullImageActivity.this,
                                "Facebook doesn't installed",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(FullImageActivity.this,
                            "Facebook doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.more_ll:
                startActivity(Intent.createChooser(share, "Share this using"));
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that exception
     * becomes false here.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With no network the container is hidden and nothing is requested, so nativeAd stays null and
     * onDestroy skips it. Otherwise the small ad layout is attached at once, and the ad's
     * callbacks come back to this activity.
     */
    public void initNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainer);

        if (!AppUtils.isNetworkAvailable(FullImageActivity.this)) {
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit_small, nativeAdContainer, false);
            nativeAdContainer.addView(nativeAdView);
            // Looked up through the activity, not the inflated view. This works only because the
            // inflated view was attached just above.
            adChoicesContainer = findViewById(R.id.ad_choices_container);

            nativeAd = new NativeAd(this, AppConfig.nativeAdId);
            nativeAd.setAdListener(this);

            nativeAd.loadAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The listener is set only in initNativeAd after nativeAdContainer is assigned, so any
        // load failure can hide the whole ad area here.
        nativeAdContainer.setVisibility(View.GONE);
        Log.d("loglog", "ad error " + adError.getErrorMessage() + adError.getErrorCode());
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("loglog", "onAdClicked: adclicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("loglog", "onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (nativeAd == ad) {
            Log.d("loglog", "onMediaDownloaded");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("loglog", "onAdLoaded: ");
        // Returns early for callbacks from another ad or after onDestroy, and when no ad view was
        // inflated.
        if (nativeAd == null || nativeAd != ad || nativeAdView == null) {
            return;
        }

        // Clears any earlier registration before bindAdView registers the views again.
        nativeAd.unregisterView();

        // Created on the first load only; later loads reuse it.
        if (adChoicesView == null && adChoicesContainer != null) {
            adChoicesView = new AdChoicesView(FullImageActivity.this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }
        bindAdView(nativeAd, nativeAdView, this);
        // Returns false so the ad still receives the touch; the listener only logs which component
        // was pressed.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d("loglog", "Call to action button clicked");
                            break;
                        case R.id.native_ad_media:
                            Log.d("loglog", "Main image clicked");
                            break;
                        default:
                            Log.d("loglog", "Other ad component clicked");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up seven ad subviews by id inside adView, so adView must contain all of those ids. It
     * fills their texts from the ad, registers the view for interaction with its media, icon and
     * clickable views, and then tags each component.
     */
    public static void bindAdView(NativeAd ad, View adView, Context mContext) {

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle =  adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody =  adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia =  adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel =  adView.findViewById(R.id.native_ad_sponsored_label);

        // Every callback only logs a playback or fullscreen event, tagged with HomeActivity's
        // class name.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Completed");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Volume " + v);
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(HomeActivity.class.toString(), "MediaViewEvent: Play");
            }

        });

        TextView nativeAdSocialContext =  adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction =  adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        // Show the call-to-action button only when the ad has one.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // The title view shows the advertiser name, not a separate headline.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        sponsoredLabel.setText(R.string.sponsored);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Only the icon, media and call-to-action views are registered as clickable; the title,
        // body and labels are not.
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Tag each ad component view.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    @Override
    public void onDestroy() {
        // nativeAd is null when no id is configured or when the network was down at start, so
        // nothing is released in those cases.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
