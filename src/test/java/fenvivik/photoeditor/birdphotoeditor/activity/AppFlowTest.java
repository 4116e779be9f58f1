/*
 * Drives the real activities under Robolectric. Where one screen would start another, the test
 * reads the started intent from the shadow and builds the next activity with it, or feeds a result
 * back by hand. PushTokenService.registeredTokens is static, so it is emptied before the test that
 * counts it.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import fenvivik.photoeditor.birdphotoeditor.R;
import unnamed.PushTokenService;

/** The app's screens from the start, through the activities as they are joined. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    static final String PKG = "fenvivik.photoeditor.birdphotoeditor";

    /** Writes a 40x30 PNG of one colour. */
    static File png(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // mkdirs lets a file be placed in MyWork before any save has created the folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File dir(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void startPicksPhotoIntoFreeCropOrOpensMyWork() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        File photo = png(new File(home.getCacheDir(), "photo.png"), Color.RED);
        // The picker request is answered with RESULT_OK and a file Uri to the PNG just written;
        // HomeActivity must then start FreeCropActivity with a file Uri that decodes.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("file", crop.getData().getScheme());
        assertNotNull(BitmapFactory.decodeFile(crop.getData().getPath()));
        home.findViewById(R.id.btn_my_work).performClick();
        assertEquals(MyWorkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkUpRegistersTokenOnce() {
        PushTokenService.registeredTokens.clear();
        // onCreate registers the connectivity receiver, so the broadcasts sent below reach it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        connectivityChanged();
        assertTrue(PushTokenService.registeredTokens.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        connectivityChanged();
        // The second broadcast on a connected network finds the token_registered flag already set,
        // so the count stays at one.
        connectivityChanged();
        assertEquals(1, PushTokenService.registeredTokens.size());
    }

    static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues the broadcast on the main looper; idling it delivers the broadcast
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundDoneSavesIntoMyWorkAndCloses() throws Exception {
        File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.png"), Color.BLUE);
        BackgroundEditActivity bg = Robolectric.buildActivity(BackgroundEditActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        bg.findViewById(R.id.iv_done).performClick();
        ShadowActivity.IntentForResult save = shadowOf(bg).getNextStartedActivityForResult();
        assertEquals(OtherEditActivity.class.getName(), save.intent.getComponent().getClassName());
        // Done starts OtherEditActivity for a result with request code 100, so the editor can
        // close after the save.
        assertEquals(100, save.requestCode);
        // OtherEditActivity reads the static BackgroundEditActivity.renderedBitmap, not anything
        // in the intent.
        OtherEditActivity other = Robolectric.buildActivity(OtherEditActivity.class, save.intent).setup().get();
        other.findViewById(R.id.btn_save).performClick();
        assertTrue(other.isFinishing());
        // setup runs onResume, which refills the static imagePaths from MyWork.
        Robolectric.buildActivity(MyWorkActivity.class).setup();
        assertEquals(1, MyWorkActivity.imagePaths.size());
        // The saved picture is expected at 320 pixels wide, not the 40 of the source PNG.
        assertEquals(320, BitmapFactory.decodeFile(MyWorkActivity.imagePaths.get(0)).getWidth());
        // The result code set before finish is passed back by hand, and BackgroundEditActivity
        // must finish on it.
        shadowOf(bg).receiveResult(save.intent, shadowOf(other).getResultCode(), null);
        assertTrue(bg.isFinishing());
    }

    @Test
    public void myWorkTapOpensFullImageWhichShares() throws Exception {
        File older = png(new File(dir("MyWork"), "a.png"), Color.GREEN);
        png(new File(dir("MyWork"), "b.png"), Color.RED);
        // A time of 1000 ms after the epoch makes b.png newer, so the newest-first sort puts b at
        // 0 and a at 1.
        older.setLastModified(1000);
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = work.findViewById(R.id.grid_my_work);
        // Position 1 is a.png; FullImageActivity gets only the position and reads the path from
        // imagePaths, hence the green pixel.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, open).setup().get();
        ImageView image = full.findViewById(R.id.img_share);
        assertEquals(Color.GREEN, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

        full.findViewById(R.id.whatsapp_ll).performClick();
        // Without a package named com.whatsapp, the tap only shows a toast and starts nothing.
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(full.getPackageManager()).installPackage(info);
        full.findViewById(R.id.whatsapp_ll).performClick();
        Intent send = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out as a content Uri under the app's own authority, PKG plus
        // ".provider".
        assertEquals("content", stream.getScheme());
        assertEquals(PKG + ".provider", stream.getAuthority());

        full.findViewById(R.id.more_ll).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(full).getNextStartedActivity().getAction());
        full.findViewById(R.id.back).performClick();
        assertTrue(full.isFinishing());
    }
}
