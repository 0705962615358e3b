/*
 * Long-click listener that forwards every long press to the activity's handleLongPress and returns
 * true. Returning true marks the event as consumed, so no plain click follows it.
 */
package app.zoom;

import android.view.View;

import com.example.zoomhundred.MainActivity;

import runtime.Preconditions;

public final class LongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public LongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = this.activity;
        Preconditions.checkParameter(activity, "this$0");
        activity.handleLongPress();
        return true;
    }
}
