/*
 * Reacts to a broadcast by asking the HomeActivity it was built with to ensure token registration,
 * and does so only while the network is available.
 */
package fenvivik.photoeditor.birdphotoeditor.Glob;

import android.content.Context;
import android.content.Intent;

import fenvivik.photoeditor.birdphotoeditor.activity.HomeActivity;

import unnamed.AppUtils;
import unnamed.BaseBroadcastReceiver;

public class ConnectivityChangeReceiver extends BaseBroadcastReceiver {
    Context hostContext;

    /**
     * With this constructor hostContext stays null, so onReceive never reaches HomeActivity.
     */
    public ConnectivityChangeReceiver() {
    }

    public ConnectivityChangeReceiver(Context context) {
        hostContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isNetworkAvailable(context)
                && hostContext instanceof HomeActivity)
            ((HomeActivity) hostContext).ensureTokenRegistration();
    }
}
