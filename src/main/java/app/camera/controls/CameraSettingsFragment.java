/*
 * Builds the camera settings screen and keeps one ProSettings value as its state. onViewCreated
 * reads that value to set every switch, slider, label and button, then attaches listener objects
 * that each hold this fragment. On a change, a listener replaces settings with a new copy,
 * refreshes the affected views through the static helpers here, and passes the new value to
 * changeListener. The static helpers take the fragment as an argument and only read its settings
 * and deviceCapability, so any listener can call them. onCreateView inflates the layout whose ids
 * onViewCreated looks up.
 */
package app.camera.controls;

import collections.ListUtils;
import collections.MapUtils;

import util.IoUtils;

import callbacks.ItemSource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zoomhundred.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import checks.Preconditions;

import tuples.GridButton;

import lists.ModeList;

import device.DeviceCapability;

import model.GridMode;
import model.ImageFormat;
import model.ProSettings;
import model.WhiteBalanceMode;

import ui.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The camera settings screen: manual-control switch and its ISO/Shutter sliders, the white-balance presets, the HDR/HUD/Overlay, grid-mode and image-format buttons, the RAW/desaturate/Astrophoto flags, and the Exposure/Tint value rows. */
public final class CameraSettingsFragment extends BaseFragment {
    /**
     * Receives each new settings value after a change. It may stay null, and every listener checks
     * for null before calling accept.
     */
    public ItemSource changeListener;
    /**
     * Only manualControlSupported is read here; it gates the manual-control switch and the ISO and
     * shutter rows.
     */
    public DeviceCapability deviceCapability;
    /**
     * The listeners replace this as a whole object rather than changing it in place. The views
     * read it to show state, so a new value must be stored before any refresh helper runs.
     */
    public ProSettings settings;
    /**
     * Position i of these labels is the button for whiteBalanceModes.get(i), and the initial
     * highlight uses the selected mode's ordinal. This order must therefore match both the mode
     * list and the enum order; for example, tapping the fourth button, "Shade", applies
     * whiteBalanceModes.get(3).
     */
    public final List whiteBalanceLabels;
    public final ModeList whiteBalanceModes;

    public CameraSettingsFragment() {
        // Default state shown the first time the screen is built, until a listener stores a new
        // value.
        this.settings = new ProSettings(false, 0, 0, WhiteBalanceMode.AUTO, 5500, false, true, GridMode.NONE, true, false, 0.05f, ImageFormat.JPEG, false, true, 80, false, 55, false, false);
        this.deviceCapability = new DeviceCapability();
        this.whiteBalanceLabels = ListUtils.listOf(new String[]{"Auto", "Day", "Cloud", "Shade", "Tungsten", "Fluoro", "Custom"});
        this.whiteBalanceModes = WhiteBalanceMode.ENTRIES;
    }

    /**
     * Gives the button at position index the selected colours and every other button the
     * unselected ones; an index outside the list leaves all buttons unselected. The unselected
     * text colour here is -1, not the value setButtonSelected uses.
     */
    public static void highlightSelected(ArrayList list, int index) {
        int i = 0;
        for (Object obj : list) {
            int next = i + 1;
            // The counter can only go negative by wrapping past Integer.MAX_VALUE, so this stops
            // the loop before it pairs an item with a wrong position.
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            MaterialButton btn = (MaterialButton) obj;
            if (i == index) {
                btn.setBackgroundColor(-855638017);
                btn.setTextColor(-15657960);
            } else {
                btn.setBackgroundColor(587202559);
                btn.setTextColor(-1);
            }
            i = next;
        }
    }

    /**
     * Dims the tint row to 0.38 alpha and disables its slider when tint is off. The value text is
     * written either way, so a disabled row still shows its stored number.
     */
    public static final void refreshTintRow(View view, CameraSettingsFragment fragment, Slider slider, TextView value) {
        view.setAlpha(fragment.settings.tintEnabled ? 1.0f : 0.38f);
        slider.setEnabled(fragment.settings.tintEnabled);
        value.setText(String.valueOf(fragment.settings.tintValue));
    }

