/*
 * Worker-thread job for Undo: posts an UndoRunnable to the UI thread, sleeps 500 ms, then
 * dismisses the progress dialog even if the sleep throws.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

import android.app.ProgressDialog;

class UndoTask implements Runnable {
    final EraseActivity activity;
    final ProgressDialog dialog;

    UndoTask(EraseActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.dialog = progressDialog;
    }

    public void run() {
        try {
            this.activity.runOnUiThread(new UndoRunnable(this));
            Thread.sleep(500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dialog.dismiss();
    }
}
