/*
 * Posted by RedoTask to the UI thread; calls redo on the activity's eraseView.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

class RedoRunnable implements Runnable {
   final RedoTask task;

    RedoRunnable(RedoTask task) {
        this.task = task;
    }

    public void run() {
        this.task.activity.eraseView.redo();
    }
}
