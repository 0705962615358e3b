// Stand-in for the compat library's window insets: a wrapper of the platform WindowInsets.
package compat;

import android.view.WindowInsets;

public class InsetsCompat {
    public final WindowInsets impl;

    public InsetsCompat(WindowInsets impl) {
        this.impl = impl;
    }
}
