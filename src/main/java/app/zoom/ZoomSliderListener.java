/*
 * Slider listener that turns the user's drags into zoom changes on the activity.
 */
package app.zoom;

import android.animation.ValueAnimator;

import com.example.zoomhundred.MainActivity;
import com.google.android.material.slider.Slider;

import runtime.Preconditions;
import model.ProSettings;

public final class ZoomSliderListener implements sliders.SliderListener {
    public final MainActivity activity;

    public ZoomSliderListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Object slider0, float value, boolean fromUser) {
        Slider slider = (Slider) slider0;
        MainActivity activity = this.activity;
        Preconditions.checkParameter(activity, "this$0");
        Preconditions.checkParameter(slider, "<anonymous parameter 0>");
        // Changes made from code (fromUser false) are ignored, so setting the slider
        // programmatically does not feed back into applyZoom.
        if (fromUser) {
            ProSettings ps = activity.proSettings;
            if (ps == null) {
                Preconditions.throwUninitialized("proSettings");
                throw null;
            }
            // While zoom is locked, dragging applies no zoom.
            if (ps.zoomLocked) {
                return;
            }
            // Any running zoom animation is cancelled first, so it cannot override the dragged
            // value.
            ValueAnimator va = (ValueAnimator) activity.zoomAnimation.animator;
            if (va != null) {
                va.cancel();
            }
            activity.applyZoom(value, false);
        }
    }
}
