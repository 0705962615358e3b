/*
 * Drives the camera screen. onCreate wires every touch and click listener to this activity; camera
 * permission then leads to onCameraPermissionGranted, which builds the lens list and binds
 * preview, capture and analysis together. Zoom runs from 1× to 100×: the camera takes up to the
 * lens's own maximum, and the preview is scaled and panned for the rest. Listener and task classes
 * share state through this activity's public fields. UI work runs through the main-looper handler,
 * while frame analysis and capture callbacks run on one camera executor. Pro settings are replaced
 * as whole objects, which refreshUi detects so it can rebuild an open panel.
 */
package com.example.zoomhundred;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.camera.controls.CameraSettingsFragment;
import app.camera.controls.SettingsClickListener;
import app.zoom.ActionRunner;
import app.zoom.ActivityCallbacks;
import app.zoom.CameraCandidate;
import app.zoom.CandidateFilter;
import app.zoom.ClickAction;
import app.zoom.DelayedAction;
import app.zoom.DelayedActionTask;
import app.zoom.DelayedCapture;
import app.zoom.FutureWaitTask;
import app.zoom.GestureTouchListener;
import app.zoom.InsetsPaddingListener;
import app.zoom.LensOption;
import app.zoom.LongClickListener;
import app.zoom.MainClickListener;
import app.zoom.OrientationListener;
import app.zoom.PhotoSaver;
import app.zoom.SensorListener;
import app.zoom.SettingsHandler;
import app.zoom.TouchZone;
import app.zoom.ZoomSliderListener;
import base.BaseActivity;
import camera.CameraInfoWrapper;
import camera.CameraProvider;
import capture.Camera;
import capture.CameraSelector;
import capture.ImageAnalysis;
import capture.ImageCapture;
import capture.ImageProxy;
import capture.Preview;
import com.example.zoomhundred.overlay.ExtremeZoomOverlayView;
import com.google.android.material.button.MaterialButton;
import com.google.common.util.concurrent.ListenableFuture;
import compat.CameraInfos;
import compat.InsetsCompat;
import databinding.MainActivityBinding;
import device.DeviceCapability;
import model.GridMode;
import model.ImageFormat;
import model.Preset;
import model.ProSettings;
import model.WhiteBalanceMode;
import output.CameraHandle;
import sensor.LightSensorState;
import session.CameraInfo;
import util.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The camera screen: preview with extreme digital zoom, overlays, pro settings and capture. */
public final class MainActivity extends BaseActivity {
    public static final float MAX_ZOOM = 100.0f;
    /**
     * Must stay in ascending order: onBottomSwipe takes the first stop above the zoom when going
     * up and the last one below it when going down.
     */
    public static final float[] QUICK_STOPS = {1.0f, 2.0f, 5.0f, 10.0f, 20.0f, 50.0f, 100.0f};
    /**
     * Amounts added to panX or panY per pan step. Pan is clamped to -1..1, so 0.5 moves a quarter
     * of the whole range.
     */
    public static final float[] PAN_STEPS = {0.1f, 0.25f, 0.5f};
    /**
     * Focus distances used in order by one bracketing run, one photo each.
     */
    public static final float[] FOCUS_DISTANCES = {0.0f, 0.5f, 1.0f, 2.0f, 4.0f};

    /** Holds the running zoom animation, or null. */
    public static final class ZoomAnimation {
        public Object animator;
    }

    /**
     * Main-looper handler: delayed tasks, zoom completion and status hiding all run on it, and
     * onDestroy empties it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MainActivityBinding binding;
    public ProSettings proSettings;
    public ExecutorService cameraExecutor;
    public LightSensorState antiShake;
    public final DeviceCapability deviceCapability = new DeviceCapability();
    public final List<LensOption> lenses = new ArrayList<>();
    public final List<Preset> presets = new ArrayList<>();
    public CameraSettingsFragment settingsFragment;
    public int lensIndex;
    public float lensMaxZoom = 1.0f;
    public Camera camera;
    public ImageCapture imageCapture;
    /**
     * Directory photos are written into; set once in onCreate.
     */
    public File outputTarget;
    /**
     * Counter added to file names, so two photos taken in the same millisecond still get different
     * names.
     */
    public int photoCount;
    public boolean flashOn;
    public boolean heatHazeOn;
    /**
     * Per-cell means of the last analyzed frame for the heat-haze map; null makes the next frame
     * show no change.
     */
    public float[] hazePrevious;
    public OrientationListener orientationListener;
    public final SensorListener gyroListener = new SensorListener(0, this);

    // Zoom and pan
    public float currentZoom = 1.0f;
    /**
     * Last zoom ratio known to be on the camera; a request equal to it is not sent.
     */
    public float appliedZoom = 1.0f;
    /**
     * Ratio toggleZoom goes to from 1×; zooming out from a higher ratio stores that ratio here.
     */
    public float toggleTarget = 10.0f;
    /**
     * Newest camera zoom held back while a request is running; only the latest value is kept.
     */
    public Float pendingZoom;
    /**
     * Set by sendZoom so that further requests wait in pendingZoom instead of reaching the camera;
     * bindCurrentLens clears it for a new camera.
     */
    public boolean zoomRequestInFlight;
    public final ZoomAnimation zoomAnimation = new ZoomAnimation();
    public float panX;
    public float panY;
    public int panStepIndex;

