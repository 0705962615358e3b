/*
 * Serves two roles, chosen by what owner holds. As an insets listener with a MainActivity owner,
 * it pads the top bar below the top system inset. As a flow builder with a SessionOwner owner, it
 * prepares a camera session from the three stored ints and wraps the result in a flow. left, right
 * and bottom are fixed at construction and reused on every insets pass, while the top padding is
 * recomputed each time.
 */
package app.zoom;

import camera.CameraSession;

import android.view.View;
import android.view.ViewGroup;

import com.example.zoomhundred.MainActivity;

import java.util.concurrent.Executor;

import compat.InsetsCompat;
import databinding.MainActivityBinding;
import flows.Flows;
import futures.Flow;
import runtime.Preconditions;

import session.SessionFlow;
import session.SessionOwner;
import session.SessionResult;

public final class InsetsPaddingListener implements compat.InsetsListener, flows.FlowBuilder {
    public final Object owner;
    public final int left;
    public final int right;
    public final int bottom;

    public InsetsPaddingListener(Object obj, int left, int right, int bottom) {
        this.owner = obj;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final Flow buildFlow(Object unit) {
        // The Void argument carries nothing and is ignored.
        Void unused = (Void) unit;
        SessionOwner sessionOwner = (SessionOwner) this.owner;
        CameraSession cameraSession = sessionOwner.session;
        int right = this.right;
        // The three ints go to prepare as given, and right is passed to SessionFlow as well.
        SessionResult readResult = cameraSession.prepare(this.left, right, this.bottom);
        Executor callbackExecutor = (Executor) cameraSession.executor;
        // The session's executor is handed to SessionFlow together with the prepared result.
        SessionFlow result = new SessionFlow(readResult, callbackExecutor, right);
        return Flows.of(result);
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        MainActivity activity = (MainActivity) this.owner;
        Preconditions.checkParameter(activity, "this$0");
        Preconditions.checkParameter(view, "<anonymous parameter 0>");
        int topInset = windowInsets.impl.getInsets(1).top;
        // When the activity opts out, the system inset is dropped, but topBarPaddingTop still
        // applies.
        if (!activity.shouldApplyInsets()) {
            topInset = 0;
        }
        MainActivityBinding binding = activity.binding;
        if (binding == null) {
            Preconditions.throwUninitialized("binding");
            throw null;
        }
        int left = this.left;
        // With a 24 px inset and topBarPaddingTop of 8, the top padding is 32; with insets
        // disabled it is 8.
        int top = topInset + activity.topBarPaddingTop;
        int right = this.right;
        int bottom = this.bottom;
        binding.topBar.setPadding(left, top, right, bottom);
        // A height of 0 or less leaves the layout height alone. Otherwise the bar grows by the
        // inset, for example 56 + 24 = 80.
        if (activity.topBarHeight > 0) {
            MainActivityBinding binding2 = activity.binding;
            if (binding2 == null) {
                Preconditions.throwUninitialized("binding");
                throw null;
            }
            View topBar = binding2.topBar;
            ViewGroup.LayoutParams params = topBar.getLayoutParams();
            params.height = activity.topBarHeight + topInset;
            topBar.setLayoutParams(params);
        }
        // The insets are returned as received, so they pass on unchanged.
        return windowInsets;
    }
}
