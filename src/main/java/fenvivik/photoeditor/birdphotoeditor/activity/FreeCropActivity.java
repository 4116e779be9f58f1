/*
 * Lets the user trace a freehand outline over a photo and cuts the photo to that outline. onCreate
 * decodes the file named by the launching intent's data into ImageHolder.bitmap. It scales a copy
 * to fit the screen less a margin and hosts it in a CropView inside the crop container; the rotate
 * and reset buttons rebuild that CropView. On done, applyMask shows a masked preview, then
 * processCrop renders the masked image, trims its transparent border and stores it in
 * EraseActivity.resultBitmap. With fromEdit it returns RESULT_OK; otherwise it opens EraseActivity
 * and finishes once that returns OK. Interstitial and native banner ads are set up only when their
 * configured ids are non-empty.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;

import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.AdManager;
import unnamed.AdManagerListener;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CropView;
import unnamed.ImageHolder;

public class FreeCropActivity extends BaseActivity implements View.OnClickListener, NativeAdListener {
    private Bitmap image;
    private ImageView ourImage, showImage;
    /**
     * Each rotate press sets this to 90 and passes it to rotateBitmap, so it holds a per-press
     * step, not a running total of the turns made.
     */
    int rotation = 0;
    private RelativeLayout rootLayout, cropContainer;
    private CropView cropView;
    private RelativeLayout closeView;
    private LinearLayout resetButton, rotateButton, doneButton;
    private ImageView backButton;
    private TextView tvReset, tvRotate;
    private ImageView resetIcon, rotateIcon, doneIcon;
    /**
     * imageWidth and imageHeight hold the size image is scaled to in onCreate. maxWidth and
     * maxHeight are the fitting limits: the screen width less 1dp and the screen height less 60dp.
     */
    private int screenWidth, screenHeight, imageWidth, imageHeight, maxWidth, maxHeight;
    private ProgressDialog progressDialog;
    /**
     * fromEdit, read from the launching intent, chooses between returning a result and opening
     * EraseActivity. adShown makes sure the banner view is added to its container only once.
     */
    private boolean fromEdit, adShown;

    private AdManager adManager;

    private RelativeLayout nativeBannerAdContainer, adChoicesContainer;
    private LinearLayout nativeBannerAdView;
    private NativeBannerAd nativeBannerAd;
    private AdChoicesView adChoicesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        if (AppConfig.adManagerId != null && !AppConfig.adManagerId.equals("")) {
            adManager = createAdManager();
            requestAds();
        }

        if (AppConfig.nativeBannerId != null && !AppConfig.nativeBannerId.equals("")) {
            initNativeBannerAd();
        }

        Intent intent = getIntent();
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // ARGB_8888 is requested so the bitmap has a full alpha channel for the masking. applyMask
        // builds its canvas with image.getConfig(), so that canvas has one too. The decoded
        // original stays in ImageHolder.bitmap, while image is replaced by scaled copies.
        ImageHolder.bitmap = BitmapFactory.decodeFile(
                new File(intent.getData().getPath()).getAbsolutePath(), options);
        image = ImageHolder.bitmap;
        initViews();
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        final float scale = getResources().getDisplayMetrics().density;
        // For example, at density 3 on a 1080x2160 screen the limits come to 1080-3=1077 wide and
        // 2160-180=1980 tall.
        maxWidth = screenWidth - (int) (1 * scale);
        maxHeight = screenHeight - (int) (60 * scale);

        // Small images are first grown in 10% steps, at least a pixel each, until they almost fill
        // the width or reach the height limit. For example, 300x200 becomes 330x220, then 363x242,
        // and so on. The shrink loop below can then bring an overshoot back inside the limits.
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            while (imageWidth < (maxWidth - 20) && imageHeight < maxHeight) {
                imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
            }
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            setupCropView();
        }
        // Each pass keeps 90% of both sides, truncated, until both fit. For example, 1200x900
        // under a 1077 width limit becomes 1080x810, which is still too wide, and then 972x729.
        while (imageWidth > maxWidth || imageHeight > maxHeight) {
            imageWidth = (int) (imageWidth * .9);
            imageHeight = (int) (imageHeight * .9);
        }
        // When the grow branch ran, setupCropView runs twice; the second CropView replaces the
        // first in the container.
        image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
        System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        // Always runs last, so the hosted CropView matches the final fitted image.
        setupCropView();

    }

    /**
     * Inflates the banner layout without attaching it; onAdLoaded adds it to the container only
     * after the ad has loaded. This activity is the listener that receives the load and error
     * callbacks.
     */
    public void initNativeBannerAd() {
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        nativeBannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        adChoicesContainer = nativeBannerAdView.findViewById(R.id.ad_choices_container);

        nativeBannerAd = new NativeBannerAd(this, AppConfig.nativeBannerId);
        nativeBannerAd.setAdListener(this);

        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Must run before setupCropView, because it sets cropContainer. rootLayout starts invisible
     * and is made visible only on done, where it anchors the Snackbar and sets the size of the
     * masked output.
     */
    private void initViews() {
        cropContainer = findViewById(R.id.crop_it);
        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(FreeCropActivity.this);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(FreeCropActivity.this);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(FreeCropActivity.this);
        showImage = findViewById(R.id.show);
        ourImage = findViewById(R.id.our_image);
        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootRelative);
        rootLayout.setVisibility(View.INVISIBLE);
        tvReset = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);
        doneIcon = findViewById(R.id.iv_done);
        tvRotate = findViewById(R.id.tv_rotate);
        rotateIcon = findViewById(R.id.iv_rotate);
        tintIcons();
    }

    /**
     * Sets every button icon and both labels to white. Each click case calls it before tinting its
     * own button, also white.
     */
    private void tintIcons() {
        resetIcon.setColorFilter(getResources().getColor(R.color.white));
        tvReset.setTextColor(getResources().getColor(R.color.white));
        rotateIcon.setColorFilter(getResources().getColor(R.color.white));
        tvRotate.setTextColor(getResources().getColor(R.color.white));
        doneIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                tintIcons();
                resetIcon.setColorFilter(getResources().getColor(R.color.white));
                tvReset.setTextColor(getResources().getColor(R.color.white));

                // Replacing the CropView with a new one in setupCropView leaves the old instance,
                // and the points traced on it, behind.
                ourImage.setImageBitmap(null);
                setupCropView();

                break;
            case R.id.done: {
                tintIcons();
                doneIcon.setColorFilter(getResources().getColor(R.color.white));
                rootLayout.setVisibility(View.VISIBLE);
                // Both masking methods read points.get(0), so an empty trace is stopped here with
                // a prompt and never reaches them.
                if (cropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it",
                            Snackbar.LENGTH_SHORT);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } else {
                    boolean keepMode = cropView.isKeepMode();
                    System.out.println("keepMode" + keepMode);
                    // applyMask first puts the preview into ourImage. processCrop then builds the
                    // result separately after a short delay.
                    applyMask(keepMode);
                    processCrop();
                }
                break;
            }

            case R.id.back: {
                finish();
                break;
            }
            case R.id.rotate: {
                tintIcons();
                rotateIcon.setColorFilter(getResources().getColor(R.color.white));
                tvRotate.setTextColor(getResources().getColor(R.color.white));

                // Each press rotates by a further 90 degrees from the current image, not to an
                // absolute angle. Width and height swap, the image is shrunk to fit the limits
                // from onCreate again, and the crop view is rebuilt to the new size.
                rotation = 90;
                image = rotateBitmap(image, rotation);
                // fit is capped at 1, so rotating only ever shrinks the image. For example,
                // 1000x600 rotated to 600x1000 under limits of 1077x980 gets fit=min(1.795,
                // 0.98)=0.98 and becomes 588x980.
                float fit = Math.min(1f, Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight()));
                image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * fit), (int) (image.getHeight() * fit), true);
                ourImage.setImageBitmap(null);
                setupCropView();
                break;
            }

            case R.id.closeView: {
                closeView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Scans every pixel twice: once row by row for the vertical bounds and once column by column
     * for the horizontal bounds. Any pixel with nonzero alpha counts as visible, and the bitmap is
     * cropped to the box around them. For example, if a 100x80 bitmap has visible pixels only in
     * columns 10..59 and rows 5..44, the result is 50x40 taken from (10,5).
     */
    Bitmap trimTransparent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        int i, j;
        int color;

        // Find the first and last rows holding a visible pixel
        smallY = imgHeight;
        largeY = -1;
        for (i = 0; i < imgHeight; i++) {
            for (j = 0; j < imgWidth; j++) {
                color = bmp.getPixel(j, i);
                // getPixel returns packed ARGB, so the top byte is the alpha.
                int alpha = ((color >> 24) & 0xFF);
                if (alpha > 0) {
                    smallY = (i < smallY) ? i : smallY;
                    largeY = (i > largeY) ? i : largeY;
                }
            }
        }

        // Find the first and last columns holding a visible pixel
        smallX = imgWidth;
        largeX = -1;
        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                color = bmp.getPixel(i, j);
                int alpha = ((color >> 24) & 0xFF);
                if (alpha > 0) {
                    smallX = (i < smallX) ? i : smallX;
                    largeX = (i > largeX) ? i : largeX;
                }
            }
        }

        // The starting values (small = size, large = -1) cross only if no visible pixel was found,
        // so an all-transparent bitmap returns null.
        if (largeX < smallX || largeY < smallY) {
            return null;
        } else {
            // Adds 1 because both bounds are inclusive.
            return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        }
    }

    /**
     * Shows a progress dialog, then does the work 100 ms later through a Handler on the calling
     * thread's looper. This lets the dialog be drawn before the blocking pixel scans run on that
     * same thread.
     */
    private void processCrop() {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Processing image...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EraseActivity.resultBitmap = createMaskedBitmap(rootLayout);
                // resultBitmap becomes null when no visible pixel survived the mask.
                EraseActivity.resultBitmap = trimTransparent(EraseActivity.resultBitmap);
                if (fromEdit) {
                    setResult(RESULT_OK);
                } else {
                    try {
                        Intent intent = new Intent(FreeCropActivity.this, EraseActivity.class);
                        // Request code 1025 is matched in onActivityResult, which finishes this
                        // activity when EraseActivity returns RESULT_OK.
                        startActivityForResult(intent, 1025);
                        showInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The crop view is rebuilt on both paths, so coming back to this screen starts
                // with a fresh CropView.
                ourImage.setImageBitmap(null);
                setupCropView();
                progressDialog.dismiss();
                // In fromEdit mode the result was already set above, so finishing here hands
                // RESULT_OK to the caller.
                if (fromEdit) {
                    finish();
                }
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or any other request code, leaves this screen open for another crop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1025) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Draws the traced path, softened by a 40px blur, onto a canvas the size of the view. As in
     * applyMask, SRC_IN then keeps the image only where the path painted alpha, SRC_OUT only where
     * it did not.
     */
    private Bitmap createMaskedBitmap(View view) {
        // The output takes the view's size, not the image's. The image is drawn at the top-left,
        // so any area beyond it stays transparent and is later removed by trimTransparent.
        Bitmap output = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path starts at the first traced point, not at the corner.
        path.moveTo(cropView.points.get(0).x, cropView.points.get(0).y);
        // Index 0 repeats the moveTo point. The paint keeps its default FILL style, and filling an
        // open contour closes it implicitly, so the traced outline is filled as a shape.
        for (int i = 0; i < cropView.points.size(); i++) {
            path.lineTo(cropView.points.get(i).x, cropView.points.get(i).y);
        }
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(
                cropView.isKeepMode() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        // The blur mask softens the path's alpha at its edges, so the image edge fades over about
        // 40px instead of cutting off hard.
        canvas.drawBitmap(image, 0, 0, paint);
        return output;
    }

    /**
     * Builds a screen-sized preview using the same path, blur and transfer mode as
     * createMaskedBitmap, and shows it in ourImage. Neither image nor the traced points are
     * changed.
     */
    public void applyMask(boolean keepMode) {
        Bitmap refit = Bitmap.createBitmap(screenWidth, screenHeight, image.getConfig());
        Canvas canvas = new Canvas(refit);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(cropView.points.get(0).x, cropView.points.get(0).y);
        for (int i = 0; i < cropView.points.size(); i++) {
            path.lineTo(cropView.points.get(i).x, cropView.points.get(i).y);
        }
        System.out.println("points" + cropView.points.size());
        // The path paints alpha into the empty canvas first, so the image drawn next with SRC_IN
        // or SRC_OUT is clipped by that alpha.
        canvas.drawPath(path, paint);

        if (keepMode) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(image, 0, 0, paint);
        ourImage.setImageBitmap(refit);
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // createBitmap with a matrix shifts the rotated bounds into a new bitmap, so a 90 degree
        // turn swaps width and height; filter=true smooths the resampling.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Sizes the container to the current image's pixels before adding a new CropView for that
     * image. removeAllViews drops any earlier CropView along with its trace.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        params.height = image.getHeight();
        params.width = image.getWidth();
        cropContainer.setLayoutParams(params);

        cropView = new CropView(this, image);
        cropContainer.removeAllViews();
        cropContainer.addView(cropView);
    }

    /**
     * The ad manager uses the application context. Its listener starts a new load after every
     * close, so a later showInterstitialAd can find a loaded ad.
     */
    private AdManager createAdManager() {
        AdManager adManager = new AdManager(getApplicationContext());
        adManager.setAdUnitId(AppConfig.adManagerId);
        adManager.setAdListener(new AdManagerListener() {

            @Override
            public void onAdLoaded() {
            }

            // Each closed interstitial starts loading the next one.
            @Override
            public void onAdClosed() {
                requestAds();
            }

            @Override
            public void onAdClicked() {
            }


        });
        return adManager;
    }

    private void requestAds() {
        adManager.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Shows nothing when interstitials are off (adManager is null) or when no ad has loaded
        // yet, so the crop flow never waits for an ad.
        if (adManager != null && adManager.isLoaded()) {
            adManager.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("loglog", "onError: error" + adError.getErrorCode() + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores load callbacks for any ad other than the current banner, including those
        // arriving after onDestroy has cleared it.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }

        // Together with the adChoicesView null check, this makes repeated loads reuse the same
        // views instead of adding duplicates.
        if (!adShown) {
            adShown = true;
            nativeBannerAdContainer.addView(nativeBannerAdView);
        }

        // Clears any earlier view registration before AppConfig.inflateNativeBannerAd binds the
        // views again.
        nativeBannerAd.unregisterView();

        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeBannerAd,
                    true);
            adChoicesContainer.addView(adChoicesView, 0);
        }

        AppConfig.inflateNativeBannerAd(nativeBannerAd, nativeBannerAdView, this);

        // The listener only logs which component was pressed and returns false, so the touch still
        // reaches the ad's own handling.
        nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d("loglog", "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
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
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd = null;
        }
        super.onDestroy();
    }
}
