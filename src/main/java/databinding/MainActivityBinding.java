/*
 * Holds the views of the activity_main layout, each found once by id in the constructor and cast
 * to its concrete type. inflate builds the view tree without a parent, and the caller must install
 * root as the content view. All fields are final, so a new layout needs a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import capture.PreviewView;

import com.example.zoomhundred.R;
import com.example.zoomhundred.overlay.ExtremeZoomOverlayView;
import com.example.zoomhundred.overlay.GridOverlayView;
import com.example.zoomhundred.overlay.HeatHazeView;
import com.example.zoomhundred.overlay.HistogramView;
import com.example.zoomhundred.overlay.ShakeMeterView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/** The views of activity_main, looked up once by id. */
public final class MainActivityBinding {
    /**
     * The inflated top-level view, cast to FrameLayout; the cast throws if the layout's root is a
     * different type.
     */
    public final FrameLayout root;
    public final PreviewView previewView;
    /**
     * Kept as a plain View, so only View methods such as listeners and visibility are available
     * without a cast.
     */
    public final View touchSurface;
    public final GridOverlayView gridOverlay;
    public final ExtremeZoomOverlayView extremeZoomOverlay;
    public final HeatHazeView heatHaze;
    public final HistogramView histogram;
    public final ShakeMeterView levelMeter;
    public final TextView stateHint;
    public final TextView hintView;
    public final TextView statusText;
    public final TextView zoomLabel;
    public final TextView formatLabel;
    public final LinearLayout topBar;
    /**
     * The four edge-glow views are plain Views, so callers can change them only through View
     * methods.
     */
    public final View edgeGlowLeft;
    public final View edgeGlowRight;
    public final View edgeGlowTop;
    public final View edgeGlowBottom;
    /**
     * The Slider and the MaterialButton fields below need the Material Components library on the
     * classpath.
     */
    public final Slider zoomSlider;
    public final MaterialButton zoomButton;
    public final MaterialButton actionButton;
    public final MaterialButton holdButton;
    public final MaterialButton lensButton;
    public final MaterialButton flashButton;
    public final MaterialButton settingsButton;
    public final MaterialButton infoButton;
    public final MaterialButton hudButton;
    public final MaterialButton resetButton;
    /**
     * The five pan buttons are looked up separately, so each needs its own id in the layout.
     */
    public final MaterialButton panLeft;
    public final MaterialButton panUp;
    public final MaterialButton panCenter;
    public final MaterialButton panDown;
    public final MaterialButton panRight;
    public final MaterialButton stepButton;
    public final MaterialButton shortcutButton;
    public final MaterialButton menuButton;
    public final MaterialButton extraButton;
    public final LinearLayout settingsPanel;
    public final LinearLayout presetContainer;

    /**
     * Every lookup searches under rootView; an id that is missing yields null, and a null cast
     * still succeeds, so a missing view shows up later as a NullPointerException, not here.
     */
    public MainActivityBinding(View rootView) {
        this.root = (FrameLayout) rootView;
        // A view with this id whose type differs from the field's type makes the cast throw
        // ClassCastException while the binding is built.
        this.previewView = (PreviewView) rootView.findViewById(R.id.preview_view);
        this.touchSurface = rootView.findViewById(R.id.touch_surface);
        this.gridOverlay = (GridOverlayView) rootView.findViewById(R.id.grid_overlay);
        this.extremeZoomOverlay = (ExtremeZoomOverlayView) rootView.findViewById(R.id.extreme_zoom_overlay);
        this.heatHaze = (HeatHazeView) rootView.findViewById(R.id.heat_haze);
        this.histogram = (HistogramView) rootView.findViewById(R.id.histogram);
        this.levelMeter = (ShakeMeterView) rootView.findViewById(R.id.level_meter);
        this.stateHint = (TextView) rootView.findViewById(R.id.state_hint);
        this.hintView = (TextView) rootView.findViewById(R.id.hint_view);
        this.statusText = (TextView) rootView.findViewById(R.id.status_text);
        this.zoomLabel = (TextView) rootView.findViewById(R.id.zoom_label);
        this.formatLabel = (TextView) rootView.findViewById(R.id.format_label);
        this.topBar = (LinearLayout) rootView.findViewById(R.id.top_bar);
        // Plain View fields take whatever findViewById returns, without a cast.
        this.edgeGlowLeft = rootView.findViewById(R.id.edge_glow_left);
        this.edgeGlowRight = rootView.findViewById(R.id.edge_glow_right);
        this.edgeGlowTop = rootView.findViewById(R.id.edge_glow_top);
        this.edgeGlowBottom = rootView.findViewById(R.id.edge_glow_bottom);
        this.zoomSlider = (Slider) rootView.findViewById(R.id.zoom_slider);
        this.zoomButton = (MaterialButton) rootView.findViewById(R.id.zoom_button);
        this.actionButton = (MaterialButton) rootView.findViewById(R.id.action_button);
        this.holdButton = (MaterialButton) rootView.findViewById(R.id.hold_button);
        this.lensButton = (MaterialButton) rootView.findViewById(R.id.lens_button);
        this.flashButton = (MaterialButton) rootView.findViewById(R.id.flash_button);
        this.settingsButton = (MaterialButton) rootView.findViewById(R.id.settings_button);
        this.infoButton = (MaterialButton) rootView.findViewById(R.id.info_button);
        this.hudButton = (MaterialButton) rootView.findViewById(R.id.hud_button);
        this.resetButton = (MaterialButton) rootView.findViewById(R.id.reset_button);
        this.panLeft = (MaterialButton) rootView.findViewById(R.id.pan_left);
        this.panUp = (MaterialButton) rootView.findViewById(R.id.pan_up);
        this.panCenter = (MaterialButton) rootView.findViewById(R.id.pan_center);
        this.panDown = (MaterialButton) rootView.findViewById(R.id.pan_down);
        this.panRight = (MaterialButton) rootView.findViewById(R.id.pan_right);
        this.stepButton = (MaterialButton) rootView.findViewById(R.id.step_button);
        this.shortcutButton = (MaterialButton) rootView.findViewById(R.id.shortcut_button);
        this.menuButton = (MaterialButton) rootView.findViewById(R.id.menu_button);
        this.extraButton = (MaterialButton) rootView.findViewById(R.id.extra_button);
        this.settingsPanel = (LinearLayout) rootView.findViewById(R.id.settings_panel);
        this.presetContainer = (LinearLayout) rootView.findViewById(R.id.preset_container);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and false ignores the root element's layout_ attributes
        // until the view is attached, for example by setContentView.
        return new MainActivityBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
