/*
 * One listener class serves the main screen's controls, sending each click to a MainActivity
 * action chosen by the index fixed at construction: zoom, lens switch, flash, panel, info screen,
 * HUD, or preview reset.
 */
package app.zoom;

import android.content.Intent;
import android.view.View;

import com.example.zoomhundred.AppInfoActivity;
import com.example.zoomhundred.MainActivity;

import checks.Preconditions;

public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final int index;

    public MainClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // Indices 0 to 5 each map to their own action; any other value, e.g. 6 or -1, falls to
        // default and resets the preview.
        switch (this.index) {
            case 0:
                // Each case checks the activity for null first, so a null reference throws before
                // any action runs.
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.toggleZoom();
                break;
            case 1:
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.switchLens();
                break;
            case 2:
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.toggleFlash();
                break;
            case 3:
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.setPanelVisible(true, true);
                break;
            case 4:
                Preconditions.checkNotNullParameter(activity, "this$0");
                // An explicit intent naming AppInfoActivity starts the info screen from this
                // activity.
                activity.startActivity(new Intent(
                        activity,
                        AppInfoActivity.class));
                break;
            case 5:
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.toggleHud();
                break;
            default:
                Preconditions.checkNotNullParameter(activity, "this$0");
                activity.resetPreview();
                break;
        }
    }
}
