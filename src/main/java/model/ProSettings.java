/*
 * Holds the camera settings, converts them to camera values and persists them. Callers make a
 * changed instance with copy, then call apply. apply pushes ISO, exposure time, white balance,
 * exposure compensation, tint and desaturation to activity.camera when one is bound, and always
 * saves every field to the pro_settings preferences. load reads the same keys back, falling back
 * to defaults() key by key. ISO and shutter values are looked up from the label tables through
 * their indexes.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zoomhundred.MainActivity;

/**
 * The pro camera settings. Immutable apart from zoomLocked and stripLocation: every change makes a
 * new instance through copy. The 19 constructor slots are numbered 0..18 in declaration order;
 * copy's mask uses those numbers.
 */
public final class ProSettings {
    /**
     * manualIso parses these labels with Integer.valueOf, so every entry must be a plain integer.
     */
    public static final String[] ISO_LABELS = {"50", "100", "200", "400", "800", "1600", "3200", "6400", "12800"};
    /**
     * manualExposureNanos reads the digits after the slash, so every entry must have the form 1/N
     * with N above zero.
     */
    public static final String[] SHUTTER_LABELS = {"1/8000", "1/4000", "1/2000", "1/1000", "1/500", "1/250", "1/125", "1/60", "1/30", "1/15", "1/8", "1/4"};

    /**
     * The name of the preferences file used by both save and load.
     */
    private static final String PREFS = "pro_settings";

    public final boolean manualControl;           // 0
    public final int isoIndex;                    // 1 (into ISO_LABELS)
    public final int shutterIndex;                // 2 (into SHUTTER_LABELS)
    public final WhiteBalanceMode whiteBalance;   // 3
    public final int whiteBalanceKelvin;          // 4 (used by CUSTOM)
    public final boolean hdrEnabled;              // 5
    public final boolean hudEnabled;              // 6
    public final GridMode gridMode;               // 7
    public final boolean overlayEnabled;          // 8
    public final boolean rawEnabled;              // 9
    public final float shakeThreshold;            // 10
    public final ImageFormat imageFormat;         // 11
    public final boolean desaturateEnabled;       // 12
    public final boolean exposureEnabled;         // 13
    public final int exposureValue;               // 14 (0..100, 50 = no compensation)
    public final boolean tintEnabled;             // 15
    public final int tintValue;                   // 16 (0..100, 50 = neutral)
    public final boolean antiShakeEnabled;        // 17
    public final boolean astrophotoEnabled;       // 18

    /** In no slot: carried over by copy. */
    public boolean zoomLocked = false;
    /**
     * Saved and loaded by save and load like the slots, but set directly on the instance, not
     * through the constructor.
     */
    public boolean stripLocation = true;

    /**
     * No range checks are made; out-of-range indexes only fail later, when manualIso or
     * manualExposureNanos reads the tables.
     */
    public ProSettings(boolean manualControl, int isoIndex, int shutterIndex, WhiteBalanceMode whiteBalance,
                       int whiteBalanceKelvin, boolean hdrEnabled, boolean hudEnabled, GridMode gridMode,
                       boolean overlayEnabled, boolean rawEnabled, float shakeThreshold, ImageFormat imageFormat,
                       boolean desaturateEnabled, boolean exposureEnabled, int exposureValue, boolean tintEnabled,
                       int tintValue, boolean antiShakeEnabled, boolean astrophotoEnabled) {
        this.manualControl = manualControl;
        this.isoIndex = isoIndex;
        this.shutterIndex = shutterIndex;
        this.whiteBalance = whiteBalance;
        this.whiteBalanceKelvin = whiteBalanceKelvin;
        this.hdrEnabled = hdrEnabled;
        this.hudEnabled = hudEnabled;
        this.gridMode = gridMode;
        this.overlayEnabled = overlayEnabled;
        this.rawEnabled = rawEnabled;
        this.shakeThreshold = shakeThreshold;
        this.imageFormat = imageFormat;
        this.desaturateEnabled = desaturateEnabled;
        this.exposureEnabled = exposureEnabled;
        this.exposureValue = exposureValue;
        this.tintEnabled = tintEnabled;
        this.tintValue = tintValue;
        this.antiShakeEnabled = antiShakeEnabled;
        this.astrophotoEnabled = astrophotoEnabled;
    }

    /** The settings the app starts with (also the values CameraSettingsFragment starts with). */
    public static ProSettings defaults() {
        // With these values, exposure 80 maps to (80 - 50) / 25 = 1.2 in apply and tint 55 maps to
        // (55 - 50) / 50 = 0.1, but both take effect only while their enabled flags are true
        // (exposure is on, tint is off).
        return new ProSettings(false, 0, 0, WhiteBalanceMode.AUTO, 5500, false, true, GridMode.NONE, true, false, 0.05f, ImageFormat.JPEG, false, true, 80, false, 55, false, false);
    }

