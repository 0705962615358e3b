/*
 * Immutable pairing of a View with the GridMode it selects, both fixed at construction.
 */
package tuples;

import android.view.View;

import model.GridMode;

/** A grid-mode button and the mode it selects. */
public final class GridButton {
    public final View view;
    public final GridMode mode;

    public GridButton(View view, GridMode mode) {
        this.view = view;
        this.mode = mode;
    }
}
