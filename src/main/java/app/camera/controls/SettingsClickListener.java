/*
 * Handles clicks on the toggle buttons of CameraSettingsFragment and on the preset buttons of
 * MainActivity. For the fragment kinds it reads the current flag and stores a new ProSettings copy
 * with that flag negated. It then re-colours the clicked button from the stored value and passes
 * the new settings to changeListener when one is set. For any other kind it passes the preset's
 * settings to MainActivity.applyPreset and notifies nothing itself.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.view.View;

import com.example.zoomhundred.MainActivity;
import com.google.android.material.button.MaterialButton;

import checks.Preconditions;

import model.Preset;
import model.ProSettings;

/** The HDR / HUD / Overlay flag buttons, each toggling its own [ProSettings] flag, and the preset buttons of [MainActivity]. */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 HDR, 1 HUD, 2 Overlay, anything else a preset. The meaning and type of
     * owner and target depend on it.
     */
    public final int kind;

    /**
     * For kinds 0 to 2, owner is a CameraSettingsFragment and target is the clicked
     * MaterialButton; otherwise they are a MainActivity and a Preset. A mismatch fails at the
     * casts in onClick.
     */
    public SettingsClickListener(Object owner, Object target, int flag) {
        this.kind = flag;
        this.owner = owner;
        this.target = target;
    }

    public final Object owner;
    public final Object target;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                final CameraSettingsFragment fragment = (CameraSettingsFragment) this.owner;
                Preconditions.checkNotNullParameter(fragment, "this$0");
                // Negating the current value makes each click flip the flag: with hdrEnabled
                // false, a click passes true to copy and the next click passes false.
                fragment.settings = ProSettings.copy(fragment.settings, false, 0, 0, null, !fragment.settings.hdrEnabled, false, null, false, false, null, false, false, 0, false, 0, false, false, 524255);
                MaterialButton button = (MaterialButton) this.target;
                Preconditions.checkNotNull(button);
                // The selected state is read back from fragment.settings after storing, so the
                // colour matches what copy stored.
                CameraSettingsFragment.setButtonSelected(button, fragment.settings.hdrEnabled);
                ItemSource itemSource = fragment.changeListener;
                if (itemSource != null) {
                    itemSource.accept(fragment.settings);
                    break;
                }
                break;
            case 1:
                final CameraSettingsFragment fragment2 = (CameraSettingsFragment) this.owner;
                Preconditions.checkNotNullParameter(fragment2, "this$0");
                // Same toggle as HDR, applied to hudEnabled and the HUD button.
                fragment2.settings = ProSettings.copy(fragment2.settings, false, 0, 0, null, false, !fragment2.settings.hudEnabled, null, false, false, null, false, false, 0, false, 0, false, false, 524223);
                MaterialButton button2 = (MaterialButton) this.target;
                Preconditions.checkNotNull(button2);
                CameraSettingsFragment.setButtonSelected(button2, fragment2.settings.hudEnabled);
                ItemSource itemSource2 = fragment2.changeListener;
                if (itemSource2 != null) {
                    itemSource2.accept(fragment2.settings);
                    break;
                }
                break;
            case 2:
                final CameraSettingsFragment fragment3 = (CameraSettingsFragment) this.owner;
                Preconditions.checkNotNullParameter(fragment3, "this$0");
                // Same toggle again, applied to overlayEnabled.
                fragment3.settings = ProSettings.copy(fragment3.settings, false, 0, 0, null, false, false, null, !fragment3.settings.overlayEnabled, false, null, false, false, 0, false, 0, false, false, 524031);
                MaterialButton button3 = (MaterialButton) this.target;
                Preconditions.checkNotNull(button3);
                CameraSettingsFragment.setButtonSelected(button3, fragment3.settings.overlayEnabled);
                ItemSource itemSource3 = fragment3.changeListener;
                if (itemSource3 != null) {
                    itemSource3.accept(fragment3.settings);
                    break;
                }
                break;
            default:
                final MainActivity activity = (MainActivity) this.owner;
                Preconditions.checkNotNullParameter(activity, "this$0");
                final Preset preset = (Preset) this.target;
                Preconditions.checkNotNullParameter(preset, "$preset");
                // Only the preset's settings go to the activity; this listener does not touch
                // fragment state or changeListener.
                activity.applyPreset(preset.settings);
                break;
        }
    }
}