    // Touch state read and written by the gesture listeners
    public TouchZone touchZone = TouchZone.NONE;
    public float downX, downY, downZoom;
    public int maxPointerCount;
    public boolean longPressPending, longPressActive;
    public long lastTapTime;
    public float trackOffsetX, trackOffsetY;
    public float panelDownX, panelDownY;
    public boolean panelOpen;
    public float zoomButtonDownX, zoomButtonDownY, zoomButtonStartZoom;
    public boolean zoomButtonLongPressed, zoomButtonDragged;
    public float actionButtonDownX, actionButtonDownY;
    public boolean actionButtonHandled, actionBlocked, holdActive;
    /** The running hold was started by the shutter's long press: it ends after its photo. */
    public boolean shutterHold;
    public boolean statusVisible, doubleTapHintShown;
    public boolean paused, orientationPending;
    public int topBarPaddingTop, topBarHeight;
    /**
     * Kept as fields so the same instance can be removed from the handler before it is posted
     * again.
     */
    public final DelayedActionTask longPressRunnable = new DelayedActionTask(this, 0);
    public final DelayedActionTask actionButtonLongPress = new DelayedActionTask(this, 1);
    public final DelayedActionTask zoomButtonLongPress = new DelayedActionTask(this, 2);
    public final DelayedActionTask statusHideTask = new DelayedActionTask(this, 3);

    // Gyroscope
    public long lastGyroTimestamp, steadySince, lastDriftUpdate;
    public float gyroDriftX, gyroDriftY, gyroMagnitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings load first: the anti-shake detector below reads its threshold, and refreshUi
        // reads the rest.
        proSettings = ProSettings.load(this);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // Lays content behind the system bars; shouldApplyInsets checks for this same flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        cameraExecutor = Executors.newSingleThreadExecutor();
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so photos fall back
        // to a Pictures folder in internal storage.
        outputTarget = pictures != null ? pictures : new File(getFilesDir(), "Pictures");
        outputTarget.mkdirs();
        // onSteady is the callback run when this detector finds the phone still.
        antiShake = new LightSensorState(this, handler, proSettings.shakeThreshold, 1000L, new SettingsHandler(this, 2), this::onSteady);

        MainActivityBinding b = binding;
        // Every touch listener reads and writes the touch-state fields of this activity; only the
        // mode number differs per view.
        b.touchSurface.setOnTouchListener(new GestureTouchListener(0, this));
        b.holdButton.setOnTouchListener(new GestureTouchListener(1, this));
        b.settingsPanel.setClickable(true);
        b.settingsPanel.setOnTouchListener(new GestureTouchListener(2, this));
        b.zoomButton.setOnTouchListener(new GestureTouchListener(3, this));
        b.zoomButton.setOnClickListener(new MainClickListener(this, 0));
        b.actionButton.setOnTouchListener(new GestureTouchListener(4, this));
        b.lensButton.setOnClickListener(new MainClickListener(this, 1));
        b.flashButton.setOnClickListener(new MainClickListener(this, 2));
        b.settingsButton.setOnClickListener(new MainClickListener(this, 3));
        b.infoButton.setOnClickListener(new MainClickListener(this, 4));
        b.hudButton.setOnClickListener(new MainClickListener(this, 5));
        b.resetButton.setOnClickListener(new MainClickListener(this, 6));
        b.zoomSlider.changeListeners.add(new ZoomSliderListener(this));
        // Array position is the ActionRunner mode, so reordering these views changes the action
        // each button runs; startHoldAction uses mode 9 separately.
        View[] actionViews = {b.shortcutButton, b.stepButton, b.panLeft, b.panUp, b.panCenter, b.panDown, b.panRight, b.menuButton, b.extraButton};
        for (int i = 0; i < actionViews.length; i++) {
            actionViews[i].setOnClickListener(new ClickAction(0, new ActionRunner(this, i)));
        }
        b.zoomLabel.setOnLongClickListener(new LongClickListener(this));
        setUpPresets();

        orientationListener = new OrientationListener(this);
        orientationListener.enable();
        topBarPaddingTop = b.topBar.getPaddingTop();
        topBarHeight = b.topBar.getLayoutParams().height;
        InsetsPaddingListener insets = new InsetsPaddingListener(this, b.topBar.getPaddingLeft(), b.topBar.getPaddingRight(), b.topBar.getPaddingBottom());
        // Wraps the platform insets for InsetsPaddingListener and returns its unwrapped result;
        // the top bar's own left, right and bottom padding serve as the base.
        b.topBar.setOnApplyWindowInsetsListener((view, windowInsets) -> insets.onApplyWindowInsets(view, new InsetsCompat(windowInsets)).impl);
        b.hintView.setText(R.string.hint_gestures);
        handler.postDelayed(new DelayedActionTask(this, 5), 4000L);
        refreshUi();

