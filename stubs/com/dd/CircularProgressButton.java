// Stand-in for the circular progress button library (the served one lacks setCompleteColorState).
package com.dd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the circular progress button library, whose served version lacks
 * setCompleteColorState(boolean): a Button that draws its progress 0..100 as a ring in the stroke
 * colour and, at 100, a filled circle in the theme's complete colour with a check mark.
 */
public class CircularProgressButton extends Button {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mCheck = new Path();
    private int mProgress;
    private int mStrokeColor = Color.WHITE;
    private int mCompleteColor = Color.parseColor("#2090eb");

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Progress 0..100; values outside are clamped.
     */
    public void setProgress(int progress) {
        // Any value below 0 becomes 0 here and draws nothing, unlike the library, where
        // setProgress(-1) switches the button to its error state.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Colour of the progress ring and of the check mark.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    /**
     * Picks the complete colour of the light (blue) or dark (gold) palette.
     */
    public void setCompleteColorState(boolean isLightTheme) {
        mCompleteColor = Color.parseColor(isLightTheme ? "#2090eb" : "#d0c36d");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress == 0) {
            return;
        }
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        if (mProgress < 100) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mStrokeColor);
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCompleteColor);
        canvas.drawOval(mOval, mPaint);
        // The check mark spans the middle half of the circle.
        mCheck.reset();
        mCheck.moveTo(left + size * 0.28f, top + size * 0.52f);
        mCheck.lineTo(left + size * 0.44f, top + size * 0.67f);
        mCheck.lineTo(left + size * 0.73f, top + size * 0.36f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
        canvas.drawPath(mCheck, mPaint);
    }
}
