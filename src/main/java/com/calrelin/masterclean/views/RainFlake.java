/*
 * Models one falling drop. create() picks a random angle near a half turn's half (π/2), a step
 * size, one of three drop bitmaps and a start point. Each draw() call moves the drop down by the
 * step times the sine of its angle and nudges the angle by a small random amount. When the drop
 * leaves the canvas vertically, it is moved back above the top at a new random x before being
 * drawn. Each flake owns its own RandomGenerator and Point. x changes only on reset.
 */
package com.calrelin.masterclean.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.calrelin.masterclean.R;

public class RainFlake {

    /** 旋转 弧度 */  
    private static final float HALF_PI = (float) (Math.PI / 2.00f);  

    private static final float ANGLE_DIVISOR = 10000.0f;  

    private static final float ANGLE_SEED = 25.0f;  

    private final RandomGenerator mRandom;  

    private final Point mPosition;  
    private Bitmap rainBitmap;
    /** 图形旋转的角度 */   
    private float mAngle;  

    private final float mIncrement;  

    private static final float FLAKE_SIZE_UPPER = 5.0f;  

    private static final float FLAKE_SIZE_LOWER = 3.0f;  

    private static final float INCREMENT_LOWER = 10.0f;  

    private static final float INCREMENT_UPPER = 20.0f;  

    private final Paint mPaint;  
    private static final float ANGLE_RANGE = 0.1f;  
    private static final float HALF_ANGLE_RANGE = ANGLE_RANGE / 2f;  

    private RainFlake(RandomGenerator random, Point position, float angle, float increment, Paint paint,Bitmap bitmap) {  
        mRandom = random;  
        mPosition = position;  
        mIncrement = increment;  
        mPaint = paint;  
        mAngle = angle;  
        rainBitmap = bitmap;
    }  

    /** 静态方法 */  
    public static RainFlake create(final int width, final int height, final Paint paint, Context context) {  
        final RandomGenerator random = new RandomGenerator();  
        // The angle is π/2 + (r/25)*0.1 − 0.05. If r falls in [0,25), the angle stays within 0.05
        // rad of straight down, so sin(angle) is close to 1.
        final float angle = HALF_PI + ( ((random.getRandom(ANGLE_SEED)) / ANGLE_SEED) *ANGLE_RANGE) - HALF_ANGLE_RANGE ;  
        final float increment = random.getRandom(INCREMENT_LOWER, INCREMENT_UPPER);  
        random.getRandom(FLAKE_SIZE_LOWER, FLAKE_SIZE_UPPER);
        Bitmap bitmap = null;
        int imgType = random.getRandom(3);
        // The values 0, 1 and 2 each select one of the three drop images.
        switch (imgType) {
		case 0:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain_dot1);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain_dot2);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain_dot3);
			break;
		default:
			break;
		}
        final int x = random.getRandom(width);  
        // Subtracting the bitmap height can place the drop above the top edge. A random value of 0
        // with a 20px bitmap gives y = -20, fully hidden.
        final int y = random.getRandom(height) - bitmap.getHeight();
        final Point position = new Point(x, y);  
        return new RainFlake(random, position, angle, increment, paint, bitmap);  
    }  

    public void draw(final Canvas canvas) {  
        final int width = canvas.getWidth();  
        final int height = canvas.getHeight();  
        // The vertical step per frame is mIncrement*sin(mAngle). With an increment of 15 and an
        // angle near π/2, the drop falls about 15px per draw.
        final double dy = mIncrement * Math.sin(mAngle);  
        final double currentY = mPosition.y + dy;    
        // The angle changes after dy has been computed, so the jitter only affects the next frame.
        mAngle += ((mRandom.getRandom(-ANGLE_SEED,ANGLE_SEED) / ANGLE_DIVISOR));  
        // The cast drops the fraction: 14.97 becomes a 14px move.
        mPosition.set(mPosition.x, (int) currentY);  
        if(!isInside(height)) {  
            reset(width);  
        }  
        canvas.drawBitmap(rainBitmap, mPosition.x, mPosition.y, mPaint);
    }  

    private boolean isInside(final int height) {  
        final int y = mPosition.y;  
        // The drop counts as inside while y >= -(h+1) and y-h < height. With h=20 and canvas
        // height 800, that means y lies in [-21, 820). Beyond that range, draw() resets it.
        return (y >= (-rainBitmap.getHeight() - 1) && (y - rainBitmap.getHeight()) < height); 
    }  

    private void reset(final int width) {  
        mPosition.x = mRandom.getRandom(width);  
        // A reset keeps the step size but restarts just above the top with a fresh x and angle.
        mPosition.y =-rainBitmap.getHeight(); 
        mAngle = HALF_PI + ( ((mRandom.getRandom(ANGLE_SEED)) / ANGLE_SEED) *ANGLE_RANGE) - HALF_ANGLE_RANGE ;  
    }  
}
