/*
 * Draws a 256-bin histogram as a filled, outlined area over a dark backdrop, with each bin scaled
 * against maxValue. When any of the top bins 245–255 holds a positive count, a red strip is drawn
 * over the right edge. onDraw copies the array and reads maxValue while holding the array's lock,
 * then draws only from that copy.
 */
package com.example.zoomhundred.overlay;

import collections.IntArrayCollection;
import collections.EmptyCollections;

import checks.Preconditions;

import common.CacheFactory;

import ranges.StepRange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class HistogramView extends View {
    public final Paint backgroundPaint;
    public final int[] histogram = new int[256];
    /**
     * Starts at 1 so the division in onDraw has a nonzero divisor before any data arrives.
     */
    public volatile int maxValue;
    public final Paint overflowPaint;
    public final Paint fillPaint;
    public final Paint outlinePaint;
    public final Path path;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Preconditions.checkNotNullParameter(context, "context");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.argb(220, 255, 255, 255));
        paint2.setStrokeWidth(1.0f);
        paint2.setStyle(Paint.Style.STROKE);
        this.outlinePaint = paint2;
        Paint paint3 = new Paint();
        paint3.setColor(Color.argb(200, 255, 80, 80));
        paint3.setStyle(Paint.Style.FILL);
        this.overflowPaint = paint3;
        Paint paint4 = new Paint();
        paint4.setColor(Color.argb(100, 0, 0, 0));
        paint4.setStyle(Paint.Style.FILL);
        this.backgroundPaint = paint4;
        this.path = new Path();
        this.maxValue = 1;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Preconditions.checkNotNullParameter(canvas, "canvas");
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0.0f, 0.0f, width, height, this.backgroundPaint);
        int[] iArrCopyOf;
        int i;
        synchronized (this.histogram) {
            iArrCopyOf = Arrays.copyOf(this.histogram, this.histogram.length);
            Preconditions.checkNotNullExpressionValue(iArrCopyOf, "copyOf(...)");
            i = this.maxValue;
        }
        this.path.reset();
        // The path starts at the bottom-left and ends at the bottom-right before closing, so the
        // fill covers the area under the curve.
        this.path.moveTo(0.0f, height);
        for (int bin = 0; bin < 256; bin++) {
            // The division is done in floats; a count of 500 with i = 1000 and a height of 200
            // gives a bar of 100. x runs from bin 0 at the left edge to bin 255 at the right edge.
            float barHeight = (float) iArrCopyOf[bin] / i * height;
            this.path.lineTo(bin / 255.0f * width, height - barHeight);
        }
        this.path.lineTo(width, height);
        this.path.close();
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.outlinePaint);
        // Mark the top bins (245..255) as clipped highlights when any of them is populated
        float clipStart = width * 0.9607843f;
        StepRange range = new StepRange(245, 255, 1);
        Collection highlights;
        if (range.isEmpty()) {
            highlights = EmptyCollections.INSTANCE;
        } else {
            // copyOfRange takes an exclusive end, so end is 256 and bin 255 is included, which
            // makes 11 bins in all.
            int end = range.last + 1;
            CacheFactory.checkRangeEnd(end, iArrCopyOf.length);
            int[] tail = Arrays.copyOfRange(iArrCopyOf, 245, end);
            Preconditions.checkNotNullExpressionValue(tail, "copyOfRange(...)");
            highlights = new IntArrayCollection(tail);
        }
        if (!highlights.isEmpty()) {
            Iterator iterator = highlights.iterator();
            // Returns without drawing if every tail count is zero, and leaves the loop at the
            // first positive count.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
            } while (((Number) iterator.next()).intValue() <= 0);
            canvas.drawRect(clipStart, 0.0f, width, height, this.overflowPaint);
        }
    }
}
