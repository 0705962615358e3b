/*
 * Reacts to the manual-control switch. It builds a new ProSettings from the fragment's current
 * one, with the checked state as the first value argument of copy, and stores it on the fragment.
 * It then re-dims or enables the ISO and shutter rows through
 * CameraSettingsFragment.updateGatedRows and hands the new settings to the fragment's
 * changeListener if one is set.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.slider.Slider;

import checks.Preconditions;

import model.ProSettings;

/** The manual-control switch: stores its state and refreshes the ISO and shutter rows. */
public final class AutoToggleListener implements CompoundButton.OnCheckedChangeListener {

    public AutoToggleListener(CameraSettingsFragment fragment, View row, View row2, Slider slider, Slider slider2) {
        this.fragment = fragment;
        this.iso = row;
        this.shutter = row2;
        this.isoSlider = slider;
        this.shutterSlider = slider2;
    }

    public final CameraSettingsFragment fragment;
    public final View iso;
    public final View shutter;
    public final Slider isoSlider;
    public final Slider shutterSlider;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CameraSettingsFragment fragment = this.fragment;
        Preconditions.checkNotNullParameter(fragment, "this$0");
        // The new settings must be stored before the next call, because updateGatedRows reads
        // fragment.settings.manualControl rather than isChecked.
        fragment.settings = ProSettings.copy(fragment.settings, isChecked, 0, 0, null, false, false, null, false, false, null, false, false, 0, false, 0, false, false, 524286);
        CameraSettingsFragment.updateGatedRows(fragment, this.iso, this.shutter, this.isoSlider, this.shutterSlider);
        ItemSource itemSource = fragment.changeListener;
        if (itemSource != null) {
            itemSource.accept(fragment.settings);
        }
    }
}
