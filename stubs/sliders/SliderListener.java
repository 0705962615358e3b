// Stand-in for Material Components' slider change listener (Slider.OnChangeListener), as the app calls it.
package sliders;

/** Told of every value change of a Slider; fromUser is true only for touch changes. */
public interface SliderListener {
    void onValueChange(Object slider, float value, boolean fromUser);
}
