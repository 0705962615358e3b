// Stand-in for Material Components' MaterialButton: a platform Button with a rounded background colour; its insets draw nothing.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class MaterialButton extends Button {
    /**
     * -1 means no radius has been set, so backgrounds stay square; Material's MaterialButton
     * starts with its theme's rounded shape.
     */
    private int cornerRadius = -1;
    private int backgroundColor;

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

    public void setInsetTop(int inset) {
    }

    public void setInsetBottom(int inset) {
    }

    /** Rounds the background's corners, keeping the colour set through setBackgroundColor. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        applyRoundedBackground();
    }

    /** Keeps the rounded corners once a radius was set. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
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
