/*
 * Draws an animated split panel: the area above a moving boundary is painted with one bitmap and
 * the area below it with another, a scan image rides on the boundary, and a caption is centred
 * near the bottom. start() posts a runnable every 10 ms that moves `progress` back and forth
 * between 20 and 100 and redraws. stop() ends that loop by clearing `run` and removing the pending
 * callback.
 */
package com.calrelin.masterclean.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.utils.Utils;

public class CpuCoolView extends View {
	Context mContext;
	Bitmap bgBitmap;
	Bitmap fgBitmap;
	Bitmap scanBitmap;
	BitmapShader bgShader;
	BitmapShader fgShader;
	int progress = 0;
	boolean run;
	Paint paint;
	Paint textPaint;
	Matrix scanMatrix;
	Handler handler;
	boolean raise;
	int height = 0;
	public CpuCoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		handler = new Handler();
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(45);
		bgBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cpu_bg1);
		fgBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cpu_bg3);
		scanBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cpu_bg_scan);
		bgShader = new BitmapShader(bgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		fgShader = new BitmapShader(fgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		scanMatrix = new Matrix();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored, so the view always takes the background bitmap's width. The
		// total height adds 60dp twice, leaving a strip below `height` for the caption drawn at
		// getHeight()-50.
		height = bgBitmap.getHeight()+Utils.dip2px(getContext(), 60);
		setMeasuredDimension(bgBitmap.getWidth(),
				height+Utils.dip2px(getContext(), 60));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setShader(bgShader);
		// The boundary is at height*(100-progress)/100. With height 500 and progress 40 it sits at
		// 300, so the background fills 0..300 and the foreground fills 300..500. The
		// multiplication comes before the division so integer math does not truncate the ratio to
		// zero.
		canvas.drawRect(0, 0, getRight(),
				height * (100 - progress) / 100, paint);
		paint.setShader(fgShader);
		canvas.drawRect(0, height
				* (100 - progress) / 100, getRight(), height, paint);
		// The scan bitmap's top edge is placed on the same boundary line.
		scanMatrix.setTranslate(0, height * (100 - progress) / 100);
		canvas.drawBitmap(scanBitmap, scanMatrix, paint);
		canvas.drawText(mContext.getString(
				R.string.scanning_CPU_status),
				getWidth() / 2
						- textPaint.measureText(mContext.getString(
								R.string.scanning_CPU_status)) / 2, getHeight()-50, textPaint);
	}

	public void start() {
		if (!run) {
			run = true;
			// `progress` starts at the even value 40 and moves in steps of 2, so it lands exactly
			// on 20 and 100, where the direction flips. On the first start, `raise` is false, so
			// progress first counts down 40, 38 … 20 and then climbs to 100.
			progress = 40;
			handler.postDelayed(runnable, 10);
		}
	}

	public void stop() {
		if (run) {
			run = false;
			handler.removeCallbacks(runnable);
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A callback that is already queued when stop() runs finds `run` false, does nothing
			// and does not re-post itself.
			if (run) {
				if (progress == 20) {
					raise = true;
				} else if (progress == 100) {
					raise = false;
				}
				if (raise) {
					progress += 2;
				} else {
					progress -= 2;
				}
				postInvalidate();
				// The runnable re-posts itself, giving roughly a 10 ms frame loop for as long as
				// `run` stays true.
				handler.postDelayed(runnable, 10);
			}
		}
	};
}
