// Stand-in for the camera library's bound camera: renders a synthetic scene at 10 fps and takes its controls.
package capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import camera.CameraInfoWrapper;
import session.CameraInfo;

public final class Camera {
    /**
     * Frames are drawn from a fixed test scene at 320×240 every 100 ms, unlike a real camera,
     * whose frames come from its sensor.
     */
    private static final long FRAME_MS = 100L;
    private static final int FRAME_W = 320;
    private static final int FRAME_H = 240;
    // Sensor width / focal length of the main back camera: its 1x view is one scene unit wide.
    private static final float MAIN_VIEW = 6.4f / 4.3f;

    private final CameraInfoWrapper info;
    private final CameraInfo chars;
    private final Activity owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = this::frame;
    private final AtomicBoolean analysisBusy = new AtomicBoolean();
    private Preview preview;
    private ImageAnalysis analysis;
    private ImageCapture capture;

    private boolean bound;
    private final List<SettableFuture<Void>> zoomFutures = new ArrayList<>();
    private final List<Float> zoomRequests = new ArrayList<>();
    private float zoom;
    private float focusDistance;
    private Integer iso;
    private Long exposureNanos;
    private int kelvin;
    private float ev;
    private float tint;
    private boolean desaturate;

    // Attaches the use cases (any order) and starts the frame loop. Called by the provider.
    public Camera(CameraInfoWrapper info, Activity owner, Object[] useCases) {
        this.info = info;
        this.chars = info.characteristics;
        this.owner = owner;
        this.zoom = chars.minZoomRatio;
        if (useCases != null) {
            for (Object u : useCases) {
                if (u == null) {
                    continue;
                }
                if (u instanceof Preview && preview == null) {
                    preview = (Preview) u;
                } else if (u instanceof ImageAnalysis && analysis == null) {
                    analysis = (ImageAnalysis) u;
                } else if (u instanceof ImageCapture && capture == null) {
                    capture = (ImageCapture) u;
                } else {
                    throw new IllegalArgumentException("Unsupported or repeated use case: " + u);
                }
            }
        }
        bound = true;
        if (capture != null) {
            capture.camera = this;
        }
        handler.post(frameTask);
    }

    // Stops the frame loop, detaches the capture use case and fails waiting zoom requests.
    public void unbind() {
        List<SettableFuture<Void>> waiting;
        synchronized (this) {
            if (!bound) {
                return;
            }
            bound = false;
            waiting = new ArrayList<>(zoomFutures);
            zoomFutures.clear();
            zoomRequests.clear();
        }
        handler.removeCallbacks(frameTask);
        if (capture != null && capture.camera == this) {
            capture.camera = null;
        }
        for (SettableFuture<Void> f : waiting) {
            f.setException(new IllegalStateException("Camera is closed"));
        }
    }

    public ListenableFuture<Void> setZoomRatio(float r) {
        SettableFuture<Void> f = SettableFuture.create();
        synchronized (this) {
            if (bound) {
                zoomFutures.add(f);
                zoomRequests.add(r);
                return f;
            }
        }
        f.setException(new IllegalStateException("Camera is not active"));
        return f;
    }

    public synchronized float getZoomRatio() {
        return zoom;
    }

    public CameraInfoWrapper getCameraInfo() {
        return info;
    }

    public synchronized void setFocusDistance(float dioptres) {
        focusDistance = Math.max(0f, dioptres);
    }

    public synchronized float getFocusDistance() {
        return focusDistance;
    }

    // Both null = auto exposure; ignored by a camera without manual exposure.
    public synchronized void setManualExposure(Integer iso, Long exposureNanos) {
        this.iso = iso;
        this.exposureNanos = exposureNanos;
    }

    public synchronized void setWhiteBalanceKelvin(int kelvin) {
        this.kelvin = kelvin;
    }

    public synchronized void setExposureCompensation(float ev) {
        this.ev = ev;
    }

    public synchronized void setTint(float tint) {
        this.tint = tint;
    }

    public synchronized void setDesaturate(boolean d) {
        this.desaturate = d;
    }

