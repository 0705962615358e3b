// Stand-in for Material Components' SwitchMaterial: a plain platform Switch.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Material's SwitchMaterial extends SwitchCompat, not the platform Switch.
 */
public class SwitchMaterial extends Switch {
    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