        // If permission is already held, the granted path runs at once; otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            new ActivityCallbacks(this).onActivityResult(Boolean.TRUE);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied.
        new ActivityCallbacks(this).onActivityResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void setUpPresets() {
        presets.add(new Preset("Standard", ProSettings.defaults()));
        // Presets are built once here; applyPreset works on copies, so these objects never change.
        presets.add(new Preset("Moon", new ProSettings(true, 1, 5, WhiteBalanceMode.DAYLIGHT, 5500, false, true, GridMode.THIRDS, true, false, 0.05f, ImageFormat.JPEG, false, true, 30, false, 55, true, false)));
        presets.add(new Preset("Night sky", new ProSettings(true, 6, 11, WhiteBalanceMode.AUTO, 5500, false, true, GridMode.NONE, true, true, 0.05f, ImageFormat.JPEG, false, false, 50, false, 55, true, true)));
        for (Preset preset : presets) {
            MaterialButton button = new MaterialButton(this);
            button.setText(preset.label);
            button.setOnClickListener(new SettingsClickListener(this, preset, 3));
            // -2 is WRAP_CONTENT for both width and height.
            binding.presetContainer.addView(button, new LinearLayout.LayoutParams(-2, -2));
        }
    }

    // ---- Camera ----

    public void onCameraPermissionGranted() {
        CameraProvider provider = CameraProvider.getInstance(this);
        lenses.clear();
        List<CameraCandidate> candidates = new ArrayList<>();
        // Each camera becomes a candidate with its longest focal length and the horizontal and
        // vertical view angles that length gives on its sensor.
        for (Object wrapper : provider.getAvailableCameraInfos()) {
            CameraInfo info = (CameraInfo) CameraInfos.unwrap((CameraInfoWrapper) wrapper).info;
            float focal = 0.0f;
            for (float f : info.focalLengths) {
                focal = Math.max(focal, f);
            }
            candidates.add(new CameraCandidate(info.cameraId, info.facing, focal, fieldOfView(info.sensorWidthMm, focal), fieldOfView(info.sensorHeightMm, focal)));
        }
        // The first candidate with facing 1 is the main lens and the 1× reference; if there is
        // none, every ratio is 1.
        CameraCandidate main = null;
        for (CameraCandidate c : candidates) {
            if (c.facing == 1 && main == null) {
                main = c;
            }
        }
        for (CameraCandidate c : candidates) {
            boolean back = c.facing == 1;
            // Zoom ratio against the main lens, from half-angle tangents: a main lens of 80° and
            // this lens at 30° give tan 40° / tan 15° = 0.839 / 0.268 ≈ 3.13.
            float ratio = main == null ? 1.0f : (float) (Math.tan(Math.toRadians(main.horizontalFovDeg / 2)) / Math.tan(Math.toRadians(c.horizontalFovDeg / 2)));
            // Whole ratios drop the decimal: 3.13 rounds to 31 tenths, not a multiple of 10, so it
            // reads 3.1×, while 2.0 reads 2×. Other facings read Front.
            String label = back ? (Math.round(ratio * 10) % 10 == 0 ? Math.round(ratio) + "×" : String.format("%.1f×", ratio)) : "Front";
            // A telephoto lens is narrower than the main angle divided by 1.8, so with an 80° main
            // lens anything under about 44.4°.
            boolean telephoto = back && main != null && c.horizontalFovDeg < main.horizontalFovDeg / 1.8f;
            if (c == main) {
                // lensIndex ends on the main lens, so binding starts there.
                lensIndex = lenses.size();
            }
            lenses.add(new LensOption(label, new CameraSelector(new CandidateFilter(c, 0)), c.facing, c.cameraId, c.horizontalFovDeg, c.verticalFovDeg, c == main, telephoto));
        }
        bindCurrentLens();
    }

    private static float fieldOfView(float sensorMm, float focalMm) {
        // Pinhole angle of view: a 6.4 mm sensor at 4 mm focal length gives 2 × atan(0.8) ≈ 77.3°.
        return (float) Math.toDegrees(2 * Math.atan(sensorMm / (2 * focalMm)));
    }

    private void bindCurrentLens() {
        // No lenses yet, before permission or with no cameras: there is nothing to bind.
        if (lenses.isEmpty()) {
            return;
        }
        LensOption lens = lenses.get(lensIndex);
        Preview preview = new Preview();
        preview.setSurfaceProvider(binding.previewView);
        imageCapture = new ImageCapture();
        // imageCapture is new on every bind, so the flash mode is set again from flashOn.
        imageCapture.setFlashMode(flashOn ? 1 : 0);
        ImageAnalysis analysis = new ImageAnalysis();
        analysis.setAnalyzer(cameraExecutor, new ActivityCallbacks(this));
        camera = CameraProvider.getInstance(this).bindToLifecycle(this, lens.selector, preview, imageCapture, analysis);
        CameraInfo info = (CameraInfo) CameraInfos.unwrap(camera.getCameraInfo()).info;
        // A lens switch can change manual-exposure support; only then is an open panel rebuilt, so
        // its controls match the new lens.
        boolean manualChanged = deviceCapability.manualControlSupported != info.manualExposureSupported;
        deviceCapability.manualControlSupported = info.manualExposureSupported;
        if (manualChanged && panelOpen) {
            hostSettingsFragment();
        }
        lensMaxZoom = info.maxZoomRatio;
        appliedZoom = camera.getZoomRatio();
        // A new camera has no request running, so the flag and queued ratio from the old one are
        // dropped before applyZoom sends the kept zoom.
        zoomRequestInFlight = false;
        pendingZoom = null;
        applyOrientation();
        proSettings.apply(this);
        // currentZoom survives the lens switch: the camera part is capped at the new lens's
        // maximum, and the rest becomes preview crop.
        applyZoom(currentZoom, true);
        handler.post(new DelayedActionTask(this, 4));
    }

