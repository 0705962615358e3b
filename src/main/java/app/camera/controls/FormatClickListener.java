/*
 * Handles clicks on the image-format and grid-mode buttons of CameraSettingsFragment. Kinds 0 and
 * 1 store JPEG or WebP in a new ProSettings copy and re-colour the two buttons held in arg1 and
 * arg2. Any other kind stores the GridMode in arg1 and re-highlights every button in the map held
 * in arg2. In each case the new settings are stored first, the buttons are refreshed from them,
 * and then the fragment's changeListener, if set, receives the value.
 */
package app.camera.controls;

import callbacks.ItemSource;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import checks.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

import model.GridMode;
import model.ImageFormat;
import model.ProSettings;

/** The JPEG / WebP format buttons and the grid-mode buttons. */
public final class FormatClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * For kinds 0 and 1, a and b are the JPEG and WebP buttons; for other kinds they are a mode
     * and the button-to-mode map. Passing the wrong pair fails at the casts in onClick.
     */
    public FormatClickListener(CameraSettingsFragment fragment, Object a, Object b, int type) {
        this.kind = type;
        this.fragment = fragment;
        this.arg1 = a;
        this.arg2 = b;
    }

    public final CameraSettingsFragment fragment;
    public final Object arg1;
    public final Object arg2;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                CameraSettingsFragment fragment = this.fragment;
                Preconditions.checkNotNullParameter(fragment, "this$0");
                // Store before updateFormatButtons, since it decides which button is selected from
                // fragment.settings.imageFormat.
                fragment.settings = ProSettings.copy(fragment.settings, false, 0, 0, null, false, false, null, false, false, ImageFormat.JPEG, false, false, 0, false, 0, false, false, 522239);
                CameraSettingsFragment.updateFormatButtons(fragment, (MaterialButton) this.arg1, (MaterialButton) this.arg2);
                ItemSource itemSource = fragment.changeListener;
                if (itemSource != null) {
                    itemSource.accept(fragment.settings);
                    break;
                }
                break;
            case 1:
                CameraSettingsFragment fragment2 = this.fragment;
                Preconditions.checkNotNullParameter(fragment2, "this$0");
                // Clicking the format that is already selected still builds a new copy and
                // notifies the listener.
                fragment2.settings = ProSettings.copy(fragment2.settings, false, 0, 0, null, false, false, null, false, false, ImageFormat.WEBP, false, false, 0, false, 0, false, false, 522239);
                CameraSettingsFragment.updateFormatButtons(fragment2, (MaterialButton) this.arg1, (MaterialButton) this.arg2);
                ItemSource itemSource2 = fragment2.changeListener;
                if (itemSource2 != null) {
                    itemSource2.accept(fragment2.settings);
                    break;
                }
                break;
            default:
                CameraSettingsFragment fragment3 = this.fragment;
                Preconditions.checkNotNullParameter(fragment3, "this$0");
                Object arg = this.arg1;
                Preconditions.checkNotNullParameter((GridMode) arg, "$mode");
                Object obj = this.arg2;
                Preconditions.checkNotNullParameter((Map) obj, "$gridBtns");
                fragment3.settings = ProSettings.copy(fragment3.settings, false, 0, 0, null, false, false, (GridMode) arg, false, false, null, false, false, 0, false, 0, false, false, 524159);
                // The whole map is redrawn so the previously selected grid button loses its
                // highlight. For example, after clicking the THIRDS button, only that entry's mode
                // equals gridMode.
                CameraSettingsFragment.updateModeButtons((LinkedHashMap) obj, fragment3);
                ItemSource itemSource3 = fragment3.changeListener;
                if (itemSource3 != null) {
                    itemSource3.accept(fragment3.settings);
                    break;
                }
                break;
        }
    }
}