    /**
     * A copy of src. Bit i of mask set keeps src's slot i; clear takes the argument for slot i.
     * Slots 4 (whiteBalanceKelvin) and 10 (shakeThreshold) have no argument and are always kept.
     */
    public static ProSettings copy(ProSettings src, boolean manualControl, int isoIndex, int shutterIndex,
                                   WhiteBalanceMode whiteBalance, boolean hdrEnabled, boolean hudEnabled,
                                   GridMode gridMode, boolean overlayEnabled, boolean rawEnabled,
                                   ImageFormat imageFormat, boolean desaturateEnabled, boolean exposureEnabled,
                                   int exposureValue, boolean tintEnabled, int tintValue,
                                   boolean antiShakeEnabled, boolean astrophotoEnabled, int mask) {
        // Example: setting every bit, (1 << 19) - 1 = 524287, gives a plain copy; clearing only
        // bit 5 (524287 & ~32 = 524255) takes just the new hdrEnabled.
        ProSettings copy = new ProSettings(
                keep(mask, 0) ? src.manualControl : manualControl,
                keep(mask, 1) ? src.isoIndex : isoIndex,
                keep(mask, 2) ? src.shutterIndex : shutterIndex,
                keep(mask, 3) ? src.whiteBalance : whiteBalance,
                src.whiteBalanceKelvin,
                keep(mask, 5) ? src.hdrEnabled : hdrEnabled,
                keep(mask, 6) ? src.hudEnabled : hudEnabled,
                keep(mask, 7) ? src.gridMode : gridMode,
                keep(mask, 8) ? src.overlayEnabled : overlayEnabled,
                keep(mask, 9) ? src.rawEnabled : rawEnabled,
                src.shakeThreshold,
                keep(mask, 11) ? src.imageFormat : imageFormat,
                keep(mask, 12) ? src.desaturateEnabled : desaturateEnabled,
                keep(mask, 13) ? src.exposureEnabled : exposureEnabled,
                keep(mask, 14) ? src.exposureValue : exposureValue,
                keep(mask, 15) ? src.tintEnabled : tintEnabled,
                keep(mask, 16) ? src.tintValue : tintValue,
                keep(mask, 17) ? src.antiShakeEnabled : antiShakeEnabled,
                keep(mask, 18) ? src.astrophotoEnabled : astrophotoEnabled);
        // The two mutable flags are copied by value, so changing them on the copy leaves src
        // unchanged.
        copy.zoomLocked = src.zoomLocked;
        copy.stripLocation = src.stripLocation;
        return copy;
    }

    /** The same as copy. */
    public static ProSettings copyWith(ProSettings src, boolean manualControl, int isoIndex, int shutterIndex,
                                       WhiteBalanceMode whiteBalance, boolean hdrEnabled, boolean hudEnabled,
                                       GridMode gridMode, boolean overlayEnabled, boolean rawEnabled,
                                       ImageFormat imageFormat, boolean desaturateEnabled, boolean exposureEnabled,
                                       int exposureValue, boolean tintEnabled, int tintValue,
                                       boolean antiShakeEnabled, boolean astrophotoEnabled, int mask) {
        // Passes every argument and the mask through unchanged.
        return copy(src, manualControl, isoIndex, shutterIndex, whiteBalance, hdrEnabled, hudEnabled, gridMode,
                overlayEnabled, rawEnabled, imageFormat, desaturateEnabled, exposureEnabled, exposureValue,
                tintEnabled, tintValue, antiShakeEnabled, astrophotoEnabled, mask);
    }

    private static boolean keep(int mask, int slot) {
        // Bits above 18 are never tested, so they have no effect.
        return (mask & (1 << slot)) != 0;
    }

    /** The ISO for the camera when manual control is on, else null (auto). */
    public Integer manualIso() {
        if (!manualControl) {
            return null;
        }
        // Example: isoIndex 3 selects "400", which gives 400; an index outside 0..8 throws
        // ArrayIndexOutOfBoundsException.
        return Integer.valueOf(ISO_LABELS[isoIndex]);
    }

    /** The exposure time in nanoseconds when manual control is on ("1/N" gives 1e9 / N), else null (auto). */
    public Long manualExposureNanos() {
        if (!manualControl) {
            return null;
        }
        String label = SHUTTER_LABELS[shutterIndex];
        // Example: "1/250" has its slash at index 1, which leaves "250", so the result is
        // 1,000,000,000 / 250 = 4,000,000 ns.
        long denominator = Long.parseLong(label.substring(label.indexOf('/') + 1));
        return Long.valueOf(1_000_000_000L / denominator);
    }

