/*
 * Animates itself from onDraw, which reads all the fields, advances mOffset and posts the next
 * frame. The setters only change state and invalidate, and pause takes effect by skipping the next
 * post.
 */
package com.calrelin.masterclean.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled to the percent with a moving wave, the percent text in its middle. The wave
 * bitmap repeats sideways and its bottom row fills the water below it; each drawn frame shifts it
 * by the speed and asks for the next frame, so the wave moves only while the view is drawn and
 * stops at pause() (setPercent starts it again).
 */
public class MySinkingView extends View {

    /**
     * About 33 frames a second; each frame moves the wave by mSpeed pixels.
     */
    private static final int FRAME_DELAY_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCircle = new Path();
    private final Matrix mWaveMatrix = new Matrix();
    private BitmapShader mWaveShader;
    private int mWaveWidth;
    private float mPercent;
    private float mTextSize;
    private float mSpeed;
    /**
     * Horizontal shift of the wave in pixels, wrapped at mWaveWidth.
     */
    private float mOffset;
    private int mTextColor = Color.WHITE;
    private int mCircleColor = Color.TRANSPARENT;
    private boolean mPaused;

    public MySinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = 20 * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Fill level 0..1; also restarts the wave after pause().
     */
    public void setPercent(float percent) {
        mPercent = percent;
        mPaused = false;
        invalidate();
    }

    public float getPercent() {
        return mPercent;
    }

    /**
     * Size of the percent text, in sp.
     */
    public void setTextSize(float sp) {
        mTextSize = sp * getResources().getDisplayMetrics().scaledDensity;
        invalidate();
    }

    /**
     * How far the wave moves per frame, in dp.
     */
    public void setSpeed(float dp) {
        // Stored in pixels. Until this is called it stays 0, so the wave stands still while frames
        // keep being posted.
        mSpeed = dp * getResources().getDisplayMetrics().density;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /**
     * The circle's colour as "#RRGGBB" or "#AARRGGBB".
     */
    public void setCircleColor(String color) {
        mCircleColor = Color.parseColor(color);
        invalidate();
    }

    public void setWave(Bitmap wave) {
        // REPEAT tiles the bitmap sideways, and CLAMP stretches its bottom row downward to fill
        // the water under the wave.
        mWaveShader = wave == null ? null : new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        // A zero width makes onDraw reset the offset instead of taking a remainder by zero.
        mWaveWidth = wave == null ? 0 : wave.getWidth();
        invalidate();
    }

    /**
     * Stops the wave after the frame being drawn.
     */
    public void pause() {
        mPaused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        mCircle.reset();
        mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mCircle);
        canvas.drawColor(mCircleColor);
        if (mWaveShader != null && mPercent > 0) {
            // The wave bitmap's top edge is the water line.
            float top = h * (1 - Math.min(mPercent, 1));
            // Shifting left by mOffset scrolls the pattern, and translating down by top aligns the
            // bitmap's first row with the water line.
            mWaveMatrix.setTranslate(-mOffset, top);
            mWaveShader.setLocalMatrix(mWaveMatrix);
            // The shared paint still carries the text colour's alpha from the last frame, which
            // would otherwise fade the wave.
            mPaint.setAlpha(255);
            mPaint.setShader(mWaveShader);
            canvas.drawRect(0, top, w, h, mPaint);
            mPaint.setShader(null);
        }
        canvas.restore();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String text = Math.round(mPercent * 100) + "%";
        // Ascent is negative and descent positive, so this baseline puts the middle of the text's
        // ascent-to-descent span at h / 2.
        canvas.drawText(text, w / 2f, (h - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        if (!mPaused) {
            // The wave repeats every bitmap width, so the offset wraps there.
            mOffset = mWaveWidth > 0 ? (mOffset + mSpeed) % mWaveWidth : 0;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
