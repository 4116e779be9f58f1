/*
 * Posted by UndoTask to the UI thread; calls undo on the activity's eraseView.
 */
package fenvivik.photoeditor.birdphotoeditor.activity;

class UndoRunnable implements Runnable {
    final UndoTask task;

    UndoRunnable(UndoTask task) {
       this.task = task;
    }

    public void run() {
        this.task.activity.eraseView.undo();
    }
}
