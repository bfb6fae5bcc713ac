/*
 * A ListView that resizes an external header view as the user drags, never letting the header go
 * below `mPinned` dp. setData() must run after the header has been laid out, because it stores the
 * header's current height as the height to spring back to. During a move, the header is resized
 * directly when it is above the pinned height, or only once the list is scrolled to its top when
 * it is pinned. On release, an unpinned header animates back to its stored height over 300 ms.
 * Over-scroll effects are forced off, and vertical over-scroll is capped at 100px.
 */
package com.calrelin.masterclean.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;

import com.calrelin.masterclean.utils.Utils;

public class ScrollListenerListview extends ListView {
	public ScrollListenerListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	int startY = 0;
	int moveY = 0;
	int headerHeight = 0;
	int currentHeight = 0;
	int mPinned = 0;
	Context mContext;
	Handler handler = new Handler();
	ViewGroup mHeader;
	ViewGroup.LayoutParams params;
	public void setData(int pinned,ViewGroup header) {
		mHeader = header;
		mPinned = pinned;
		// If this runs before layout, getHeight() returns 0, and 0 becomes the release target.
		headerHeight = mHeader.getHeight();
		currentHeight = headerHeight;
	}

	@Override
	public void setOverScrollMode(int mode) {
		// The requested mode is ignored; over-scroll is always set to OVER_SCROLL_NEVER.
		super.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				MAX_Y_OVERSCROLL_DISTANCE, isTouchEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While the header is not pinned, every move resizes it. When it is pinned, it can
			// only change once the list is at its top edge.
			if (currentHeight != Utils.dip2px(mContext, mPinned)) {
				// Measured from the previous move, so the header follows the finger.
				moveY = (int) ev.getY() - startY;
				startY = (int) ev.getY();
				// Disabling the list makes the super.onTouchEvent call below skip scrolling, so
				// the drag goes to the header alone. The posted runnable re-enables the list 10 ms
				// later.
				setEnabled(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setEnabled(true);
					}
				}, 10);
				if (mHeader != null) {
					params = mHeader.getLayoutParams();
					currentHeight += moveY;
					// At density 2 with `mPinned` = 50, the floor is 100px. A height of 120
					// dragged up by 30 gives 90, which is clamped to 100.
					if (currentHeight < Utils.dip2px(mContext, mPinned)) {
						currentHeight = Utils.dip2px(mContext, mPinned);
					}
					params.height = currentHeight;
					mHeader.setLayoutParams(params);
				}
			} else {
				if (isListViewReachTopEdge()) {
					moveY = (int) ev.getY() - startY;
					startY = (int) ev.getY();
					if (mHeader != null) {
						params = mHeader.getLayoutParams();
						currentHeight += moveY;
						if (currentHeight < Utils
								.dip2px(mContext, mPinned)) {
							currentHeight = Utils.dip2px(mContext,
									mPinned);
						}
						params.height = currentHeight;
						mHeader.setLayoutParams(params);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setEnabled(true);
			break;
		case MotionEvent.ACTION_UP:
			// Other release states rely on the pending 10 ms runnable to re-enable the list.
			if (currentHeight == headerHeight) {
				setEnabled(true);
			}
			if (currentHeight != Utils.dip2px(mContext, mPinned)) {
				// Any running animation is cancelled first so that two animators do not write the
				// header height at once.
				if (heightAnimation != null) {
					heightAnimation.cancel();
					heightAnimation = null;
				}
				heightAnimation = ValueAnimator.ofInt(currentHeight, headerHeight);
				heightAnimation.setDuration(300);
				heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int height = (Integer) animation.getAnimatedValue();
						params = mHeader.getLayoutParams();
						params.height=height;
						mHeader.setLayoutParams(params);
					}
				});
				heightAnimation.start();
				// currentHeight jumps straight to the target, so the next gesture measures from
				// the resting height even while the animation is still playing.
				currentHeight = headerHeight;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	ValueAnimator heightAnimation;
	
	/**
	 * Returns true if the first item of the ListView is shown and its top
	 * lies at the top edge of the list.
	 * 
	 * @return True if ListView reaches top.
	 */
	public boolean isListViewReachTopEdge() {
		// getChildAt(0) is null when no rows are laid out, for example with an empty adapter, and
		// that case reports false.
		if (getChildAt(0) != null)
			return getFirstVisiblePosition() == 0
					&& getChildAt(0).getTop() == 0;
		else
			return false;
	}
}
