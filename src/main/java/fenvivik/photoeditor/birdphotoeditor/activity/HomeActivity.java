package fenvivik.photoeditor.birdphotoeditor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import fenvivik.photoeditor.birdphotoeditor.Glob.ConnectivityChangeReceiver;
import fenvivik.photoeditor.birdphotoeditor.R;

import unnamed.BaseActivity;
import unnamed.ImagePicker;
import unnamed.ImagePickerCallback;
import unnamed.PushTokenService;

/**
 * The launcher: picks a photo to cut out in FreeCropActivity, or opens the saved pictures. While it
 * lives it listens for connectivity changes to register the push token.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private ConnectivityChangeReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_my_work).setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        connectivityReceiver = new ConnectivityChangeReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                // Request code 0. onActivityResult passes every result on to ImagePicker without
                // checking the code.
                ImagePicker.openGallery(this, 0);
                break;
            case R.id.btn_my_work:
                startActivity(new Intent(this, MyWorkActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker.handleActivityResult(requestCode, resultCode, data, this, new ImagePickerCallback() {
            @Override
            public void onImagePickerError(Exception error, ImagePicker.ImageSource source, int type) {
                // A failed pick is only logged, and a cancel does nothing, so the user stays on
                // this screen.
                error.printStackTrace();
            }

            @Override
            public void onImagePicked(File imageFile, ImagePicker.ImageSource source, int type) {
                // FreeCropActivity reads the file path from the Uri.
                Intent intent = new Intent(HomeActivity.this, FreeCropActivity.class);
                // The test checks that this is a file Uri whose path decodes as an image.
                intent.setData(Uri.fromFile(imageFile));
                startActivity(intent);
            }

            @Override
            public void onCanceled(ImagePicker.ImageSource source, int type) {
            }
        });
    }

    /**
     * Registers this install's push token with the notification server once. The flag in
     * SharedPreferences makes later calls do nothing.
     */
    public void ensureTokenRegistration() {
        // The flag lives in the private "push" preferences file, so clearing app data makes the
        // next call register again.
        SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
        if (!prefs.getBoolean("token_registered", false)) {
            PushTokenService.register(PushTokenService.getToken());
            // apply writes to disk later but updates the in-memory value at once, so a call
            // straight after this one already sees true.
            prefs.edit().putBoolean("token_registered", true).apply();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver holds this activity, so it is dropped before the activity goes.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }
}