    /**
     * Same pattern as refreshTintRow, driven by exposureEnabled and exposureValue.
     */
    public static final void refreshExposureRow(View view, CameraSettingsFragment fragment, Slider slider, TextView value) {
        view.setAlpha(fragment.settings.exposureEnabled ? 1.0f : 0.38f);
        slider.setEnabled(fragment.settings.exposureEnabled);
        value.setText(String.valueOf(fragment.settings.exposureValue));
    }

    public static final void updateGatedRows(CameraSettingsFragment fragment, View row, View row2, Slider slider, Slider slider2) {
        // Both conditions are required: with manualControl true but the device unsupported, the
        // rows stay at 0.38 alpha and both sliders stay disabled.
        boolean isSupported = fragment.settings.manualControl && fragment.deviceCapability.manualControlSupported;
        row.setAlpha(isSupported ? 1.0f : 0.38f);
        row2.setAlpha(isSupported ? 1.0f : 0.38f);
        slider.setEnabled(isSupported);
        slider2.setEnabled(isSupported);
    }

    public static final void updateFormatButtons(CameraSettingsFragment fragment, MaterialButton jpeg, MaterialButton webp) {
        // Any format other than JPEG highlights the WebP button, so exactly one of the two buttons
        // is shown as selected.
        boolean isJpeg = fragment.settings.imageFormat == ImageFormat.JPEG;
        Preconditions.checkNotNull(jpeg);
        if (isJpeg) {
            jpeg.setBackgroundColor(-855638017);
            jpeg.setTextColor(-15657960);
        } else {
            jpeg.setBackgroundColor(587202559);
            jpeg.setTextColor(-855638017);
        }
        Preconditions.checkNotNull(webp);
        if (!isJpeg) {
            webp.setBackgroundColor(-855638017);
            webp.setTextColor(-15657960);
        } else {
            webp.setBackgroundColor(587202559);
            webp.setTextColor(-855638017);
        }
    }

    /**
     * Highlights each button whose mapped mode equals the current gridMode. With four distinct
     * modes, one button is selected, and none is if the current mode is not among them.
     */
    public static final void updateModeButtons(LinkedHashMap buttons, CameraSettingsFragment fragment) {
        for (Map.Entry entry : (Set<Map.Entry>) buttons.entrySet()) {
            MaterialButton btn = (MaterialButton) entry.getKey();
            GridMode mode = (GridMode) entry.getValue();
            Preconditions.checkNotNull(btn);
            setButtonSelected(btn, fragment.settings.gridMode == mode);
        }
    }

    /**
     * Shared selected and unselected colour pair for the HDR, HUD, Overlay and grid-mode buttons.
     */
    public static final void setButtonSelected(MaterialButton button, boolean selected) {
        if (selected) {
            button.setBackgroundColor(-855638017);
            button.setTextColor(-15657960);
        } else {
            button.setBackgroundColor(587202559);
            button.setTextColor(-855638017);
        }
    }

