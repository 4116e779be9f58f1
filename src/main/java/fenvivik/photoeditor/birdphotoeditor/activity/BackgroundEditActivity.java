/*
 * Lets the user place a cut-out photo over a background and adjust it before passing the composite
 * on. onCreate decodes the image file named by the launching intent's data, shrinks it to screen
 * width and shows it above a background taken from bundled assets or, after a gallery pick and
 * square crop, from the user's images. Flip and opacity act on the photo view, while erase
 * round-trips through EraseActivity, whose static resultBitmap replaces sourceBitmap. Done renders
 * the photo layout into the static renderedBitmap and starts OtherEditActivity, and an OK result
 * from it closes this screen with OK as well. Interstitial and native banner ads load only when
 * their ids in AppConfig are non-empty.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.AdManager;
import unnamed.AdManagerListener;
import unnamed.AdRequest;
import unnamed.ImageCrop;
import unnamed.AppConfig;
import unnamed.MultiTouchListener;
import unnamed.BaseActivity;
import unnamed.BackgroundAdapter;
import unnamed.BitmapLoader;
import unnamed.BitmapUtils;
import unnamed.ScreenUtils;
import unnamed.AppUtils;
import unnamed.ImageHolder;
import unnamed.ImagePickerCallback;
import unnamed.ImagePicker;
import unnamed.CompatUtils;

public class BackgroundEditActivity extends BaseActivity implements View.OnClickListener, NativeAdListener {
    private ImageView frameView;
    private RecyclerView backgroundList;
    /**
     * Asset paths under backgrounds/, filled by loadBackgroundList; it stays null if the first
     * listing fails.
     */
    private String[] backgroundAssets;
    private ImageView photoView;
    /**
     * Unflipped photo being edited; the flip tool derives its mirror from it, and an erase result
     * replaces it.
     */
    private Bitmap sourceBitmap;
    private RelativeLayout photoLayout;
    private ImageView doneButton, backButton, eraseButton, flipButton,
            alphaButton, backgroundButton, galleryBgButton;
    /**
     * Static hand-off of the rendered composite, set from photoLayout just before
     * OtherEditActivity is started.
     */
    public static Bitmap renderedBitmap;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Screen width in pixels: both the side of the square photo layout and the cap on the decoded
     * photo's width.
     */
    private int canvasSize;
    /**
     * Stays null when no interstitial id is configured, which showInterstitialAd checks before
     * use.
     */
    private AdManager adLoader;
    /**
     * Set once the native ad view has been added to its container, so a later load does not add it
     * twice.
     */
    private boolean nativeAdShown;
    /**
     * True while photoView shows the mirrored copy of sourceBitmap instead of sourceBitmap itself.
     */
    public Boolean isFlipped = false;
    LinearLayout opacityLayout;

    SeekBar opacitySeekBar;

    private NativeBannerAd nativeAd;
    private LinearLayout nativeAdView;
    private RelativeLayout nativeAdContainer;
    private AdChoicesView adView;
    private RelativeLayout adChoicesContainer;

    /**
     * Applies the bar's progress as the photo's opacity on every change, whether or not it comes
     * from the user.
     */
    SeekBar.OnSeekBarChangeListener opacityListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int value = opacitySeekBar.getProgress();

            // setImageAlpha exists only from API 16. Older devices fall back to View.setAlpha,
            // which expects 0.0 to 1.0, so the value is scaled down there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                photoView.setImageAlpha(value);
            } else {
                // For example, progress 128 gives 128 / 255f, an alpha of about 0.5.
                photoView.setAlpha(value / 255f);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_edit);
        Intent backgroundIntent = getIntent();
        // The photo layout becomes a square of this side, and wider photos are scaled to it.
        canvasSize = ScreenUtils.getScreenWidth(this);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Asks for a 32-bit format with an alpha channel, so transparent pixels of the photo
        // survive decoding.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A null or empty id skips interstitial setup, leaving adLoader null.
        if (AppConfig.interstitialAdUnitId != null && !AppConfig.interstitialAdUnitId.equals("")) {
            adLoader = createAdLoader();
            loadInterstitialAd();
        }
        if (AppConfig.nativeBannerPlacementId != null && !AppConfig.nativeBannerPlacementId.equals("")) {
            loadNativeAd();
        }
        // The launching intent must carry a data Uri whose path names an image file; a null Uri
        // throws here.
        sourceBitmap = BitmapFactory.decodeFile(new File(backgroundIntent.getData().getPath()).getAbsolutePath(), opts);
        // On a failed decode only a toast is shown; none of the views below are looked up or given
        // listeners.
        if (sourceBitmap == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only photos wider than the canvas are shrunk, keeping the aspect ratio: a 2160x3240
            // photo on a 1080-wide screen becomes 1080 x (1080*3240/2160) = 1080x1620. Multiplying
            // before dividing keeps the integer height exact here.
            if (sourceBitmap.getWidth() > canvasSize) {
                sourceBitmap = BitmapUtils.resize(sourceBitmap,
                        canvasSize,
                        canvasSize * sourceBitmap.getHeight() / sourceBitmap.getWidth()
                );
            }
            photoLayout = findViewById(R.id.rlphoto);
            // The done button renders exactly this layout, so the composite is canvasSize by
            // canvasSize.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoLayout.setLayoutParams(params);
            doneButton = findViewById(R.id.iv_done);
            backButton = findViewById(R.id.iv_Back);
            eraseButton = findViewById(R.id.ivErase);
            flipButton = findViewById(R.id.ivFlip);
            alphaButton = findViewById(R.id.ivAlpha);
            backgroundButton = findViewById(R.id.ivBackground);
            galleryBgButton = findViewById(R.id.ivGalleryBg);
            opacityLayout = findViewById(R.id.loutOpacity);
            opacitySeekBar = findViewById(R.id.opacity);

            // Starting progress from the layout, applied below as the photo's initial opacity.
            int opacity = opacitySeekBar.getProgress();
            backgroundButton.setOnClickListener(this);
            galleryBgButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            eraseButton.setOnClickListener(this);
            flipButton.setOnClickListener(this);
            alphaButton.setOnClickListener(this);
            photoView = findViewById(R.id.ivphoto);

            photoView.setImageBitmap(sourceBitmap);
            photoView.setOnTouchListener(new MultiTouchListener());
            backgroundList = findViewById(R.id.rvselectBG);
            frameView = findViewById(R.id.ivframe);
            // A fixed bundled background is shown at start, decoded within the same 1440 by 1440
            // bounds used for assets picked from the list.
            Bitmap defaultBG = BitmapLoader.loadFromAssets(this, new int[]{1440, 1440},
                    "backgrounds/bg_ (1).webp");
            frameView.setImageBitmap(defaultBG);
            backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The accent tint marks the active tool; each of the five tool buttons tints itself
            // when chosen and clears the other four.
            backgroundButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            galleryBgButton.setColorFilter(null);
            eraseButton.setColorFilter(null);
            flipButton.setColorFilter(null);
            alphaButton.setColorFilter(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                photoView.setImageAlpha(opacity);
            } else {
                photoView.setAlpha(opacity );
            }
            opacitySeekBar.setOnSeekBarChangeListener(opacityListener);
            loadBackgroundList();

        }
    }

    /**
     * Requests a native banner asynchronously; the outcome arrives through this activity's
     * NativeAdListener methods, and the inflated view is shown only from onAdLoaded.
     */
    public void loadNativeAd() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // The container is filled only once an ad loads, in onAdLoaded. Until then the inflated view is
        // not attached, since inflate is called with attachToRoot set to false.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        // Inflate the ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

        nativeAd = new NativeBannerAd(this, AppConfig.nativeBannerPlacementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1023 is the erase round-trip started by the erase button; EraseActivity's static
        // resultBitmap becomes the new unflipped source, so the next flip mirrors it.
        if (resultCode == RESULT_OK && requestCode == 1023) {
            photoView.setImageBitmap(EraseActivity.resultBitmap);
            sourceBitmap = EraseActivity.resultBitmap;
            isFlipped = false;
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
        // Any OK result other than 69, including 1023 and 100 handled above, is also offered to
        // ImagePicker.handleActivityResult.
        if (resultCode == RESULT_OK) {
            // Crop logic
            if (requestCode == 69) {
                // The crop output carried in data becomes the new background.
                loadBackgroundFromIntent(data);
            } else {
                ImagePicker.handleActivityResult(requestCode, resultCode, data,
                        this, new ImagePickerCallback() {
                            @Override
                            public void onImagePickerError(Exception error, ImagePicker.ImageSource source, int type) {
                                error.printStackTrace();
                            }

                            @Override
                            public void onImagePicked(File imageFile, ImagePicker.ImageSource source, int type) {
                                // The picked image goes on to a square crop, and then the
                                // interstitial is shown if one is ready.
                                processImageFile(imageFile);
                                showAdAfterSave(BackgroundEditActivity.this);
                            }

                            @Override
                            public void onCanceled(ImagePicker.ImageSource source, int type) {
                                // On a cancelled camera pick, any camera photo file that
                                // ImagePicker reports is deleted.
                                if (source == ImagePicker.ImageSource.CAMERA) {
                                    File photoFile = ImagePicker.getCameraPhotoFile(BackgroundEditActivity.this);
                                    if (photoFile != null) {
                                        photoFile.delete();
                                    }
                                }
                            }
                        });
            }

        }
        // Crop error
        if (resultCode == 96) {
            // This check uses the result code alone, whatever request produced it.
            logResultError(data);
        }
    }

    private void processImageFile(File imageFile) {
        // The crop writes to one fixed file name in the app cache dir, so every crop reuses the
        // same output path.
        ImageCrop image = configureCrop(ImageCrop.of(Uri.fromFile(imageFile),
                Uri.fromFile(new File(getCacheDir(), ImageHolder.CROP_FILE_NAME))));

        // The crop is started as JPEG output with a 1:1 ratio.
        withJpegOutput(image).withAspectRatio(1.0f, 1.0f)
                .start(this);
    }

    private ImageCrop configureCrop(ImageCrop image) {
        return image.useSourceImageAspectRatio();
    }

    private ImageCrop withJpegOutput(ImageCrop image) {
        ImageCrop.Options options = new ImageCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return image.withOptions(options);
    }

    private void loadBackgroundFromIntent(Intent backgroundIntent) {
        Uri backgroundUri = ImageCrop.getOutput(backgroundIntent);
        // A result with no output Uri changes nothing. Otherwise the cropped file is decoded with
        // alpha and shown as the background; a failed decode yields null, which clears the
        // background view.
        if (backgroundUri != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(new File(backgroundUri.getPath()).getAbsolutePath(),
                    opts);
            frameView.setImageBitmap(backgroundBitmap);
            // Marks the background tool active and shows an interstitial if one has loaded.
            backgroundButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            eraseButton.setColorFilter(null);
            galleryBgButton.setColorFilter(null);
            flipButton.setColorFilter(null);
            alphaButton.setColorFilter(null);
            showInterstitialAd();
        }
    }


    private void logResultError(Intent result) {
        Log.i("log", ImageCrop.getError(result).getMessage());
    }

    /*****************************
     * Load selected background layer
     *
     * ******************************/
    private void setBackgroundSelectListener() {
        // Names reaching this listener are the full asset paths given to the adapter; any without
        // bg_ in them are ignored.
        backgroundAdapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String backgroundName) {
                if (backgroundName.contains("bg_")) {
                    loadBackgroundAsset(backgroundName);
                }
            }
        });
    }

    private void requestStoragePermission() {
        int permission = CompatUtils.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing happens when write storage is already granted; otherwise a request is made under
        // code 102, with a rationale string.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_write_storage_rationale),
                    102
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102:
                // After a grant the check runs again, and since the permission is now held that
                // call does nothing more.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                }
                break;
            default:
                // Other request codes are left to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    private void loadBackgroundAsset(String backgroundAssetPath) {
        // Decodes the asset within 1440 by 1440 bounds and replaces the background; the tool tints
        // are left as they are.
        Bitmap backgroundBitmap = BitmapLoader.loadFromAssets(this,
                new int[]{1440, 1440},
                backgroundAssetPath);
        frameView.setImageBitmap(backgroundBitmap);

    }

    private void loadBackgroundList() {
        // List the bundled background assets
        backgroundList.setVisibility(View.VISIBLE);
        try {
            // AssetManager.list returns names relative to the folder, so a name such as bg_x.webp
            // is later prefixed to backgrounds/bg_x.webp, a path BitmapLoader can load directly.
            backgroundAssets = getAssets().list("backgrounds");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (backgroundAssets != null) {
            List<String> temp = new ArrayList<>();
            for (String filename : backgroundAssets) {
                temp.add("backgrounds/" + filename);
            }
            backgroundAssets = temp.toArray(new String[temp.size()]);
            // A fresh adapter and click listener are built each time the background tool is
            // chosen.
            backgroundAdapter = new BackgroundAdapter(backgroundAssets, this);
            backgroundList.setAdapter(backgroundAdapter);
            setBackgroundSelectListener();
        }


    }

    /***
     * SetOnClick Listener
     * **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back:
                onBackPressed();
                break;
            case R.id.iv_done:
                // Renders the square photo layout into the static hand-off bitmap before starting
                // the next screen under request 100.
                renderedBitmap = AppUtils.getBitmapFromView(photoLayout);
                startActivityForResult(new Intent(this, OtherEditActivity.class), 100);
                showInterstitialAd();
                break;

            case R.id.ivBackground:
                // Rebuilds the background list and hides the opacity bar.
                loadBackgroundList();
                opacityLayout.setVisibility(View.GONE);
                backgroundButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                eraseButton.setColorFilter(null);
                galleryBgButton.setColorFilter(null);
                flipButton.setColorFilter(null);
                alphaButton.setColorFilter(null);

                break;
            case R.id.ivGalleryBg:
                // Opens the gallery for a new background; the picked file returns through
                // onActivityResult and goes to the crop.
                openGallery();
                opacityLayout.setVisibility(View.GONE);
                galleryBgButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                eraseButton.setColorFilter(null);
                backgroundButton.setColorFilter(null);
                flipButton.setColorFilter(null);
                alphaButton.setColorFilter(null);
                break;
            case R.id.ivErase:
                eraseButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                backgroundButton.setColorFilter(null);
                flipButton.setColorFilter(null);
                galleryBgButton.setColorFilter(null);
                alphaButton.setColorFilter(null);
                // Starts the erase screen with a fromEdit extra; an OK result comes back under
                // request 1023.
                startActivityForResult(new Intent(this, EraseActivity.class).putExtra("fromEdit", true), 1023);
                break;

            case R.id.ivFlip:
                flipButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                backgroundButton.setColorFilter(null);
                galleryBgButton.setColorFilter(null);
                eraseButton.setColorFilter(null);
                alphaButton.setColorFilter(null);

                // Flipping always starts from sourceBitmap, so toggling twice restores the
                // original. An erase result replaces sourceBitmap and resets isFlipped, so the
                // next tap flips it.
                if (!isFlipped) {
                    Matrix matrix = new Matrix();
                    // A horizontal mirror: x is scaled by -1 and y is unchanged.
                    matrix.preScale(-1.0f, 1.0f);

                    // createBitmap applies the matrix to a new, filtered bitmap and leaves
                    // sourceBitmap untouched.
                    Bitmap bitmap = Bitmap.createBitmap(
                            sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                            sourceBitmap.getHeight(), matrix, true);

                    photoView.setImageBitmap(bitmap);
                    isFlipped = true;
                } else {
                    photoView.setImageBitmap(sourceBitmap);
                    isFlipped = false;
                }
                break;

            case R.id.ivAlpha:

                alphaButton.setColorFilter(CompatUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                backgroundButton.setColorFilter(null);
                galleryBgButton.setColorFilter(null);
                flipButton.setColorFilter(null);
                eraseButton.setColorFilter(null);
                // The alpha tool swaps the background list for the opacity bar; the other tools
                // leave visibility as it is, apart from background and gallery hiding the bar.
                backgroundList.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
                break;


        }
    }

    /*******
     * OPEN GALLERY
     * ****/

    private void openGallery() {
        // The permission request and the gallery launch happen together; the gallery opens without
        // waiting for the permission answer.
        requestStoragePermission();
        try {
            ImagePicker.openGallery(this, 0);
        } catch (Exception e) {
            // A failed gallery launch is only logged.
            Log.i("log", e.getMessage());
        }
    }

    /*******
     * LOAD ADS
     * ****/
    private AdManager createAdLoader() {
        // Built on the application context; each closed interstitial triggers a new load, so a
        // later show can find a fresh ad once that load completes.
        AdManager newAdLoader = new AdManager(getApplicationContext());
        newAdLoader.setAdUnitId(AppConfig.interstitialAdUnitId);
        newAdLoader.setAdListener(new AdManagerListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

        });

        return newAdLoader;
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adLoader.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        // Shows only a fully loaded ad; calls with no loader or no ready ad do nothing.
        if (adLoader != null) {
            if (adLoader.isLoaded()) {
                adLoader.show();
            }
        }
    }

    /*****
     * SHOW INTERSTITIAL AD AFTER A PICKED IMAGE IS SENT TO CROP
     * ****/
    static void showAdAfterSave(BackgroundEditActivity baseEditingActivity) {
        // Static entry point for the picker callback; it delegates to the given activity's private
        // showInterstitialAd.
        baseEditingActivity.showInterstitialAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Load failures are only logged and no new load is requested here.
        Log.d("loglog", "onError: error" + adError.getErrorCode() + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            // Ignore ads other than the current one
            return;
        }
        // The ad view is attached to its container only on the first load; later loads refill the
        // same view.
        if (!nativeAdShown) {
            nativeAdShown = true;
            nativeAdContainer.addView(nativeAdView);
        }

        // Clears any views registered for interaction by an earlier load before
        // AppConfig.inflateNativeBannerAd fills the layout again.
        nativeAd.unregisterView();

        // The AdChoices view is created once, for the ad loaded at that moment, and placed first
        // in its container.
        if (adView == null) {
            adView = new AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adView, 0);
        }

        AppConfig.inflateNativeBannerAd(nativeAd, nativeAdView, this);

        // Returning false leaves each touch unconsumed, so it still reaches the ad's own click
        // handling; this listener only logs which part was pressed.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Handle touch event for the different UI components
                    switch (v.getId()) {
                        case R.id.native_ad_call_to_action:
                            // Handle call-to-action button touch event
                            Log.d("loglog", "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
                            // Handle ad icon touch event
                            Log.d("loglog", "Main image clicked");
                            break;
                        default:
                            // Handle other ad component touch events
                            Log.d("loglog", "Other ad component clicked");
                            break;
                    }
                }
                return false;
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
        // Cleared before super.onDestroy, so a late load callback fails the check in onAdLoaded.
        if (nativeAd != null) {
            // Releases any views registered for the ad before the reference is dropped.
            nativeAd.unregisterView();
            nativeAd = null;
        }
        super.onDestroy();
    }
}
