/*
 * Fragment base that seals the platform's view callbacks and forwards them to overridable forms
 * without the saved-state Bundle. It also adds a requireContext that fails loudly when the
 * fragment is detached. Subclasses override the short forms, and super.onViewCreated still runs
 * before theirs.
 */
package ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Hands the platform's view callbacks to shorter forms that drop the saved state. */
public abstract class BaseFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /**
     * Returning null, the default, gives the fragment no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onViewCreated(View view) {
    }

    /**
     * Throws IllegalStateException instead of handing back null when getContext has no context.
     */
    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