    @Override // ui.BaseFragment
    public final void onViewCreated(View view) {
        Preconditions.checkNotNullParameter(view, "view");
        final SwitchMaterial autoSwitch = (SwitchMaterial) view.findViewById(R.id.auto_switch);
        final Slider isoSlider = (Slider) view.findViewById(R.id.iso_slider);
        final Slider shutterSlider = (Slider) view.findViewById(R.id.shutter_slider);
        final TextView isoValue = (TextView) view.findViewById(R.id.iso_value);
        final TextView shutterValue = (TextView) view.findViewById(R.id.shutter_value);
        final View isoRow = view.findViewById(R.id.iso_row);
        final View shutterRow = view.findViewById(R.id.shutter_row);
        // Initial values are set before any listener is attached, so these setChecked and setValue
        // calls do not fire a listener or write back to settings.
        autoSwitch.setChecked(this.settings.manualControl);
        // On an unsupported device the switch still shows its stored state but is greyed out and
        // cannot be touched, and updateGatedRows keeps the ISO and shutter rows dimmed.
        if (!this.deviceCapability.manualControlSupported) {
            autoSwitch.setEnabled(false);
            autoSwitch.setAlpha(0.4f);
        }
        isoSlider.setValue(this.settings.isoIndex);
        shutterSlider.setValue(this.settings.shutterIndex);
        // isoIndex and shutterIndex index straight into the label arrays here, so they must lie
        // inside ISO_LABELS and SHUTTER_LABELS. The slider listener only stores indices it has
        // passed through IoUtils.clamp.
        isoValue.setText("ISO " + ProSettings.ISO_LABELS[this.settings.isoIndex]);
        shutterValue.setText(ProSettings.SHUTTER_LABELS[this.settings.shutterIndex]);
        updateGatedRows(this, isoRow, shutterRow, isoSlider, shutterSlider);
        autoSwitch.setOnCheckedChangeListener(new AutoToggleListener(this, isoRow, shutterRow, isoSlider, shutterSlider));
        // The last argument picks the slider's case in SliderChangeListener: 0 is ISO and 1 is
        // shutter, while exposure and tint use 2 and 3 further down.
        isoSlider.changeListeners.add(new SliderChangeListener(this, isoValue, 0));
        shutterSlider.changeListeners.add(new SliderChangeListener(this, shutterValue, 1));
        LinearLayout container = (LinearLayout) view.findViewById(R.id.wb_container);
        // One list object is shared by every PresetClickListener created in the loop. It is filled
        // as the buttons are made, so by the time any button is tapped it holds all seven.
        ArrayList buttons = new ArrayList();
        int index = 0;
        for (Object obj : this.whiteBalanceLabels) {
            int next = index + 1;
            if (index < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            String label = (String) obj;
            // Each preset button is built in code, with the default style attribute passed as the
            // third argument. -2 is LayoutParams.WRAP_CONTENT, so the width follows the label,
            // while height, end margin and corner radius come from dimension resources.
            MaterialButton button = new MaterialButton(requireContext(), null, 2130903781);
            button.setText(label);
            button.setTextColor(-1);
            button.setTextSize(12.0f);
            button.setInsetTop(0);
            button.setInsetBottom(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, button.getResources().getDimensionPixelSize(R.dimen.wb_button_height));
            params.setMarginEnd(button.getResources().getDimensionPixelSize(R.dimen.wb_button_margin));
            button.setLayoutParams(params);
            button.setCornerRadius(button.getResources().getDimensionPixelSize(R.dimen.wb_button_corner_radius));
            button.setOnClickListener(new PresetClickListener(this, index, buttons));
            buttons.add(button);
            container.addView(button);
            index = next;
        }
        // whiteBalance.ordinal() picks the button, which relies on the label order described at
        // whiteBalanceLabels.
        highlightSelected(buttons, this.settings.whiteBalance.ordinal());
        final MaterialButton btnHdr = (MaterialButton) view.findViewById(R.id.btn_hdr);
        MaterialButton btnHud = (MaterialButton) view.findViewById(R.id.btn_aeb);
        MaterialButton btnOverlay = (MaterialButton) view.findViewById(R.id.btn_burst);
        // Each grid-mode button is paired with its mode. The LinkedHashMap keeps the four pairs in
        // this order and is later passed whole to every grid-mode click listener, so each click
        // can re-highlight all of them.
        GridButton[] elements = {new GridButton(view.findViewById(R.id.btn_rgb), GridMode.NONE), new GridButton(view.findViewById(R.id.btn_thermal), GridMode.THIRDS), new GridButton(view.findViewById(R.id.btn_mono), GridMode.SQUARE), new GridButton(view.findViewById(R.id.btn_ir), GridMode.DIAGONAL)};
        LinkedHashMap gridButtons = new LinkedHashMap(MapUtils.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            GridButton gridButton = elements[i];
            gridButtons.put(gridButton.view, gridButton.mode);
        }
        Preconditions.checkNotNull(btnHdr);
        setButtonSelected(btnHdr, this.settings.hdrEnabled);
        Preconditions.checkNotNull(btnHud);
        setButtonSelected(btnHud, this.settings.hudEnabled);
        Preconditions.checkNotNull(btnOverlay);
        setButtonSelected(btnOverlay, this.settings.overlayEnabled);
        updateModeButtons(gridButtons, this);
        // Kinds 0, 1 and 2 of SettingsClickListener flip hdrEnabled, hudEnabled and overlayEnabled
        // and re-colour only the given button.
        btnHdr.setOnClickListener(new SettingsClickListener(this, btnHdr, 0));
        btnHud.setOnClickListener(new SettingsClickListener(this, btnHud, 1));
        btnOverlay.setOnClickListener(new SettingsClickListener(this, btnOverlay, 2));
        for (Map.Entry entry : (Set<Map.Entry>) gridButtons.entrySet()) {
            View view2 = (MaterialButton) entry.getKey();
            GridMode mode = (GridMode) entry.getValue();
            // Kind 2 makes FormatClickListener treat its two extra arguments as the mode and the
            // whole button map.
            view2.setOnClickListener(new FormatClickListener(this, mode, gridButtons, 2));
        }
        SwitchMaterial rawSwitch = (SwitchMaterial) view.findViewById(R.id.raw_switch);
        rawSwitch.setChecked(this.settings.rawEnabled);
        // FlagToggleListener kinds 0, 1 and 2 are RAW, desaturate and Astrophoto. They store the
        // flag and notify, without refreshing any other view.
        rawSwitch.setOnCheckedChangeListener(new FlagToggleListener(0, this));
        MaterialButton btnJpeg = (MaterialButton) view.findViewById(R.id.btn_jpeg);
        MaterialButton btnWebp = (MaterialButton) view.findViewById(R.id.btn_webp);
        SwitchMaterial desaturateSwitch = (SwitchMaterial) view.findViewById(R.id.desaturate_switch);
        updateFormatButtons(this, btnJpeg, btnWebp);
        desaturateSwitch.setChecked(this.settings.desaturateEnabled);
        // Both listeners get both buttons so either click can re-colour the pair; kind 0 stores
        // JPEG and kind 1 stores WebP.
        btnJpeg.setOnClickListener(new FormatClickListener(this, btnJpeg, btnWebp, 0));
        btnWebp.setOnClickListener(new FormatClickListener(this, btnJpeg, btnWebp, 1));
        desaturateSwitch.setOnCheckedChangeListener(new FlagToggleListener(1, this));
        SwitchMaterial exposureSwitch = (SwitchMaterial) view.findViewById(R.id.exposure_switch);
        View exposureRow = view.findViewById(R.id.exposure_row);
        Slider exposureSlider = (Slider) view.findViewById(R.id.exposure_slider);
        TextView exposureValue = (TextView) view.findViewById(R.id.exposure_value);
        SwitchMaterial tintSwitch = (SwitchMaterial) view.findViewById(R.id.tint_switch);
        View tintRow = view.findViewById(R.id.tint_row);
        Slider tintSlider = (Slider) view.findViewById(R.id.tint_slider);
        TextView tintValue = (TextView) view.findViewById(R.id.tint_value);
        exposureSwitch.setChecked(this.settings.exposureEnabled);
        // The stored values pass through IoUtils.clamp with 100 before reaching the slider. The
        // value text set by refreshExposureRow and refreshTintRow shows the stored number as it
        // is.
        exposureSlider.setValue(IoUtils.clamp(this.settings.exposureValue, 100));
        tintSwitch.setChecked(this.settings.tintEnabled);
        tintSlider.setValue(IoUtils.clamp(this.settings.tintValue, 100));
        refreshExposureRow(exposureRow, this, exposureSlider, exposureValue);
        refreshTintRow(tintRow, this, tintSlider, tintValue);
        // Toggle kind 0 is exposure and kind 1 is tint. Each toggle re-runs its row refresh, and
        // each slider listener writes only when the change comes from the user.
        exposureSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, exposureRow, exposureSlider, exposureValue, 0));
        exposureSlider.changeListeners.add(new SliderChangeListener(this, exposureValue, 2));
        tintSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, tintRow, tintSlider, tintValue, 1));
        tintSlider.changeListeners.add(new SliderChangeListener(this, tintValue, 3));
        SwitchMaterial astrophotoSwitch = (SwitchMaterial) view.findViewById(R.id.astrophoto_switch);
        astrophotoSwitch.setChecked(this.settings.astrophotoEnabled);
        astrophotoSwitch.setOnCheckedChangeListener(new FlagToggleListener(2, this));
    }

    @Override // ui.BaseFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Preconditions.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the returned view is not yet added to container.
        View inflate = inflater.inflate(R.layout.fragment_camera_settings, container, false);
        Preconditions.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }
}
