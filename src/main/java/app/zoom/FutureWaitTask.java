/*
 * Settles one zoom request. After the future finishes, it records the applied zoom on success,
 * clears the activity's in-flight flag and lets the activity send any pending zoom. All of this
 * happens only while the activity still uses the same camera.
 */
package app.zoom;

import com.example.zoomhundred.MainActivity;

import com.google.common.util.concurrent.ListenableFuture;

import capture.Camera;

import checks.Preconditions;

/** Waits for a zoom request on a camera and then applies any zoom queued meanwhile. */
public final class FutureWaitTask implements Runnable {
    public final MainActivity activity;
    public final Camera camera;
    public final ListenableFuture<?> future;
    public final float zoom;

    public FutureWaitTask(MainActivity mainActivity, Camera cam, ListenableFuture<?> future, float zoom) {
        this.activity = mainActivity;
        this.camera = cam;
        this.future = future;
        this.zoom = zoom;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Preconditions.checkNotNullParameter(mainActivity, "this$0");
        Camera cam = this.camera;
        Preconditions.checkNotNullParameter(cam, "$cam");
        ListenableFuture<?> request = this.future;
        Preconditions.checkNotNullParameter(request, "$future");
        // If the activity switched cameras before this ran, nothing happens, and
        // zoomRequestInFlight is left as it is.
        if (mainActivity.camera == cam) {
            try {
                // get() blocks until the request finishes; only a successful request updates
                // appliedZoom.
                request.get();
                mainActivity.appliedZoom = this.zoom;
                mainActivity.zoomRequestInFlight = false;
                if (mainActivity.pendingZoom == null || mainActivity.camera != cam) {
                    return;
                }
            } catch (Exception e) {
                // A failed request still clears the flag and lets a queued zoom be sent.
                mainActivity.zoomRequestInFlight = false;
                if (mainActivity.pendingZoom == null || mainActivity.camera != cam) {
                    return;
                }
            } catch (Throwable th) {
                mainActivity.zoomRequestInFlight = false;
                if (mainActivity.pendingZoom != null && mainActivity.camera == cam) {
                    mainActivity.applyPendingZoom(cam);
                }
                // Errors that are not Exceptions get the same cleanup and are then rethrown.
                throw th;
            }
            mainActivity.applyPendingZoom(cam);
        }
    }
}
