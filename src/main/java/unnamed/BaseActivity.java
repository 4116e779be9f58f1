package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every activity of the app.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Asks for a permission, first explaining it in a dialog when Android says a rationale
     * should be shown.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // This is true only after an earlier denial without "don't ask again". A first request
        // goes straight to the system dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is made only on OK. The result comes back to
                            // onRequestPermissionsResult with requestCode.
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
