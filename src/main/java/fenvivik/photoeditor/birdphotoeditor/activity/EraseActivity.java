/*
 * Lets the user erase or restore parts of a bitmap passed in through the static resultBitmap
 * field, then passes the edited bitmap on. onCreate starts the optional interstitial and native
 * banner ads and wires the toolbar and seek bars. After layout, setupEraseView stacks two
 * EraseView instances in the main container, sized to it. Each tool button resets the highlights,
 * picks which seek panel shows and sets the erase view's mode and edit flag. Save waits 5 seconds,
 * copies eraseView's final bitmap into resultBitmap, then either returns RESULT_OK or writes a PNG
 * to the cache and opens BackgroundEditActivity; undo and redo post back to the UI thread from
 * worker threads.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import fenvivik.photoeditor.birdphotoeditor.R;
import unnamed.AppConfig;
import unnamed.MultiTouchListener;
import unnamed.ImageUtils;
import unnamed.EraseView;
import unnamed.BaseActivity;

public class EraseActivity extends BaseActivity implements View.OnClickListener, NativeAdListener {
    /**
     * Set true when leaving through the back button and false once a save finishes.
     */
    static boolean exiting = false;
    /**
     * Static so UndoRunnable and RedoRunnable can reach it through the activity; it is replaced
     * each time setupEraseView runs.
     */
    public static EraseView eraseView;
    /**
     * Second EraseView, placed under eraseView in mode 5 with editing off; it is visible only
     * while the Restore tool is active.
     */
    public static EraseView overlayView;
    /**
     * Both input and output: it must hold the image to edit before setupEraseView runs, and a save
     * overwrites it with the edited bitmap.
     */
    public static Bitmap resultBitmap;
    private LinearLayout offsetSeekLayout;
    private SeekBar offsetSeekBar, autoOffsetSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private LinearLayout thresholdSeekLayout;
    private RelativeLayout mainContainer;
    private TextView restoreLabel, zoomLabel, autoLabel, manualLabel;
    private AdChoicesView adChoicesView;
    private RelativeLayout adChoicesContainer;
    private InterstitialAd interstitialAd;
    private LinearLayout nativeAdLayout;
    private RelativeLayout nativeAdContainer;
    private NativeBannerAd nativeAd;
    /**
     * Keeps the banner layout from being added to its container twice if onAdLoaded fires again.
     */
    private boolean nativeAdAttached;
    private LinearLayout operationLayout;
    public LinearLayout autoButton, manualButton, zoomButton, restoreButton;
    private ImageView backButton, saveButton, redoButton, undoButton;
    private ImageView autoIcon, manualIcon, restoreIcon, zoomIcon;
    public ProgressDialog progressDialog;
    private FrameLayout bootLayer;
    /**
     * Chooses the save path: true returns straight to the caller, false opens
     * BackgroundEditActivity.
     */
    private boolean launchedFromEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        // Each ad is set up only when its id is non-null and non-empty, so a blank id turns that
        // ad off.
        if (!(AppConfig.interstitialAdId == null || AppConfig.interstitialAdId.equals(""))) {
            initInterstitialAd();
        }
        if (!(AppConfig.nativeBannerAdId == null || AppConfig.nativeBannerAdId.equals(""))) {
            initNativeAd();
        }

        // Defaults to false when the extra is absent.
        launchedFromEdit = getIntent().getBooleanExtra("fromEdit", false);

        initViews();
    }

    /**
     * The banner layout is inflated without attaching it; onAdLoaded adds it to the container once, on
     * the first load for this ad.
     */
    public void initNativeAd() {
        LayoutInflater inflater = LayoutInflater.from(this);

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        // attachToRoot is false, so the container's layout params apply but the banner stays
        // hidden until onAdLoaded adds it.
        nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);

        adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);

        nativeAd = new NativeBannerAd(this, AppConfig.nativeBannerAdId);
        nativeAd.setAdListener(this);
        // Loading is asynchronous; results arrive in this activity's onAdLoaded or onError.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        zoomButton = findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);
        autoButton = findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);
        manualButton = findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);

        redoButton = findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);
        undoButton = findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);

        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        // The offset bar in the Auto tool's threshold panel; it shares the offset listener with
        // the manual bar.
        autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);


        //Offset SeekBar
        OnSeekBarChangeListener sideListener = new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 300 is offset zero, so 250 gives -50 and 350 gives +50; the tool
                // buttons reverse this by setting progress to getOffset() + 300.
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();


            }
        };
        autoOffsetSeekBar.setOnSeekBarChangeListener(sideListener);
        offsetSeekBar.setOnSeekBarChangeListener(sideListener);
        mainContainer = findViewById(R.id.main_rel);
        // Posted so it runs after layout, when the container's width and height are set; before
        // layout both are still zero and the image would be sized to nothing.
        mainContainer.post(new Runnable() {
            @Override
            public void run() {
                setupEraseView(resultBitmap);
            }
        });


        //Radius SeekBar
        radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is progress plus 10, so progress 0 gives 10 and the starting 18 gives 28.
                eraseView.setRadius(progress + 10);
                eraseView.invalidate();

            }
        });

        //Threshold SeekBar
        thresholdSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is progress plus 10, so the starting 20 gives 30; unlike the other
                // listeners it does not invalidate the view.
                eraseView.setThreshold(seekBar.getProgress() + 10);

            }
        });

        restoreIcon = findViewById(R.id.image_restore);
        restoreLabel = findViewById(R.id.ttrestore);
        zoomIcon = findViewById(R.id.image_zoom);
        zoomLabel = findViewById(R.id.ttzoom);
        autoIcon = findViewById(R.id.image_auto);
        autoLabel = findViewById(R.id.ttauto);
        manualIcon = findViewById(R.id.image_manual);
        manualLabel = findViewById(R.id.tt_manual);
        bootLayer = findViewById(R.id.bootmlayer);

        operationLayout = findViewById(R.id.loutOpration);

        // Starts with every tool shown in white, meaning none is selected.
        resetToolColors();

        // Both close buttons hide the seek panels and bring back the tool row, but they leave the
        // current mode active.
        findViewById(R.id.txtClose).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.txtClose1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void setupEraseView(Bitmap bitmap) {
        eraseView = new EraseView(this);
        overlayView = new EraseView(this);
        // The bitmap is scaled to the container's laid-out size, which is why this runs inside the
        // posted Runnable.
        eraseView.setImageBitmap(ImageUtils.resizeBitmap(bitmap, mainContainer.getWidth(), mainContainer.getHeight()));
        // Mode 0 with editing off matches the state the Zoom button sets.
        eraseView.setEditEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();

        // Any listener these calls fire writes to eraseView, so it has to exist first: 300 is
        // offset 0, 18 is radius 28 and 20 is threshold 30.
        offsetSeekBar.setProgress(300);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);

        RelativeLayout mainRl = findViewById(R.id.main_rel_parent);
        LinearLayout.LayoutParams initEraseParam = new LinearLayout.LayoutParams(mainRl.getWidth(), mainRl.getHeight());
        // Clears views from an earlier setup and undoes any zoom scale left on the container.
        mainContainer.removeAllViews();
        mainContainer.setScaleX(1.0f);
        mainContainer.setScaleY(1.0f);
        // Added before eraseView, so the overlay is drawn underneath it.
        mainContainer.addView(EraseActivity.overlayView);
        mainContainer.addView(EraseActivity.eraseView);


        // Pins the parent to the size it had after layout.
        mainRl.setLayoutParams(initEraseParam);

        // The overlay starts hidden; only the Restore tool shows it.
        EraseActivity.overlayView.setMODE(5);
        EraseActivity.overlayView.setEditEnabled(false);

        eraseView.invalidate();
        EraseActivity.overlayView.setVisibility(View.GONE);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                resetToolColors();
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.GONE);
                // Back clears the tool state first, then finishes without a result, so the caller
                // gets RESULT_CANCELED.
                exiting = true;
                onBackPressed();
                break;
            case R.id.iv_Undo:
                // Non-cancelable spinner; UndoTask dismisses it about 500 ms after posting the
                // undo.
                ProgressDialog progressDialog1 = ProgressDialog.show(this, "", getString(R.string.undoing), true);
                progressDialog1.setCancelable(false);
                new Thread(new UndoTask(this, progressDialog1)).start();
                break;
            case R.id.iv_Redo:
                // Same pattern as undo, with RedoTask doing the dismissing.
                ProgressDialog progressDialog2 = ProgressDialog.show(this, "", getString(R.string.redoing), true);
                progressDialog2.setCancelable(false);
                new Thread(new RedoTask(this, progressDialog2)).start();
                break;
            case R.id.iv_save:


                // Kept in a field so the delayed Runnable below can dismiss it.
                progressDialog = ProgressDialog.show(this, "Please Wait", "Processing image...");
                progressDialog.setCancelable(false);
                // Runs on the main thread 5000 ms later; the UI reset and the bitmap capture both
                // wait until then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetToolColors();
                        offsetSeekLayout.setVisibility(View.GONE);
                        thresholdSeekLayout.setVisibility(View.GONE);
                        operationLayout.setVisibility(View.VISIBLE);
                        // Replaces the input bitmap with the edited one, so the caller or the next
                        // screen reads the result from this static field.
                        resultBitmap = eraseView.getFinalBitmap();

                        // A caller that launched this screen from its edit flow reads resultBitmap
                        // itself, so only RESULT_OK is returned.
                        if (launchedFromEdit) {
                            overlayView.setVisibility(View.GONE);
                            exiting = false;
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The same cache file is overwritten on every save.
                            File file = new File(getCacheDir(), "CropImage1.jpg");
                            boolean written = false;
                            try {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                EraseActivity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                // try-with-resources closes the stream even when the write throws;
                                // written becomes true only after the write and flush both
                                // succeed.
                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    fos.write(bytes.toByteArray());
                                    fos.flush();
                                }
                                written = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            overlayView.setVisibility(View.GONE);
                            exiting = false;
                            progressDialog.dismiss();
                            // Request code 1025 is matched in onActivityResult to close this
                            // screen as well when that editor succeeds. A failed write opens no
                            // editor and says so.
                            if (written) {
                                startActivityForResult(new Intent(EraseActivity.this, BackgroundEditActivity.class).setData(Uri.fromFile(file)), 1025);
                            } else {
                                Toast.makeText(EraseActivity.this, "Couldn't save this image!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs on both paths, after finish or after the next screen starts, and
                        // shows the ad only if one has loaded.
                        showInterstitialAd();

                    }
                }, 5000);
                break;
            case R.id.iv_Zoom:
                resetToolColors();
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.VISIBLE);
                // Highlights the active tool in the theme color after resetToolColors cleared the
                // others.
                zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                zoomLabel.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                eraseView.setEditEnabled(false);
                // Zoom turns editing off and gives container touches to a MultiTouchListener,
                // which stays attached until another tool sets the listener to null.
                mainContainer.setOnTouchListener(new MultiTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                break;
            case R.id.iv_Restore:
                resetToolColors();
                offsetSeekLayout.setVisibility(View.VISIBLE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.GONE);
                restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                restoreLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Restore shows the offset panel and the overlay and puts eraseView in mode 4.
                overlayView.setVisibility(View.VISIBLE);
                // Moves the bar to the current offset, so switching tools keeps the offset the
                // user chose.
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setEditEnabled(true);
                // Removing the zoom listener lets touches reach eraseView for editing.
                mainContainer.setOnTouchListener(null);
                eraseView.setMODE(4);
                eraseView.invalidate();
                break;
            case R.id.iv_Auto:
                resetToolColors();
                offsetSeekLayout.setVisibility(View.GONE);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
                autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                autoLabel.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                // Auto shows the threshold panel, whose own offset bar is synced the same way; the
                // view goes to mode 2.
                autoOffsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setEditEnabled(true);
                mainContainer.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                break;
            case R.id.iv_Manual:
                resetToolColors();
                offsetSeekLayout.setVisibility(View.VISIBLE);
                thresholdSeekLayout.setVisibility(View.GONE);
                operationLayout.setVisibility(View.GONE);
                manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                manualLabel.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setEditEnabled(true);
                mainContainer.setOnTouchListener(null);
                // Manual uses the offset panel without the overlay, in mode 1.
                eraseView.setMODE(1);
                eraseView.invalidate();
                break;
            default:

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful BackgroundEditActivity launched with code 1025 closes this screen; a
        // cancel there brings the user back here.
        if (resultCode == RESULT_OK && requestCode == 1025) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sets all four tool icons and labels back to white; each tool button calls this before
     * highlighting itself.
     */
    private void resetToolColors() {
        manualIcon.setColorFilter(getResources().getColor(R.color.white));
        manualLabel.setTextColor(getResources().getColor(R.color.white));
        autoIcon.setColorFilter(getResources().getColor(R.color.white));
        autoLabel.setTextColor(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    /**
     * After the dismissed callback the interstitial is built again with a new load, so a later save can
     * show a fresh one.
     */
    public void initInterstitialAd() {
        // Uses the application context, and each call replaces interstitialAd with a new, freshly
        // loading instance.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppConfig.interstitialAdId);
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Builds and loads a new ad, since this one has already been shown.
                initInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public void showInterstitialAd() {
        // Does nothing when no ad exists or none has loaded yet, so saving never waits for an ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors from the native banner are only logged; the banner then never appears.
        Log.d("loglog", "onError: error" + adError.getErrorCode() + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any other ad, and for this one after onDestroy has set nativeAd to
        // null.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (!nativeAdAttached) {
            nativeAdAttached = true;
            nativeAdContainer.addView(nativeAdLayout);
        }

        // Clears any earlier view registration before the layout is filled again.
        nativeAd.unregisterView();


        // Created only once and kept at index 0 of its container, so reloads don't stack more
        // copies.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
        }

        // Fills the banner layout from the loaded ad.
        AppConfig.inflateNativeBannerAd(nativeAd, nativeAdLayout, this);


        // Logs which part of the ad the touch started on.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = v.getId();
                    if (id == R.id.native_ad_call_to_action) {
                        Log.d("loglog", "Call to action button clicked");
                    } else if (id == R.id.native_icon_view) {
                        Log.d("loglog", "Main image clicked");
                    } else {
                        Log.d("loglog", "Other ad component clicked");
                    }
                }
                return false; // Allow the system to handle the ad clicks too
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("loglog", "onAdClicked: ad clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("loglog", "onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d("loglog", "onMediaDownloaded");
    }

    @Override
    public void onDestroy() {
        // Cleared so a late onAdLoaded for this ad returns early.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
        super.onDestroy();
    }
}
