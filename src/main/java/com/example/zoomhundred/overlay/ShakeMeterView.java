/*
 * Draws a pill-shaped meter: a dark rounded background across the full width, then a rounded bar
 * whose length is level × width. setLevel clamps the value to 0..1 and invalidates. The bar is
 * green below 0.2, yellow below 0.6 and red otherwise.
 */
package com.example.zoomhundred.overlay;

import util.IoUtils;

import checks.Preconditions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class ShakeMeterView extends View {
    public final Paint backgroundPaint;
    public final RectF rect;
    public final Paint levelPaint;
    /**
     * Defaults to 0, so only the background shows until setLevel is called.
     */
    public float level;

    public ShakeMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Preconditions.checkNotNullParameter(context, "context");
        Paint paint = new Paint();
        paint.setColor(Color.argb(80, 0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        this.backgroundPaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStyle(Paint.Style.FILL);
        this.levelPaint = paint2;
        this.rect = new RectF();
    }

    public final float getLevel() {
        return this.level;
    }

    public final void setLevel(float value) {
        this.level = IoUtils.coerceIn(value, 0.0f, 1.0f);
        invalidate();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Preconditions.checkNotNullParameter(canvas, "canvas");
        float width = getWidth();
        float height = getHeight();
        // A corner radius of half the height makes both ends fully round.
        float f = height / 2.0f;
        // One RectF is reused for both shapes, so onDraw allocates nothing.
        this.rect.set(0.0f, 0.0f, width, height);
        canvas.drawRoundRect(this.rect, f, f, this.backgroundPaint);
        float f2 = this.level;
        this.levelPaint.setColor(f2 < 0.2f ? Color.argb(220, 80, 220, 80) : f2 < 0.6f ? Color.argb(220, 255, 200, 0) : Color.argb(220, 255, 60, 60));
        // With level 0.5 and width 300, the bar is 150 pixels long and yellow.
        this.rect.set(0.0f, 0.0f, this.level * width, height);
        canvas.drawRoundRect(this.rect, f, f, this.levelPaint);
    }
}