    /** The white balance in kelvin for the camera; 0 means auto. */
    private int whiteBalanceKelvinValue() {
        // Only CUSTOM uses the stored kelvin value; the named presets are fixed, and every other
        // mode falls to 0, which means auto.
        switch (whiteBalance) {
            case DAYLIGHT:
                return 5500;
            case CLOUDY:
                return 6500;
            case SHADE:
                return 7500;
            case TUNGSTEN:
                return 3200;
            case FLUORESCENT:
                return 4000;
            case CUSTOM:
                return whiteBalanceKelvin;
            default:
                return 0;
        }
    }

    /** Puts the capture-side settings on the bound camera (when there is one), then saves. */
    public void apply(MainActivity activity) {
        // With no camera bound, only save runs, so the settings take effect the next time apply is
        // called with a camera.
        if (activity.camera != null) {
            activity.camera.setManualExposure(manualIso(), manualExposureNanos());
            activity.camera.setWhiteBalanceKelvin(whiteBalanceKelvinValue());
            // Maps 0..100 linearly onto -2..+2 with 50 as 0; for example, 75 gives 1.0.
            activity.camera.setExposureCompensation(exposureEnabled ? (exposureValue - 50) / 25f : 0f);
            // Maps 0..100 onto -1..+1 with 50 as 0; for example, 0 gives -1.0.
            activity.camera.setTint(tintEnabled ? (tintValue - 50) / 50f : 0f);
            activity.camera.setDesaturate(desaturateEnabled);
        }
        // Saving runs whether or not a camera is bound.
        save(activity);
    }

    public void save(Context context) {
        // Each key is the field's name and enums are stored by name(); SharedPreferences.apply
        // writes asynchronously, so a read right after may still see the old file on disk.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("manualControl", manualControl)
                .putInt("isoIndex", isoIndex)
                .putInt("shutterIndex", shutterIndex)
                .putString("whiteBalance", whiteBalance.name())
                .putInt("whiteBalanceKelvin", whiteBalanceKelvin)
                .putBoolean("hdrEnabled", hdrEnabled)
                .putBoolean("hudEnabled", hudEnabled)
                .putString("gridMode", gridMode.name())
                .putBoolean("overlayEnabled", overlayEnabled)
                .putBoolean("rawEnabled", rawEnabled)
                .putFloat("shakeThreshold", shakeThreshold)
                .putString("imageFormat", imageFormat.name())
                .putBoolean("desaturateEnabled", desaturateEnabled)
                .putBoolean("exposureEnabled", exposureEnabled)
                .putInt("exposureValue", exposureValue)
                .putBoolean("tintEnabled", tintEnabled)
                .putInt("tintValue", tintValue)
                .putBoolean("antiShakeEnabled", antiShakeEnabled)
                .putBoolean("astrophotoEnabled", astrophotoEnabled)
                .putBoolean("zoomLocked", zoomLocked)
                .putBoolean("stripLocation", stripLocation)
                .apply();
    }

    /** The saved settings; the defaults for anything not saved. */
    public static ProSettings load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ProSettings d = defaults();
        ProSettings s = new ProSettings(
                p.getBoolean("manualControl", d.manualControl),
                p.getInt("isoIndex", d.isoIndex),
                p.getInt("shutterIndex", d.shutterIndex),
                WhiteBalanceMode.valueOf(p.getString("whiteBalance", d.whiteBalance.name())),
                p.getInt("whiteBalanceKelvin", d.whiteBalanceKelvin),
                p.getBoolean("hdrEnabled", d.hdrEnabled),
                p.getBoolean("hudEnabled", d.hudEnabled),
                GridMode.valueOf(p.getString("gridMode", d.gridMode.name())),
                p.getBoolean("overlayEnabled", d.overlayEnabled),
                p.getBoolean("rawEnabled", d.rawEnabled),
                p.getFloat("shakeThreshold", d.shakeThreshold),
                ImageFormat.valueOf(p.getString("imageFormat", d.imageFormat.name())),
                p.getBoolean("desaturateEnabled", d.desaturateEnabled),
                p.getBoolean("exposureEnabled", d.exposureEnabled),
                p.getInt("exposureValue", d.exposureValue),
                p.getBoolean("tintEnabled", d.tintEnabled),
                p.getInt("tintValue", d.tintValue),
                p.getBoolean("antiShakeEnabled", d.antiShakeEnabled),
                p.getBoolean("astrophotoEnabled", d.astrophotoEnabled));
        // Set after construction because the constructor has no parameters for these two flags.
        s.zoomLocked = p.getBoolean("zoomLocked", d.zoomLocked);
        s.stripLocation = p.getBoolean("stripLocation", d.stripLocation);
        return s;
    }
}
