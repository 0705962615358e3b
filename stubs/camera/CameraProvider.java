// Stand-in for the camera library's process camera provider: lists three simulated cameras and binds one.
package camera;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import capture.Camera;
import capture.CameraSelector;
import session.CameraInfo;

public final class CameraProvider {
    private static CameraProvider instance;

    private final List<CameraInfoWrapper> cameras = new ArrayList<>();
    private Camera bound;

    private CameraProvider() {
        // Always lists these three fixed cameras, whatever device the code runs on, whereas a real
        // camera provider lists the device's own cameras.
        cameras.add(new CameraInfoWrapper(new CameraInfo("0", 1, new float[]{4.3f}, 6.4f, 4.8f, 1f, 8f, true)));
        cameras.add(new CameraInfoWrapper(new CameraInfo("1", 1, new float[]{13f}, 6.4f, 4.8f, 1f, 4f, true)));
        cameras.add(new CameraInfoWrapper(new CameraInfo("2", 0, new float[]{2.7f}, 4.8f, 3.6f, 1f, 2f, false)));
    }

    public static synchronized CameraProvider getInstance(Context c) {
        if (instance == null) {
            instance = new CameraProvider();
        }
        return instance;
    }

    public List getAvailableCameraInfos() {
        return new ArrayList<>(cameras);
    }

    // Binds the first camera the selector keeps, replacing the camera bound before.
    public synchronized Camera bindToLifecycle(Activity owner, CameraSelector selector, Object... useCases) {
        List kept = selector.filter(getAvailableCameraInfos());
        if (kept == null || kept.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        Camera next = new Camera((CameraInfoWrapper) kept.get(0), owner, useCases);
        if (bound != null) {
            bound.unbind();
        }
        bound = next;
        return next;
    }

    public synchronized void unbindAll() {
        if (bound != null) {
            bound.unbind();
            bound = null;
        }
    }
}
