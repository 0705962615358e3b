/*
 * Draws translucent white composition guides chosen by a GridMode. The three paints are built once
 * in the constructor and reused on every draw. setGridMode stores the mode and invalidates so
 * onDraw repaints. onDraw draws nothing for NONE and otherwise branches on the mode's ordinal:
 * ordinal 1 draws a thirds grid with a centre cross, 2 adds a centred dashed square to that, and 3
 * draws both diagonals plus dashed centre lines.
 */
package com.example.zoomhundred.overlay;

import checks.Preconditions;

import model.GridMode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class GridOverlayView extends View {
    /**
     * Thicker and more opaque than the other paints, and used only for the small centre cross.
     */
    public final Paint centerPaint;
    /**
     * Dashes are 8 pixels on and 6 off, starting at phase 0.
     */
    public final Paint dashedPaint;
    public final Paint gridPaint;
    /**
     * Starts at NONE, so nothing is drawn until setGridMode is called.
     */
    public GridMode gridMode = GridMode.NONE;

    public GridOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Preconditions.checkNotNullParameter(context, "context");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(90, 255, 255, 255));
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        this.gridPaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.argb(70, 255, 255, 255));
        paint2.setStrokeWidth(1.0f);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setPathEffect(new DashPathEffect(new float[]{8.0f, 6.0f}, 0.0f));
        this.dashedPaint = paint2;
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setColor(Color.argb(120, 255, 255, 255));
        paint3.setStrokeWidth(1.5f);
        paint3.setStyle(Paint.Style.STROKE);
        this.centerPaint = paint3;
    }

    public final GridMode getGridMode() {
        return this.gridMode;
    }

    public final void setGridMode(GridMode value) {
        Preconditions.checkNotNullParameter(value, "value");
        this.gridMode = value;
        invalidate();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Preconditions.checkNotNullParameter(canvas, "canvas");
        if (this.gridMode == GridMode.NONE) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // The branch uses ordinal numbers rather than constants, so reordering GridMode's
        // constants changes which pattern each mode draws.
        int iOrdinal = this.gridMode.ordinal();
        if (iOrdinal != 1) {
            Paint paint = this.dashedPaint;
            if (iOrdinal == 2) {
                // For a 1080×1920 view, fMin is 1080, f2 is 0 and f3 is 420, giving a square from
                // (0, 420) to (1080, 1500).
                float fMin = Math.min(width, height);
                float f2 = (width - fMin) / 2.0f;
                float f3 = (height - fMin) / 2.0f;
                canvas.drawRect(f2, f3, f2 + fMin, f3 + fMin, paint);
                drawGuides(canvas, width, height);
                return;
            }
            if (iOrdinal == 3) {
                Paint paint2 = this.gridPaint;
                // Diagonals use the solid grid paint, and the two centre lines use the dashed
                // paint.
                canvas.drawLine(0.0f, 0.0f, width, height, paint2);
                canvas.drawLine(width, 0.0f, 0.0f, height, paint2);
                canvas.drawLine(0.0f, height / 2.0f, width, height / 2.0f, paint);
                canvas.drawLine(width / 2.0f, 0.0f, width / 2.0f, height, paint);
                return;
            }
            // Any other ordinal draws nothing.
            return;
        }
        drawGuides(canvas, width, height);
    }

    public final void drawGuides(Canvas canvas, float w, float h) {
        // For w = 900 the vertical lines fall at 300 and 600.
        float f2 = w / 3.0f;
        float f3 = h / 3.0f;
        float f4 = (2 * w) / 3.0f;
        float f5 = (2 * h) / 3.0f;
        Paint paint = this.gridPaint;
        canvas.drawLine(f2, 0.0f, f2, h, paint);
        canvas.drawLine(f4, 0.0f, f4, h, paint);
        canvas.drawLine(0.0f, f3, w, f3, paint);
        canvas.drawLine(0.0f, f5, w, f5, paint);
        float f6 = w / 2.0f;
        float f7 = h / 2.0f;
        Paint paint2 = this.centerPaint;
        // Each arm extends a fixed 20 pixels from the centre, whatever the view's size.
        canvas.drawLine(f6 - 20.0f, f7, f6 + 20.0f, f7, paint2);
        canvas.drawLine(f6, f7 - 20.0f, f6, f7 + 20.0f, paint2);
    }
}