    public void restartCamera() {
        // Rebinds only once a camera has been bound, so calls before permission do nothing.
        if (camera != null) {
            bindCurrentLens();
        }
    }

    public void applyOrientation() {
        if (imageCapture != null) {
            imageCapture.setTargetRotation(getWindowManager().getDefaultDisplay().getRotation());
        }
    }

    public void switchLens() {
        if (!lenses.isEmpty()) {
            // Cycles through the lenses in discovery order, wrapping from the last to the first.
            selectLens((lensIndex + 1) % lenses.size());
        }
    }

    public void onShortEdgeSwipe() {
        switchLens();
    }

    /** Goes to the telephoto lens with the narrowest view. */
    public void onLongEdgeSwipe() {
        int best = -1;
        for (int i = 0; i < lenses.size(); i++) {
            // Compares base horizontal angles: the narrowest wins and ties keep the earlier index.
            // With no telephoto lens nothing changes.
            if (lenses.get(i).telephoto && (best < 0 || lenses.get(i).baseHorizontalFovDeg < lenses.get(best).baseHorizontalFovDeg)) {
                best = i;
            }
        }
        if (best >= 0) {
            selectLens(best);
        }
    }

    private void selectLens(int index) {
        // The same index with a bound camera does nothing; with no camera yet, it still binds.
        if (index != lensIndex || camera == null) {
            lensIndex = index;
            bindCurrentLens();
        }
    }

    public void toggleFlash() {
        flashOn = !flashOn;
        if (imageCapture != null) {
            imageCapture.setFlashMode(flashOn ? 1 : 0);
        }
        binding.flashButton.setText(flashOn ? R.string.flash_on : R.string.flash_off);
        CameraSettingsFragment.setButtonSelected(binding.flashButton, flashOn);
    }

    /** Luminance histogram and, while shown, the heat-haze map; runs on the camera executor. */
    public void analyzeFrame(ImageProxy frame) {
        byte[] luma = frame.getLuminance();
        int[] bins = new int[256];
        // The mask turns signed bytes into brightness 0..255, so each bin counts pixels of one
        // brightness.
        for (byte value : luma) {
            bins[value & 255]++;
        }
        // max starts at 1, so it is never 0, even for an empty frame.
        int max = 1;
        for (int count : bins) {
            max = Math.max(max, count);
        }
        // Copied under the view's own array lock because this runs on the camera executor while
        // the main thread may be drawing; postInvalidate is the call that works off the main
        // thread.
        synchronized (binding.histogram.histogram) {
            System.arraycopy(bins, 0, binding.histogram.histogram, 0, 256);
            binding.histogram.maxValue = max;
        }
        binding.histogram.postInvalidate();
        if (heatHazeOn) {
            // The bitmap is built here on the executor and handed to the view, which redraws on
            // the main thread.
            binding.heatHaze.hazeBitmap = hazeMap(luma, frame.getWidth(), frame.getHeight());
            binding.heatHaze.postInvalidate();
        }
    }

    /** Per-cell mean brightness change against the previous frame, as a red map (8 px cells). */
    private Bitmap hazeMap(byte[] luma, int width, int height) {
        // Cells are 8×8 pixels, with at least one cell each way for frames under 8 px; pixels past
        // the last full cell are skipped.
        int cols = Math.max(width / 8, 1);
        int rows = Math.max(height / 8, 1);
        float[] means = new float[cols * rows];
        for (int y = 0; y < rows * 8 && y < height; y++) {
            for (int x = 0; x < cols * 8 && x < width; x++) {
                // Each pixel adds value / 64, so a full cell of 64 pixels sums to its mean
                // brightness.
                means[(y / 8) * cols + x / 8] += (luma[y * width + x] & 255) / 64.0f;
            }
        }
        float[] previous = hazePrevious;
        hazePrevious = means;
        int[] pixels = new int[means.length];
        for (int i = 0; i < means.length; i++) {
            // The first frame, or a frame whose cell count changed, has nothing to compare against
            // and shows zero change.
            float change = previous == null || previous.length != means.length ? 0.0f : Math.abs(means[i] - previous[i]);
            // Change × 12, capped at 255, becomes the alpha over a fixed red: a cell whose mean
            // moved by 10 gets alpha 120.
            int level = (int) Math.min(255.0f, change * 12.0f);
            pixels[i] = (level << 24) | 0xFF3000;
        }
        return Bitmap.createBitmap(pixels, cols, rows, Bitmap.Config.ARGB_8888);
    }

    public void onLeftZoneGesture() {
        toggleFlash();
    }

