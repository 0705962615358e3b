/*
 * Fixed holder for three views of the app-info screen: the scrolling root, a Material button and a
 * text view, each set once through the constructor.
 */
package binding;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** The views of the app-info screen (layout activity_app_info). */
public final class ActivityAppInfoBinding {
    public final ScrollView root;
    public final MaterialButton button;
    public final TextView textView;

    public ActivityAppInfoBinding(ScrollView root, MaterialButton button, TextView textView) {
        this.root = root;
        this.button = button;
        this.textView = textView;
    }
}
