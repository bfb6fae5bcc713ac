/*
 * A ScrollView that handles drags in dispatchTouchEvent to grow or shrink a header between
 * `mPinned` dp and any larger height. When the header is clamped at the pinned height, a shadow
 * view is shown. While the header is taller than that, the shadow is hidden and the content is
 * held at the top. On release, a header taller than 200dp animates back to 200dp. Flings are
 * reduced to zero velocity. setData() must be called before touches arrive, because a move
 * dereferences the shadow view.
 */
package com.calrelin.masterclean.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import com.calrelin.masterclean.utils.Utils;

public class ScrollListenerScrollView extends ScrollView {

	public ScrollListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
    @Override
    public void fling(int velocityY) {
       // The requested velocity is discarded, so a fling never carries the content on.
       super.fling(0);
    }

	int startY = 0;
	int lastStartY = 0;
	int distanceStartY = 0;
	int moveY = 0;
	int distanceGetY = 0;
	int lastGetY = 0;
	int headerHeight = 0;
	int currentHeight = 0;
	int mPinned = 0;
	Context mContext;
	ViewGroup mHeader;
	ViewGroup.LayoutParams params;

	public void setData(int pinned, ViewGroup header,View pinnedShadowView) {
		mPinnedShadowView = pinnedShadowView;
		mPinnedShadowView.setVisibility(View.GONE);
		mHeader = header;
		mPinned = pinned;
		// The header's rest height is fixed at 200dp, and tracking starts from the pinned height.
		headerHeight = Utils.dip2px(getContext(), 200);
		currentHeight = Utils.dip2px(mContext, mPinned);
	}
	long downTime;
	boolean isDispatch;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result=false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			// This offset, and distanceGetY set on the first move, shift this gesture's
			// coordinates onto the previous gesture's last reference values, so the first move
			// continues from there instead of jumping.
			distanceStartY=lastStartY-startY;
			downTime = System.currentTimeMillis();
			result=super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			
			// A move arriving more than 1000 ms after the down marks the gesture, so its ACTION_UP
			// is withheld from super.
			if (System.currentTimeMillis()-downTime>1000) {
				isDispatch=false;
			}else {
				isDispatch=true;
			}
			Log.i("isDispatch", (isDispatch)?"true":"false");
			if (isFirstMove) {
				distanceGetY=lastGetY-(int) ev.getY();
				isFirstMove=false;
			}
			moveY = (int) ev.getY()+distanceGetY - (startY+distanceStartY);
			lastStartY=startY+distanceStartY;
			lastGetY=(int) ev.getY()+distanceGetY;
			if (mHeader != null) {
				params = mHeader.getLayoutParams();
				currentHeight += moveY;
				if (currentHeight < Utils
						.dip2px(mContext, mPinned)) {
					currentHeight = Utils.dip2px(mContext,
							mPinned);
					// The shadow appears only when the drag has pushed the header down to its
					// pinned floor.
					mPinnedShadowView.setVisibility(View.VISIBLE);
				}
				params.height = currentHeight;
				mHeader.setLayoutParams(params);
				// While the header is above the pinned height, the content is kept scrolled to the
				// top and the shadow is hidden.
				if (currentHeight>Utils.dip2px(mContext, mPinned)) {
					fullScroll(ScrollView.FOCUS_UP);
					mPinnedShadowView.setVisibility(View.GONE);
				}
			}
			result=super.dispatchTouchEvent(ev);
			break;
		// Every case ends with a break, so placing default before ACTION_UP does not change which
		// branch runs.
		default:
			result=super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			isFirstMove=true;
			if (currentHeight>Utils.dip2px(mContext, mPinned)) {
				fullScroll(ScrollView.FOCUS_UP);
			}
			// Heights between the pinned value and 200dp are left where the finger released them;
			// only taller headers spring back.
			if (currentHeight > headerHeight) {
				if (heightAnimation != null) {
					heightAnimation.cancel();
					heightAnimation = null;
				}
				heightAnimation = ValueAnimator.ofInt(currentHeight,
						headerHeight);
				heightAnimation.setDuration(300);
				heightAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
				heightAnimation
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								int height = (Integer) animation.getAnimatedValue();
								params = mHeader.getLayoutParams();
								params.height = height;
								mHeader.setLayoutParams(params);
							}
						});
				heightAnimation.start();
				currentHeight = headerHeight;
			}
			if (isDispatch) {
				result=super.dispatchTouchEvent(ev);
			}else {
				// The withheld up event returns false, and isDispatch is reset so the next gesture
				// starts out dispatching.
				isDispatch=true;
				result=false;
			}
			break;
		}
		return result;
	}

	View mPinnedShadowView;
	boolean isFirstMove=true;
	ValueAnimator heightAnimation;

}
