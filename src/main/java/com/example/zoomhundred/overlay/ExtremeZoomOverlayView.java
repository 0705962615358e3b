/*
 * Draws a fading line through the trail points, a small dot at the tap point, and a ring with four
 * crosshair arms at the tap point shifted by the drift, but only while markerActive is true.
 * Callers set all the state directly through public fields. The view never calls invalidate
 * itself, so whoever changes the marker, the drift or the trail must ask for a redraw.
 * addTrailPoint keeps the trail bounded by dropping points from the front.
 */
package com.example.zoomhundred.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The extreme-zoom marker: a tap places it at (markerX, markerY); hand drift moves it by
 * (driftX, driftY), and trail keeps the recent marker positions (view pixels) as a short line.
 */
public final class ExtremeZoomOverlayView extends View {
    /** The trail keeps at most this many points; older ones are dropped. */
    private static final int MAX_TRAIL = 40;

    /**
     * While false, onDraw draws nothing, even if the trail still holds points.
     */
    public boolean markerActive;
    public float markerX;
    public float markerY;
    public float driftX;
    public float driftY;
    /**
     * Public and mutable: callers may add to or clear it directly, and addTrailPoint is the only
     * path that enforces MAX_TRAIL.
     */
    public final ArrayList<PointF> trail = new ArrayList<>();

    private final Paint trailPaint;
    private final Paint markerPaint;
    private final Paint anchorPaint;
    /**
     * Base size in pixels, 18 dp; with density 2 it is 36 px, and the dot, ring and arms are all
     * scaled from it.
     */
    private final float radius;

    public ExtremeZoomOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = 18.0f * density;
        // Its alpha of 140 is only a starting value, because onDraw overwrites the alpha before
        // every segment.
        Paint trail = new Paint(Paint.ANTI_ALIAS_FLAG);
        trail.setStyle(Paint.Style.STROKE);
        trail.setStrokeWidth(1.5f * density);
        trail.setStrokeCap(Paint.Cap.ROUND);
        trail.setColor(Color.argb(140, 255, 210, 80));
        this.trailPaint = trail;
        Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(2.0f * density);
        marker.setColor(Color.argb(230, 255, 210, 80));
        this.markerPaint = marker;
        Paint anchor = new Paint(Paint.ANTI_ALIAS_FLAG);
        anchor.setStyle(Paint.Style.FILL);
        anchor.setColor(Color.argb(120, 255, 255, 255));
        this.anchorPaint = anchor;
    }

    /** Appends a point to the trail, dropping the oldest past MAX_TRAIL. */
    public void addTrailPoint(float x, float y) {
        // Removing index 0 shifts the whole list, which is cheap because the list holds at most
        // MAX_TRAIL points.
        trail.add(new PointF(x, y));
        while (trail.size() > MAX_TRAIL) {
            trail.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning before the trail loop hides the trail and the crosshair together.
        if (!markerActive) {
            return;
        }
        // The trail fades from old (faint) to new (strong).
        int count = trail.size();
        // Starting at 1 draws one segment per neighbouring pair, so a trail with 0 or 1 points
        // draws no line.
        for (int i = 1; i < count; i++) {
            PointF a = trail.get(i - 1);
            PointF b = trail.get(i);
            // Integer arithmetic: with 40 points, segment 1 gets 40 + 160/40 = 44 and segment 39
            // gets 40 + 6240/40 = 196, so the newest segment is the most opaque.
            trailPaint.setAlpha(40 + 160 * i / count);
            canvas.drawLine(a.x, a.y, b.x, b.y, trailPaint);
        }
        // A dot where the tap was, and the crosshair where that point has drifted to.
        canvas.drawCircle(markerX, markerY, radius / 6.0f, anchorPaint);
        float x = markerX + driftX;
        float y = markerY + driftY;
        canvas.drawCircle(x, y, radius, markerPaint);
        // At 18 dp radius the arm reaches 27 dp and the gap is 7.2 dp, so each arm runs from 7.2
        // to 27 dp from the centre and crosses the ring at 18 dp.
        float arm = radius * 1.5f;
        float gap = radius * 0.4f;
        // The four segments leave the centre open by gap on every side, so the point itself stays
        // visible.
        canvas.drawLine(x - arm, y, x - gap, y, markerPaint);
        canvas.drawLine(x + gap, y, x + arm, y, markerPaint);
        canvas.drawLine(x, y - arm, x, y - gap, markerPaint);
        canvas.drawLine(x, y + gap, x, y + arm, markerPaint);
    }
}