    private void frame() {
        synchronized (this) {
            if (!bound) {
                return;
            }
        }
        if (owner != null && owner.isDestroyed()) {
            unbind();
            return;
        }
        handler.postDelayed(frameTask, FRAME_MS);
        completeZoomRequests();
        int[] pixels = render(FRAME_W, FRAME_H, false);
        PreviewView view = preview != null ? preview.view : null;
        if (view != null) {
            view.setFrame(Bitmap.createBitmap(pixels, FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888));
        }
        if (analysis != null) {
            Executor ex = analysis.executor;
            ImageAnalysis.Analyzer analyzer = analysis.analyzer;
            // Only the latest frame is kept: none is sent while the analyzer still holds one.
            if (ex != null && analyzer != null && analysisBusy.compareAndSet(false, true)) {
                ImageProxy image = new ImageProxy(FRAME_W, FRAME_H, luminance(pixels));
                try {
                    ex.execute(() -> {
                        try {
                            analyzer.analyze(image);
                        } finally {
                            analysisBusy.set(false);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    analysisBusy.set(false);
                }
            }
        }
    }

    private void completeZoomRequests() {
        List<SettableFuture<Void>> futures;
        List<Float> ratios;
        synchronized (this) {
            futures = new ArrayList<>(zoomFutures);
            ratios = new ArrayList<>(zoomRequests);
            zoomFutures.clear();
            zoomRequests.clear();
        }
        for (int i = 0; i < futures.size(); i++) {
            float r = ratios.get(i);
            if (r >= chars.minZoomRatio && r <= chars.maxZoomRatio) {
                synchronized (this) {
                    zoom = r;
                }
                futures.get(i).set(null);
            } else {
                futures.get(i).setException(new IllegalArgumentException("Requested zoomRatio " + r
                        + " is not within valid range [" + chars.minZoomRatio + " , " + chars.maxZoomRatio + "]"));
            }
        }
    }

    private static byte[] luminance(int[] pixels) {
        byte[] y = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int v = Math.round(0.299f * ((p >> 16) & 255) + 0.587f * ((p >> 8) & 255) + 0.114f * (p & 255));
            y[i] = (byte) Math.min(255, v);
        }
        return y;
    }

    // Renders the scene as this camera sees it now: field of view, zoom, exposure, colour settings.
    public int[] render(int w, int h, boolean flash) {
        float z;
        Integer isoNow;
        Long expNow;
        int k;
        float evNow;
        float tintNow;
        boolean grey;
        synchronized (this) {
            z = zoom;
            isoNow = iso;
            expNow = exposureNanos;
            k = kelvin;
            evNow = ev;
            tintNow = tint;
            grey = desaturate;
        }
        float gain = 1f;
        if (chars.manualExposureSupported && isoNow != null && expNow != null) {
            gain = (isoNow / 100f) * (expNow / 16_666_667f);
        }
        gain *= (float) Math.pow(2.0, evNow);
        if (flash) {
            gain *= 1.6f;
        }
        float rMul = gain;
        float gMul = gain * (1f - 0.3f * tintNow);
        float bMul = gain;
        if (k != 0) {
            // Lower kelvin renders warmer: red up, blue down (relative to 5500 K).
            float warm = (float) Math.sqrt(5500f / k);
            rMul *= warm;
            bMul /= warm;
        }
        float viewWidth = (chars.sensorWidthMm / chars.focalLengths[0]) / MAIN_VIEW / z;
        float step = viewWidth / w;
        int[] out = new int[w * h];
        int i = 0;
        for (int py = 0; py < h; py++) {
            float sy = (py + 0.5f - h / 2f) * step;
            for (int px = 0; px < w; px++) {
                float sx = (px + 0.5f - w / 2f) * step;
                int c = scene(sx, sy);
                float r = ((c >> 16) & 255) * rMul;
                float g = ((c >> 8) & 255) * gMul;
                float b = (c & 255) * bMul;
                if (grey) {
                    float l = 0.299f * r + 0.587f * g + 0.114f * b;
                    r = l;
                    g = l;
                    b = l;
                }
                out[i++] = 0xFF000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
        return out;
    }

    private static int clamp(float v) {
        return v <= 0f ? 0 : v >= 255f ? 255 : (int) (v + 0.5f);
    }

    // The fixed scene, centred at 0: light/dark rings, a grid of thin lines, three colour disks,
    // a spoke star in the middle and a fine checker texture that only resolves when zoomed in.
    private static int scene(float x, float y) {
        if (inDisk(x, y, 0.30f, -0.20f)) {
            return 0xD03020;
        }
        if (inDisk(x, y, -0.30f, -0.20f)) {
            return 0x30B040;
        }
        if (inDisk(x, y, 0f, 0.28f)) {
            return 0x3050D0;
        }
        float gx = Math.abs(x * 10f - Math.round(x * 10f));
        float gy = Math.abs(y * 10f - Math.round(y * 10f));
        if (gx < 0.02f || gy < 0.02f) {
            return 0x202020;
        }
        float r2 = x * x + y * y;
        if (r2 < 0.06f * 0.06f) {
            int spoke = (int) Math.floor((Math.atan2(y, x) + Math.PI) / (Math.PI / 18.0));
            return (spoke & 1) == 0 ? 0xF0F0F0 : 0x101010;
        }
        int ring = (int) (Math.sqrt(r2) / 0.05f);
        int base = (ring & 1) == 0 ? 0xD2C8B4 : 0x464B5A;
        int d = ((((int) Math.floor(x * 250f)) + ((int) Math.floor(y * 250f))) & 1) == 0 ? 12 : -12;
        int r = ((base >> 16) & 255) + d;
        int g = ((base >> 8) & 255) + d;
        int b = (base & 255) + d;
        return (r << 16) | (g << 8) | b;
    }

    private static boolean inDisk(float x, float y, float cx, float cy) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy < 0.05f * 0.05f;
    }
}
