/*
 * Applies one white-balance preset when its button is clicked. It looks up the mode at its index
 * in the fragment's whiteBalanceModes, stores a new ProSettings copy with it, notifies
 * changeListener if set, and then highlights its own button in the shared list.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import checks.Preconditions;

import model.ProSettings;
import model.WhiteBalanceMode;

/** One white-balance preset button: applies its mode and highlights itself among the buttons. */
public final class PresetClickListener implements View.OnClickListener {
    /**
     * buttons is the list shared by all preset buttons, so index also names this button's position
     * in it.
     */
    public PresetClickListener(CameraSettingsFragment fragment, int index, ArrayList buttons) {
        this.fragment = fragment;
        this.index = index;
        this.buttons = buttons;
    }

    public final CameraSettingsFragment fragment;
    public final int index;
    public final List buttons;

    @Override
    public void onClick(View view) {
        CameraSettingsFragment fragment = this.fragment;
        Preconditions.checkNotNullParameter(fragment, "this$0");
        List buttons = this.buttons;
        Preconditions.checkNotNullParameter(buttons, "$buttons");
        // index must be below the size of whiteBalanceModes, or get throws.
        fragment.settings = ProSettings.copy(fragment.settings, false, 0, 0, (WhiteBalanceMode) fragment.whiteBalanceModes.get(this.index), false, false, null, false, false, null, false, false, 0, false, 0, false, false, 524279);
        ItemSource itemSource = fragment.changeListener;
        if (itemSource != null) {
            itemSource.accept(fragment.settings);
        }
        CameraSettingsFragment.highlightSelected((ArrayList) buttons, this.index);
    }
}