    /** Heat-haze overlay on or off. */
    public void onLeftZoneAltGesture() {
        heatHazeOn = !heatHazeOn;
        // Dropping the old means and bitmap keeps frames from before the toggle from showing up as
        // change.
        hazePrevious = null;
        binding.heatHaze.hazeBitmap = null;
        binding.heatHaze.setVisibility(heatHazeOn ? View.VISIBLE : View.GONE);
        binding.heatHaze.invalidate();
    }

    // ---- Zoom and pan ----

    public void applyZoom(float zoom, boolean updateSlider) {
        // Clamped to 1..100. The camera gets at most the lens maximum, and applyPan crops the
        // rest: 40× on a 10× lens sends 10 and scales the preview 4×.
        float z = IoUtils.coerceIn(zoom, 1.0f, MAX_ZOOM);
        currentZoom = z;
        Camera cam = camera;
        if (cam != null) {
            float cameraZoom = Math.min(z, lensMaxZoom);
            // While a request is running the newest ratio waits in pendingZoom, so fast slider
            // moves leave only the last one queued.
            if (zoomRequestInFlight) {
                pendingZoom = cameraZoom;
            } else if (cameraZoom != appliedZoom) {
                sendZoom(cam, cameraZoom);
            }
        }
        applyPan();
        updateZoomLabel();
        if (updateSlider) {
            binding.zoomSlider.setValue(z);
        }
        showStatus();
    }

    private void sendZoom(Camera cam, float zoom) {
        zoomRequestInFlight = true;
        ListenableFuture<Void> future = cam.setZoomRatio(zoom);
        // The future's listener is posted to the main handler, so its work runs on the main
        // thread.
        future.addListener(new FutureWaitTask(this, cam, future, zoom), handler::post);
    }

    public void applyPendingZoom(Camera cam) {
        Float zoom = pendingZoom;
        pendingZoom = null;
        // pendingZoom is unboxed for the comparison; a queued value equal to appliedZoom is
        // dropped.
        if (zoom != null && zoom != appliedZoom) {
            sendZoom(cam, zoom);
        }
    }

    /** Past the lens's own range the preview is cropped: scaled around the pan offset. */
    public void applyPan() {
        // Clamped on every call, so movePan and gestures may push past the range and are cut back
        // here.
        panX = IoUtils.coerceIn(panX, -1.0f, 1.0f);
        panY = IoUtils.coerceIn(panY, -1.0f, 1.0f);
        // Example: 40× on a 10× lens gives crop 4; with a 1000 px wide preview and panX 1, the
        // shift is -1 × 1000 × 3 / 2 = -1500 px, which brings the scaled view's right edge to the
        // screen edge. At or below the lens maximum, crop is 1 and both shifts are 0.
        float crop = Math.max(1.0f, currentZoom / lensMaxZoom);
        View preview = binding.previewView;
        preview.setScaleX(crop);
        preview.setScaleY(crop);
        preview.setTranslationX(-panX * preview.getWidth() * (crop - 1.0f) / 2.0f);
        preview.setTranslationY(-panY * preview.getHeight() * (crop - 1.0f) / 2.0f);
    }

    public void movePan(int dx, int dy) {
        panX += dx * PAN_STEPS[panStepIndex];
        panY += dy * PAN_STEPS[panStepIndex];
        applyPan();
    }

    public void adjustStep(int delta) {
        // Steps through the list with wrap, so from index 2 a delta of 1 gives 0. The label shows
        // the step as a percentage, with 0.25 as 25.
        panStepIndex = (panStepIndex + delta) % PAN_STEPS.length;
        binding.statusText.setText(getString(R.string.pan_step, Math.round(PAN_STEPS[panStepIndex] * 100)));
        showStatusView();
    }

    public void toggleZoom() {
        cancelZoomAnimation();
        float from = currentZoom;
        float to = toggleTarget;
        // Above 1× it zooms out to 1× and remembers the current ratio as the next target; at 1× it
        // returns to that target, 10× at first.
        if (from > 1.0f) {
            toggleTarget = from;
            to = 1.0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(350L);
        SettingsHandler zoomStep = new SettingsHandler(this, 0);
        // Each animated value is handed to SettingsHandler mode 0.
        animator.addUpdateListener(a -> zoomStep.handle(a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Cleared only while it is still the current animator, so a newer animation
                // started after this one is not forgotten.
                if (zoomAnimation.animator == a) {
                    zoomAnimation.animator = null;
                }
            }
        });
        zoomAnimation.animator = animator;
        animator.start();
    }

    private void cancelZoomAnimation() {
        ValueAnimator animator = (ValueAnimator) zoomAnimation.animator;
        if (animator != null) {
            animator.cancel();
        }
    }

    public void resetPreview() {
        cancelZoomAnimation();
        // Pan is zeroed before applyZoom, so its applyPan lays out the centred 1× preview.
        panX = 0.0f;
        panY = 0.0f;
        applyZoom(1.0f, true);
    }

    /** Next quick zoom stop, wrapping to 1×. */
    public void handleShortcut() {
        onBottomSwipe(1);
    }

