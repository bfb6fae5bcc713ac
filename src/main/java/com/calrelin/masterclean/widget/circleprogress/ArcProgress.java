/*
 * Layers up to three bitmaps in onDraw: the track, the lit track shown only inside a wedge from
 * the centre covering the sweep, and the point placed at the sweep's end. The first two are
 * stretched into the largest centred square, and progress is kept as a clamped integer percent.
 */
package com.calrelin.masterclean.widget.circleprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc gauge: the background bitmap, the active bitmap clipped to the progress sweep and the point
 * bitmap at the sweep's end. The arc runs clockwise over 270 degrees from the bottom left (135
 * degrees) to the bottom right, as in the gauge art; the bitmaps are scaled to the view's square.
 */
public class ArcProgress extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final RectF mPointRect = new RectF();
    private final Path mClip = new Path();
    /**
     * Any of these may be null; that layer is then skipped, and the point also needs the
     * background for its scale.
     */
    private Bitmap mBackground, mActive, mPoint;
    private int mProgress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Progress 0..100; values outside are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * The gauge's track and its lit version, drawn over each other.
     */
    public void setBitmap(Bitmap background, Bitmap active) {
        mBackground = background;
        mActive = active;
        invalidate();
    }

    /**
     * The bright point drawn at the end of the sweep.
     */
    public void setPointBitmap(Bitmap point) {
        mPoint = point;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Centres the square: a 300 by 200 view gives size 200 at left 50, top 0.
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mRect.set(left, top, left + size, top + size);
        if (mBackground != null) {
            canvas.drawBitmap(mBackground, null, mRect, mPaint);
        }
        // Progress 50 gives a 135-degree sweep ending at 270 degrees, straight up.
        float sweep = SWEEP_ANGLE * mProgress / 100;
        if (mActive != null && mProgress > 0) {
            mClip.reset();
            // Starting at the centre makes the closed path a pie wedge, so the clip shows the
            // whole lit bitmap across the sweep rather than a thin arc.
            mClip.moveTo(mRect.centerX(), mRect.centerY());
            mClip.arcTo(mRect, START_ANGLE, sweep);
            mClip.close();
            canvas.save();
            canvas.clipPath(mClip);
            canvas.drawBitmap(mActive, null, mRect, mPaint);
            canvas.restore();
        }
        if (mPoint != null && mBackground != null) {
            // The point keeps its proportion to the background and sits just inside the edge.
            float scale = size / mBackground.getWidth();
            float w = mPoint.getWidth() * scale, h = mPoint.getHeight() * scale;
            double angle = Math.toRadians(START_ANGLE + sweep);
            // Pulling the radius in by half the point's larger side keeps the whole point inside
            // the square.
            float radius = (size - Math.max(w, h)) / 2;
            float x = mRect.centerX() + radius * (float) Math.cos(angle);
            // Canvas y grows downward, so the positive sine of 135 degrees puts the start at the
            // bottom left.
            float y = mRect.centerY() + radius * (float) Math.sin(angle);
            mPointRect.set(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            canvas.drawBitmap(mPoint, null, mPointRect, mPaint);
        }
    }
}
