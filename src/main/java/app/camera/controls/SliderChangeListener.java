/*
 * Handles value changes of four sliders chosen by kind: 0 is ISO, 1 is shutter, 2 is exposure and
 * any other kind is tint. Only changes flagged as coming from the user are applied. For those, the
 * float value is truncated to int and passed through IoUtils.clamp with a per-kind bound. The
 * result is stored in a new ProSettings copy on the fragment, written to the held label, and sent
 * to changeListener when one is set.
 */
package app.camera.controls;

import util.IoUtils;

import callbacks.ItemSource;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

import checks.Preconditions;

import text.StringUtils;

import model.ProSettings;

import sliders.SliderListener;

/** The ISO, shutter, exposure, and tint slider listeners. */
public final class SliderChangeListener implements SliderListener {
    public final int kind;

    /**
     * label is the text view for the same slider. kind must match the slider, since each case
     * indexes a different label array or writes a different setting.
     */
    public SliderChangeListener(CameraSettingsFragment fragment, TextView label, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.label = label;
    }

    public final CameraSettingsFragment fragment;
    public final TextView label;

    @Override
    public final void onValueChange(Object obj, float f, boolean fromUser) {
        switch (this.kind) {
            case 0:
                Slider slider = (Slider) obj;
                CameraSettingsFragment fragment = this.fragment;
                Preconditions.checkNotNullParameter(fragment, "this$0");
                Preconditions.checkNotNullParameter(slider, "<anonymous parameter 0>");
                // Skipping changes that are not from the user keeps a slider moved by code from
                // overwriting the stored setting or notifying listeners.
                if (fromUser) {
                    // (int) truncates toward zero, so a drag value of 3.7 becomes 3. IoUtils.clamp
                    // with 8 yields the index used below, which must be a valid position in
                    // ISO_LABELS or the lookup throws.
                    int clamp = IoUtils.clamp((int) f, 8);
                    fragment.settings = ProSettings.copy(fragment.settings, false, clamp, 0, null, false, false, null, false, false, null, false, false, 0, false, 0, false, false, 524285);
                    // The "ISO " prefix matches the text onViewCreated sets, so the label reads
                    // the same before and after a drag.
                    this.label.setText(StringUtils.concat("ISO ", ProSettings.ISO_LABELS[clamp]));
                    ItemSource itemSource = fragment.changeListener;
                    if (itemSource != null) {
                        itemSource.accept(fragment.settings);
                        break;
                    }
                }
                break;
            case 1:
                Slider slider2 = (Slider) obj;
                CameraSettingsFragment fragment2 = this.fragment;
                Preconditions.checkNotNullParameter(fragment2, "this$0");
                Preconditions.checkNotNullParameter(slider2, "<anonymous parameter 0>");
                if (fromUser) {
                    // The shutter index goes through IoUtils.clamp with 11 and then straight into
                    // SHUTTER_LABELS, so the result must be a valid position in that array.
                    int clamp2 = IoUtils.clamp((int) f, 11);
                    fragment2.settings = ProSettings.copy(fragment2.settings, false, 0, clamp2, null, false, false, null, false, false, null, false, false, 0, false, 0, false, false, 524283);
                    this.label.setText(ProSettings.SHUTTER_LABELS[clamp2]);
                    ItemSource itemSource2 = fragment2.changeListener;
                    if (itemSource2 != null) {
                        itemSource2.accept(fragment2.settings);
                        break;
                    }
                }
                break;
            case 2:
                Slider slider3 = (Slider) obj;
                CameraSettingsFragment fragment3 = this.fragment;
                Preconditions.checkNotNullParameter(fragment3, "this$0");
                Preconditions.checkNotNullParameter(slider3, "<anonymous parameter 0>");
                if (fromUser) {
                    // Exposure and tint both use 100 as the clamp bound, the same one
                    // onViewCreated uses when seeding these sliders, and show the number itself
                    // instead of a label.
                    int clamp3 = IoUtils.clamp((int) f, 100);
                    fragment3.settings = ProSettings.copy(fragment3.settings, false, 0, 0, null, false, false, null, false, false, null, false, false, clamp3, false, 0, false, false, 507903);
                    this.label.setText(String.valueOf(clamp3));
                    ItemSource itemSource3 = fragment3.changeListener;
                    if (itemSource3 != null) {
                        itemSource3.accept(fragment3.settings);
                        break;
                    }
                }
                break;
            default:
                Slider slider4 = (Slider) obj;
                CameraSettingsFragment fragment4 = this.fragment;
                Preconditions.checkNotNullParameter(fragment4, "this$0");
                Preconditions.checkNotNullParameter(slider4, "<anonymous parameter 0>");
                if (fromUser) {
                    int clamp4 = IoUtils.clamp((int) f, 100);
                    fragment4.settings = ProSettings.copy(fragment4.settings, false, 0, 0, null, false, false, null, false, false, null, false, false, 0, false, clamp4, false, false, 458751);
                    this.label.setText(String.valueOf(clamp4));
                    ItemSource itemSource4 = fragment4.changeListener;
                    if (itemSource4 != null) {
                        itemSource4.accept(fragment4.settings);
                        break;
                    }
                }
                break;
        }
    }
}