    /** dir 1: next quick stop (wrapping to 1×); otherwise the previous one. */
    public void onBottomSwipe(int dir) {
        // Starts at 1×, so a search that finds nothing wraps there.
        float target = QUICK_STOPS[0];
        for (float stop : QUICK_STOPS) {
            // The 0.01 margin keeps a zoom already on a stop from choosing that stop again. At 5×,
            // up gives 10× and down gives 2×; at 7×, up gives 10× and down gives 5×; at 100×, up
            // wraps to 1×.
            if (dir == 1 && stop > currentZoom + 0.01f) {
                target = stop;
                break;
            }
            if (dir != 1 && stop < currentZoom - 0.01f) {
                target = stop;
            }
        }
        cancelZoomAnimation();
        applyZoom(target, true);
    }

    public void handleLongPress() {
        // The lock is saved at once, so it survives a restart.
        proSettings.zoomLocked = !proSettings.zoomLocked;
        proSettings.save(this);
        Toast.makeText(this, proSettings.zoomLocked ? R.string.zoom_locked : R.string.zoom_unlocked, Toast.LENGTH_SHORT).show();
        updateZoomLabel();
    }

    private void updateZoomLabel() {
        String text = getString(R.string.zoom_label, currentZoom);
        binding.zoomButton.setText(text);
        // The locked state shows only on the label, not on the zoom button.
        binding.zoomLabel.setText(proSettings.zoomLocked ? text + " · " + getString(R.string.zoom_locked) : text);
    }

    public void runDeferredUpdate() {
        // The range is set before the value, so currentZoom falls within the slider bounds.
        binding.zoomSlider.setValueFrom(1.0f);
        binding.zoomSlider.setValueTo(MAX_ZOOM);
        binding.zoomSlider.setValue(currentZoom);
        if (!lenses.isEmpty()) {
            binding.lensButton.setText(lenses.get(lensIndex).label);
        }
        updateZoomLabel();
    }

    // ---- Capture ----

    /** The camera writes JPEG; only PhotoSaver's crop past the lens max re-encodes (as WebP when chosen). */
    public CameraHandle createOutputOptions(File target) {
        return createOutputOptions(target, ".jpg");
    }

    private CameraHandle createOutputOptions(File target, String ext) {
        // Names are ZH_, the time in milliseconds, the running photoCount and the extension.
        return new CameraHandle(new File(target, "ZH_" + System.currentTimeMillis() + "_" + (++photoCount) + ext));
    }

    public void onActionButtonTap() {
        if (imageCapture == null || lenses.isEmpty()) {
            return;
        }
        LensOption lens = lenses.get(lensIndex);
        // The WebP extension is used only when the photo is cropped past the lens maximum and WebP
        // is chosen; otherwise the camera's JPEG is kept.
        boolean webpCrop = currentZoom > lensMaxZoom && proSettings.imageFormat == ImageFormat.WEBP;
        imageCapture.takePicture(createOutputOptions(outputTarget, webpCrop ? ".webp" : ".jpg"), cameraExecutor,
                new PhotoSaver(currentZoom, Math.min(currentZoom, lensMaxZoom), this, panX, panY, true, proSettings.imageFormat, Integer.parseInt(lens.cameraId), proSettings.manualIso(), proSettings.manualExposureNanos()));
    }

    public void onActionButtonLongPress() {
        startHoldAction();
        // Set after startHoldAction, which clears it, so only a hold begun by this long press ends
        // after its photo.
        shutterHold = true;
    }

    /** The hold detector found the phone still: one photo; a shutter hold then ends. */
    private void onSteady() {
        onActionButtonTap();
        if (shutterHold) {
            stopHoldAction();
        }
    }

    public void onActionButtonSwipeUp() {
        setPanelVisible(true, true);
    }

    /** Focus bracketing: one photo per focus distance. */
    public void onRightZoneGesture() {
        if (actionBlocked || imageCapture == null || camera == null) {
            return;
        }
        // Blocks a second bracketing run until captureNext passes the last distance.
        actionBlocked = true;
        // A copy, so the running chain cannot change the shared array.
        captureNext(imageCapture, FOCUS_DISTANCES.clone(), 0);
    }

    public void handleExtraAction() {
        onRightZoneGesture();
    }

    public void captureNext(ImageCapture capture, float[] distances, int index) {
        // Past the last distance the run ends: actionBlocked clears, and the toast reports the
        // number of distances, 5 with the default list.
        if (index >= distances.length) {
            actionBlocked = false;
            Toast.makeText(this, getString(R.string.bracket_done, distances.length), Toast.LENGTH_SHORT).show();
            return;
        }
        if (camera != null) {
            // Focus is set before DelayedCapture takes this index's photo.
            camera.setFocusDistance(distances[index]);
        }
        new DelayedCapture(this, capture, distances, index).invoke();
    }

    public void startHoldAction() {
        // Cleared first; a shutter long press sets it again after this returns.
        shutterHold = false;
        new ActionRunner(this, 9).invoke();
        binding.levelMeter.setVisibility(View.VISIBLE);
        binding.stateHint.setVisibility(View.VISIBLE);
        startAntiShake();
    }

    public void stopHoldAction() {
        followAntiShakeSetting();
        shutterHold = false;
        holdActive = false;
        binding.stateHint.setVisibility(View.GONE);
        refreshUi();
    }

    public void startAntiShake() {
        // The threshold is read from the settings on each start, so panel changes apply to the
        // next hold.
        antiShake.threshold = proSettings.shakeThreshold;
        antiShake.start();
    }

