// Stand-in for Material Components' Slider: a horizontal value slider with the listener list changeListeners the app adds to.
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

import sliders.SliderListener;

/**
 * valueFrom, valueTo and stepSize come from the app's attributes of those names (defaults 0, 1 and
 * 0 = continuous). setValue clamps and snaps; every change is reported to the listeners in changeListeners,
 * with fromUser true only for touch.
 */
public class Slider extends View {
    /** The change listeners (sliders.SliderListener). */
    public final ArrayList changeListeners = new ArrayList();

    private float valueFrom;
    private float valueTo = 1.0f;
    private float stepSize;
    private float value;

    private final float density;
    private final Paint trackPaint;
    private final Paint activePaint;
    private final Paint thumbPaint;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        this.valueFrom = readFloat(context, attrs, "valueFrom", 0.0f);
        this.valueTo = readFloat(context, attrs, "valueTo", 1.0f);
        this.stepSize = readFloat(context, attrs, "stepSize", 0.0f);
        this.value = valueFrom;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(4.0f * density);
        activePaint = new Paint(trackPaint);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        setFocusable(true);
        setClickable(true);
    }

    /** Reads one float attribute declared by the app (res/values/attrs.xml), or the fallback. */
    private static float readFloat(Context context, AttributeSet attrs, String name, float fallback) {
        if (attrs == null) {
            return fallback;
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getFloat(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        update(newValue, false);
    }

    public void setValueFrom(float from) {
        valueFrom = from;
        update(value, false);
        invalidate();
    }

    public void setValueTo(float to) {
        valueTo = to;
        update(value, false);
        invalidate();
    }

    /** Clamps into the range, snaps to the step, and tells the listeners when the value changed. */
    private void update(float newValue, boolean fromUser) {
        // Material's Slider neither clamps nor snaps; it throws an IllegalStateException once it
        // validates a value outside valueFrom..valueTo or off the step grid. Here, with range 0..1
        // and step 0.25, setValue(0.6) becomes 0.5 and setValue(3) becomes 1.
        float v = Math.max(valueFrom, Math.min(valueTo, newValue));
        if (stepSize > 0.0f) {
            // The step need not divide the range here, while Material's Slider throws when
            // stepSize is not a factor of valueTo - valueFrom.
            v = valueFrom + Math.round((v - valueFrom) / stepSize) * stepSize;
            v = Math.max(valueFrom, Math.min(valueTo, v));
        }
        if (v == value) {
            return;
        }
        value = v;
        invalidate();
        for (Object listener : new ArrayList(changeListeners)) {
            ((SliderListener) listener).onValueChange(this, v, fromUser);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private float thumbRadius() {
        return 8.0f * density;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius() * 1.5f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius() * 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (48.0f * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(minHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                updateFromX(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateFromX(event.getX());
                setPressed(false);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void updateFromX(float x) {
        float start = trackStart();
        float length = trackEnd() - start;
        float fraction = length > 0.0f ? Math.max(0.0f, Math.min(1.0f, (x - start) / length)) : 0.0f;
        update(valueFrom + fraction * (valueTo - valueFrom), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Light colours for the dark screens; a disabled slider is drawn at 38 % strength.
        int alpha = isEnabled() ? 255 : 97;
        // The colours are fixed white here, while Material's Slider takes its track, thumb and
        // disabled colours from its style and theme.
        trackPaint.setColor(Color.argb(alpha * 70 / 255, 255, 255, 255));
        activePaint.setColor(Color.argb(alpha, 255, 255, 255));
        thumbPaint.setColor(Color.argb(alpha, 255, 255, 255));
        float start = trackStart();
        float end = Math.max(start, trackEnd());
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        float range = valueTo - valueFrom;
        float fraction = range > 0.0f ? (value - valueFrom) / range : 0.0f;
        float thumbX = start + fraction * (end - start);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(start, y, thumbX, y, activePaint);
        canvas.drawCircle(thumbX, y, thumbRadius(), thumbPaint);
    }
}
