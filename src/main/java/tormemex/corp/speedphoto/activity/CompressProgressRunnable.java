/*
 * Sets the compress screen's progress message to the current index over the number of selected
 * paths, for example "3 / 10".
 */
package tormemex.corp.speedphoto.activity;

class CompressProgressRunnable implements Runnable {

    final Activity_Compress activity;

    CompressProgressRunnable(Activity_Compress activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressDialog.setMessage(this.activity.nextIndex + " / "
                + this.activity.selectedPaths.size());
    }

}
