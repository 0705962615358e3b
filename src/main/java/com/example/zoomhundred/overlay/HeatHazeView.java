/*
 * Stretches the current hazeBitmap over the whole view at alpha 185, and draws nothing while it is
 * null. The field is volatile so another thread can swap in a new bitmap, but assigning it does
 * not invalidate the view.
 */
package com.example.zoomhundred.overlay;

import checks.Preconditions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class HeatHazeView extends View {
    public volatile Bitmap hazeBitmap;
    public final Paint hazePaint;

    public HeatHazeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Preconditions.checkNotNullParameter(context, "context");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With filtering off, scaling uses nearest-neighbour sampling, so enlarged pixels keep
        // hard edges.
        paint.setFilterBitmap(false);
        paint.setAlpha(185);
        this.hazePaint = paint;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Preconditions.checkNotNullParameter(canvas, "canvas");
        // The volatile field is read once, so the null check and the draw see the same bitmap.
        Bitmap hazeBitmap = this.hazeBitmap;
        if (hazeBitmap != null) {
            canvas.drawBitmap(hazeBitmap, null, new Rect(0, 0, getWidth(), getHeight()), this.hazePaint);
        }
    }
}
