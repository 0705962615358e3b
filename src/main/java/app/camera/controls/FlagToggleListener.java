/*
 * Handles check changes for on/off flags chosen by kind. Kinds 0, 1 and 2 cast the held object to
 * CameraSettingsFragment and store a new ProSettings copy, each carrying isChecked in a different
 * argument position of ProSettings.copy. They then pass it to the fragment's changeListener when
 * one is set. Any other kind treats the held object as a Chip and forwards the event to that
 * chip's own check listener. No view is refreshed here, so the switch itself is the only visible
 * sign of the change.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import checks.Preconditions;

import model.ProSettings;

/** The RAW / desaturate / Astrophoto switches, each flipping one [ProSettings] flag, and the forwarding of a [Chip]'s check changes. */
public final class FlagToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Decides both the action and the type the held object must have; a kind that does not match
     * that type fails with a ClassCastException at the cast.
     */
    public final int kind;

    public FlagToggleListener(int flag, Object fragment) {
        this.kind = flag;
        this.fragment = fragment;
    }

    /**
     * Typed as Object because it is either a CameraSettingsFragment or a Chip, depending on kind.
     */
    public final Object fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            // In CameraSettingsFragment.onViewCreated, kind 0 is attached to the RAW switch, kind
            // 1 to desaturate and kind 2 to Astrophoto.
            case 0:
                final CameraSettingsFragment fragment = (CameraSettingsFragment) this.fragment;
                Preconditions.checkNotNullParameter(fragment, "this$0");
                fragment.settings = ProSettings.copy(fragment.settings, false, 0, 0, null, false, false, null, false, isChecked, null, false, false, 0, false, 0, false, false, 523775);
                ItemSource itemSource = fragment.changeListener;
                if (itemSource != null) {
                    itemSource.accept(fragment.settings);
                    break;
                }
                break;
            case 1:
                final CameraSettingsFragment fragment2 = (CameraSettingsFragment) this.fragment;
                Preconditions.checkNotNullParameter(fragment2, "this$0");
                fragment2.settings = ProSettings.copy(fragment2.settings, false, 0, 0, null, false, false, null, false, false, null, isChecked, false, 0, false, 0, false, false, 520191);
                ItemSource itemSource2 = fragment2.changeListener;
                if (itemSource2 != null) {
                    itemSource2.accept(fragment2.settings);
                    break;
                }
                break;
            case 2:
                final CameraSettingsFragment fragment3 = (CameraSettingsFragment) this.fragment;
                Preconditions.checkNotNullParameter(fragment3, "this$0");
                fragment3.settings = ProSettings.copy(fragment3.settings, false, 0, 0, null, false, false, null, false, false, null, false, false, 0, false, 0, false, isChecked, 262143);
                ItemSource itemSource3 = fragment3.changeListener;
                if (itemSource3 != null) {
                    itemSource3.accept(fragment3.settings);
                    break;
                }
                break;
            default:
                // The event is passed on unchanged with the original button. When the chip has no
                // check listener, the change is dropped.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) this.fragment).onCheckedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    break;
                }
                break;
        }
    }
}
