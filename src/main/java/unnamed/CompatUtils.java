/*
 * Static pass-throughs to ContextCompat; checkSelfPermission answers
 * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Hands on to the support library's ContextCompat.
 */
public class CompatUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