    /** The detector runs while the anti-shake setting is on. */
    private void followAntiShakeSetting() {
        if (proSettings.antiShakeEnabled) {
            startAntiShake();
        } else {
            antiShake.stop();
        }
    }

    // ---- Overlays, HUD, gestures ----

    /** Moves the extreme-zoom marker by the gyro drift, in pixels of the zoomed view. */
    public void updateDrift() {
        if (lenses.isEmpty()) {
            return;
        }
        LensOption lens = lenses.get(lensIndex);
        ExtremeZoomOverlayView overlay = binding.extremeZoomOverlay;
        // Pixels per radian of the current view. A 1000 px overlay, 60° base angle and 10× zoom
        // give a 6° view, about 0.105 rad, so 9549 px per radian, and 0.001 rad of drift moves the
        // marker 9.5 px. Math.max keeps the size at least 1 before layout.
        float pxPerRadX = Math.max(overlay.getWidth(), 1) / (float) Math.toRadians(lens.baseHorizontalFovDeg / currentZoom);
        float pxPerRadY = Math.max(overlay.getHeight(), 1) / (float) Math.toRadians(lens.baseVerticalFovDeg / currentZoom);
        trackOffsetX += gyroDriftX * pxPerRadX;
        trackOffsetY += gyroDriftY * pxPerRadY;
        // Drift is used up here, so each bit of accumulated rotation moves the offset only once.
        gyroDriftX = 0.0f;
        gyroDriftY = 0.0f;
        // Offsets keep adding up without a marker; they are only pushed into the overlay while it
        // is active.
        if (overlay.markerActive) {
            overlay.driftX = trackOffsetX;
            overlay.driftY = trackOffsetY;
            overlay.addTrailPoint(overlay.markerX + trackOffsetX, overlay.markerY + trackOffsetY);
            overlay.invalidate();
        }
    }

    /** Level meter from the gyro while no hold runs: empty once steady, else the rotation rate. */
    public void updateSteadiness() {
        if (!holdActive) {
            binding.levelMeter.setLevel(steadySince != 0 ? 0.0f : gyroMagnitude * 4.0f);
        }
    }

    public void refreshUi() {
        ProSettings s = proSettings;
        MainActivityBinding b = binding;
        b.gridOverlay.setGridMode(s.gridMode);
        int hud = s.hudEnabled ? View.VISIBLE : View.GONE;
        b.histogram.setVisibility(hud);
        b.levelMeter.setVisibility(hud);
        // The status line needs both the HUD on and a recent status, the same rule
        // setStatusVisible uses.
        b.statusText.setVisibility(s.hudEnabled && statusVisible ? View.VISIBLE : View.GONE);
        int overlay = s.overlayEnabled ? View.VISIBLE : View.GONE;
        b.gridOverlay.setVisibility(overlay);
        b.extremeZoomOverlay.setVisibility(overlay);
        b.formatLabel.setText(s.imageFormat == ImageFormat.WEBP ? R.string.format_webp : R.string.format_jpeg);
        updateZoomLabel();
        // A change made outside the open panel (preset, HUD flip) reaches its controls too.
        if (panelOpen && settingsFragment.settings != s) {
            hostSettingsFragment();
        }
    }

    public void applyProSettings() {
        refreshUi();
        // The UI updates first; the settings then reach the camera through proSettings.apply.
        proSettings.apply(this);
    }

    /** A copy of the preset's settings, keeping the current zoom lock, so the preset itself never changes. */
    public void applyPreset(ProSettings settings) {
        ProSettings copy = ProSettings.copy(settings, false, 0, 0, null, false, false, null, false, false, null, false, false, 0, false, 0, false, false, 0x7FFFF);
        copy.zoomLocked = proSettings.zoomLocked;
        // Then handled like a change from the settings panel, which uses the same SettingsHandler
        // mode 1.
        new SettingsHandler(this, 1).handle(copy);
    }

    /** Both HUD and overlay on when both are off, else both off. */
    public void toggleHud() {
        boolean on = !proSettings.hudEnabled && !proSettings.overlayEnabled;
        // A new settings object rather than an edit, so refreshUi rebuilds an open panel.
        proSettings = ProSettings.copyWith(proSettings, false, 0, 0, null, false, on, null, on, false, null, false, false, 0, false, 0, false, false, 523967);
        applyProSettings();
    }

