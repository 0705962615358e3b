/*
 * Single-argument callback whose kind picks how an incoming value updates MainActivity. Kind 0
 * applies a zoom level, kind 1 installs a new ProSettings object, and any other kind feeds a level
 * reading to the meter and the hint. For new settings the order matters. The old settings are
 * compared first; then the new ones are stored, the UI refreshed and the settings applied. The
 * camera restarts only when a capture-affecting field changed, and anti-shake is started or
 * stopped to match.
 */
package app.zoom;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

import core.UnitValue;
import databinding.MainActivityBinding;
import runtime.Preconditions;
import sensor.LightSensorState;
import model.ProSettings;

public final class SettingsHandler extends runtime.LambdaBase implements functions.ItemSource {
    public final int kind;
    public final MainActivity activity;

    public SettingsHandler(MainActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object handle(Object obj) {
        boolean changed = true;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // obj must be a Number. The true flag goes to applyZoom here, whereas
                // ZoomSliderListener passes false.
                float first = ((Number) obj).floatValue();
                activity.applyZoom(first, true);
                break;
            case 1:
                ProSettings newSettings = (ProSettings) obj;
                Preconditions.checkParameter(newSettings, "newSettings");
                // proSettings must already be set. The old value is read before it is replaced,
                // because the comparison needs it.
                ProSettings oldSettings = activity.proSettings;
                if (oldSettings == null) {
                    Preconditions.throwUninitialized("proSettings");
                    throw null;
                }
                // The camera is restarted only when one of these settings differs.
                if (newSettings.hdrEnabled == oldSettings.hdrEnabled && newSettings.rawEnabled == oldSettings.rawEnabled && newSettings.astrophotoEnabled == oldSettings.astrophotoEnabled && newSettings.imageFormat == oldSettings.imageFormat) {
                    changed = false;
                }
                // The new settings are stored before refreshUi and apply run, so both see the new
                // values.
                activity.proSettings = newSettings;
                activity.refreshUi();
                // The settings are read back from the field rather than reusing newSettings, since
                // refreshUi runs in between.
                ProSettings settings = activity.proSettings;
                if (settings == null) {
                    Preconditions.throwUninitialized("proSettings");
                    throw null;
                }
                settings.apply(activity);
                // For example, toggling only antiShakeEnabled leaves changed false: no restart
                // happens, but anti-shake is still updated below.
                if (changed) {
                    activity.restartCamera();
                }
                if (newSettings.antiShakeEnabled) {
                    activity.startAntiShake();
                } else {
                    // Stopping requires antiShake to be initialized; starting goes through
                    // startAntiShake instead.
                    LightSensorState antiShake = activity.antiShake;
                    if (antiShake == null) {
                        Preconditions.throwUninitialized("antiShake");
                        throw null;
                    }
                    antiShake.stop();
                }
                break;
            default:
                float data = ((Number) obj).floatValue();
                MainActivityBinding binding = activity.binding;
                if (binding == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                binding.levelMeter.setLevel(data);
                MainActivityBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                // Readings below 0.2 show the release hint and 0.2 or more the hold hint, so 0.15
                // gives release and 0.2 gives hold.
                binding2.stateHint.setText(activity.getString(data < 0.2f ? R.string.hint_camera_state_release : R.string.hint_camera_state_hold));
                break;
        }
        return UnitValue.INSTANCE;
    }
}
