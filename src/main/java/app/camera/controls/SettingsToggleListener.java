/*
 * Handles the enable switches of the exposure and tint rows. Kind 0 stores the checked state for
 * exposure and any other kind stores it for tint, each in a new ProSettings copy on the fragment.
 * The row, slider and value text it holds are then refreshed from the stored settings, and the new
 * value is passed to the fragment's changeListener when one is set.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import checks.Preconditions;

import model.ProSettings;

/** The exposure/tint "enable" switches; each stores its state and refreshes its value row. */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    /**
     * row, slider and label must belong to the row that toggle selects, since the refresh helper
     * re-dims and relabels exactly these views.
     */
    public SettingsToggleListener(CameraSettingsFragment fragment, View row, Slider slider, TextView label, int toggle) {
        this.kind = toggle;
        this.fragment = fragment;
        this.row = row;
        this.slider = slider;
        this.label = label;
    }

    public final CameraSettingsFragment fragment;
    public final View row;
    public final Slider slider;
    public final TextView label;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                final CameraSettingsFragment fragment = this.fragment;
                Preconditions.checkNotNullParameter(fragment, "this$0");
                fragment.settings = ProSettings.copy(fragment.settings, false, 0, 0, null, false, false, null, false, false, null, false, isChecked, 0, false, 0, false, false, 516095);
                // The refresh runs after the copy is stored, because refreshExposureRow reads
                // exposureEnabled from fragment.settings, not from isChecked.
                CameraSettingsFragment.refreshExposureRow(row, fragment, slider, label);
                ItemSource itemSource = fragment.changeListener;
                if (itemSource != null) {
                    itemSource.accept(fragment.settings);
                    break;
                }
                break;
            default:
                final CameraSettingsFragment fragment2 = this.fragment;
                Preconditions.checkNotNullParameter(fragment2, "this$0");
                fragment2.settings = ProSettings.copy(fragment2.settings, false, 0, 0, null, false, false, null, false, false, null, false, false, 0, isChecked, 0, false, false, 491519);
                // Same order for tint: refreshTintRow reads tintEnabled and tintValue from the
                // settings just stored.
                CameraSettingsFragment.refreshTintRow(row, fragment2, slider, label);
                ItemSource itemSource2 = fragment2.changeListener;
                if (itemSource2 != null) {
                    itemSource2.accept(fragment2.settings);
                    break;
                }
                break;
        }
    }
}