    public TouchZone detectTouchZone(float dx, float dy, float slop) {
        // Movement within slop on both axes is not a gesture yet.
        if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
            return TouchZone.NONE;
        }
        float width = binding.touchSurface.getWidth();
        float height = binding.touchSurface.getHeight();
        // Edge bands are 48 dp, which is 144 px at density 3. Zones depend on where the touch went
        // down, not where it is now.
        float edge = 48 * getResources().getDisplayMetrics().density;
        boolean left = downX < edge;
        boolean right = downX > width - edge;
        boolean top = downY < edge;
        boolean bottom = downY > height - edge;
        boolean vertical = Math.abs(dy) > Math.abs(dx);
        // Checked in priority order: top corners first; then the right, bottom and top edges by
        // direction; then the left halves; with panning as the default.
        if (top && left) {
            return TouchZone.CORNER_HEAT;
        }
        if (top && right) {
            return TouchZone.CORNER_BRACKET;
        }
        if (right && vertical) {
            return TouchZone.RIGHT_EDGE_ZOOM;
        }
        // A leftward swipe from the right edge; a rightward one falls through to the later checks.
        if (right && dx < 0) {
            return TouchZone.RIGHT_EDGE_LENS;
        }
        if (bottom && !vertical) {
            return TouchZone.BOTTOM_RAIL;
        }
        if (bottom && dy < 0) {
            return TouchZone.BOTTOM_DRAWER;
        }
        if (top && dy > 0) {
            return TouchZone.TOP_HUD;
        }
        if (left) {
            // The left edge splits at half height: the upper half is flash and the lower half is
            // info.
            return downY < height / 2 ? TouchZone.LEFT_FLASH : TouchZone.LEFT_INFO;
        }
        return TouchZone.PREVIEW_PAN;
    }

    public void onThreeFingerTap() {
        toggleHud();
    }

    public void onThreeFingerSwipe() {
        resetPreview();
    }

    public void onTwoFingerSwipe(int dx, int dy) {
        movePan(dx, dy);
    }

    public void handleMenu() {
        setPanelVisible(!panelOpen, true);
    }

    /** Opens the settings panel with a fresh settings fragment, or closes it. */
    public void setPanelVisible(boolean visible, boolean animate) {
        // A call with the current state does nothing.
        if (visible == panelOpen) {
            return;
        }
        panelOpen = visible;
        View panel = binding.settingsPanel;
        // Stops a running fade so it cannot hide the panel after it reopens; alpha goes back to 1
        // because a cancelled fade can leave it part-transparent.
        panel.animate().cancel();
        if (visible) {
            // Each opening hosts a new fragment, so it shows the current settings.
            hostSettingsFragment();
            panel.setAlpha(1.0f);
            panel.setVisibility(View.VISIBLE);
        } else if (animate) {
            // Uses the same DelayedAction mode 1 that fades the edge glows.
            new DelayedAction(panel, 1).run();
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    private void hostSettingsFragment() {
        settingsFragment = new CameraSettingsFragment();
        settingsFragment.settings = proSettings;
        settingsFragment.changeListener = new SettingsHandler(this, 1);
        settingsFragment.deviceCapability = deviceCapability;
        // commitNow applies the replacement synchronously, so the fragment is in place before this
        // returns.
        getFragmentManager().beginTransaction().replace(R.id.settings_fragment_container, settingsFragment).commitNow();
    }

    public void setStatusVisible(boolean visible) {
        // statusVisible keeps the request even while the HUD hides the text, so refreshUi can show
        // it when the HUD returns.
        statusVisible = visible;
        binding.statusText.setVisibility(visible && proSettings.hudEnabled ? View.VISIBLE : View.GONE);
    }

    private void showStatus() {
        // The lens label is empty until lenses are found.
        String lens = lenses.isEmpty() ? "" : lenses.get(lensIndex).label;
        binding.statusText.setText(getString(R.string.status_format, currentZoom, lens));
        showStatusView();
    }

    private void showStatusView() {
        setStatusVisible(true);
        // Removing before reposting restarts the timer, so the status hides 2 s after the last
        // update.
        handler.removeCallbacks(statusHideTask);
        handler.postDelayed(statusHideTask, 2000L);
    }

    /** Fades the edge glows still shown; after the first marker tap, hints at the double tap once. */
    public void finishGesture() {
        for (View glow : new View[]{binding.edgeGlowLeft, binding.edgeGlowRight, binding.edgeGlowTop, binding.edgeGlowBottom}) {
            if (glow.getVisibility() == View.VISIBLE) {
                fadeOutGlow(glow);
            }
        }
        // Reset so the next gesture counts pointers from zero.
        maxPointerCount = 0;
        // The hint is scheduled at most once per activity instance, 2.5 s later.
        if (binding.extremeZoomOverlay.markerActive && !doubleTapHintShown) {
            doubleTapHintShown = true;
            handler.postDelayed(new DelayedActionTask(this, 7), 2500L);
        }
    }

    public static void fadeOutGlow(View view) {
        view.post(new DelayedAction(view, 1));
    }

    public void performHaptic(int kind) {
        binding.root.performHapticFeedback(kind);
    }

    public boolean shouldApplyInsets() {
        // True while the fullscreen layout flag set in onCreate is still on.
        return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    // ---- Lifecycle ----

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        SensorManager sensors = getSystemService(SensorManager.class);
        // Without a gyroscope no listener is registered, and gyroListener gets no events.
        Sensor gyro = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyro != null) {
            sensors.registerListener(gyroListener, gyro, SensorManager.SENSOR_DELAY_GAME);
        }
        // The detector follows the anti-shake setting again after onPause stopped it.
        followAntiShakeSetting();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        getSystemService(SensorManager.class).unregisterListener(gyroListener);
        // Both the gyroscope and the detector stop while paused; onResume restarts them.
        antiShake.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        // Removing every queued task keeps delayed work from running on the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        CameraProvider.getInstance(this).unbindAll();
        // Work already queued still finishes; no new work is accepted.
        cameraExecutor.shutdown();
    }
}
