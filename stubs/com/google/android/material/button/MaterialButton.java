// Stand-in for Material Components' MaterialButton: a platform Button with insets and a rounded background colour.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class MaterialButton extends Button {
    /** Background colour until one is set: translucent white, readable on the app's dark screens. */
    private static final int DEFAULT_COLOR = 0x33FFFFFF;

    private int insetTop;
    private int insetBottom;
    private int cornerRadius = -1;
    private int backgroundColor = DEFAULT_COLOR;
    private boolean colorSet;

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A style attribute the theme leaves undefined gives no button look: the label is centred and padded here. */
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
    }

    /** Extra space above the background; kept as top padding. */
    public void setInsetTop(int inset) {
        setPadding(getPaddingLeft(), getPaddingTop() - insetTop + inset, getPaddingRight(), getPaddingBottom());
        insetTop = inset;
    }

    /** Extra space below the background; kept as bottom padding. */
    public void setInsetBottom(int inset) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - insetBottom + inset);
        insetBottom = inset;
    }

    /** Rounds the background's corners, keeping its colour. */
    public void setCornerRadius(int radius) {
        if (!colorSet && getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) getBackground()).getColor();
        }
        cornerRadius = radius;
        applyRoundedBackground();
    }

    /** Keeps the rounded corners once a radius was set. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        colorSet = true;
        if (cornerRadius >= 0) {
            applyRoundedBackground();
        } else {
            super.setBackgroundColor(color);
        }
    }

    private void applyRoundedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
    }
}
