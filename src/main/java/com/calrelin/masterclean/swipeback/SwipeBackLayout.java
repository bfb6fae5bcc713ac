/*
 * FrameLayout that takes over an activity's content and lets a ViewDragHelper drag it sideways
 * when a touch starts at the left edge. The touch hooks feed events to the helper. Its callback
 * clamps the content to between 0 and the width and records the offset in mContentLeft, and
 * onLayout reapplies that offset after any relayout. On release the content either finishes the
 * activity or settles back to 0, with computeScroll driving each frame of the settle.
 */
package com.calrelin.masterclean.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a drag from the left edge slides it away. Released past
 * 30% of the width, the activity finishes; short of that, the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * A fraction of the layout width. With a 1080 px width, the release must be past 324 px to
     * finish.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    public interface OnActivityFinishListener {
        void onActivityFinish();
    }

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    /** The content's dragged offset, kept across layout passes made during a drag. */
    private int mContentLeft;
    private OnActivityFinishListener mOnActivityFinishListener;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        // Only drags that begin at the left edge are tracked.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnActivityFinishListener(OnActivityFinishListener listener) {
        mOnActivityFinishListener = listener;
    }

    /**
     * Moves the decor view's child into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        // Must run after setContentView so that child 0 of the decor is the content. mActivity,
        // stored here, is needed when a release finishes the activity.
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        // Added after the content is detached, so this layout takes the place in the decor that
        // the content left.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once the helper sees an edge drag begin, so ordinary taps still reach
        // the children.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the move
        // and up events.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) {
            // Shifts the content by the gap between the stored offset and where layout placed it.
            // For example, a stored 200 with the content placed at 0 moves it 200 px right, so a
            // relayout during a drag does not snap it back.
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            // Keeps requesting frames while the settle animation is still moving the content.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content view, and only when the pointer went down on the left
            // edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper uses a non-zero range to decide that the content can be dragged
            // horizontally.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // For example, a proposed left of -30 becomes 0, and width + 50 becomes the width.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The comparison is strict: at exactly 324 px of a 1080 px width the content springs
            // back.
            if (releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD) {
                if (mOnActivityFinishListener != null) {
                    mOnActivityFinishListener.onActivityFinish();
                }
                mActivity.finish();
                // Turns off the window animation, since the content has already slid away.
                mActivity.overridePendingTransition(0, 0);
            } else {
                // Animates back to left 0; computeScroll carries the animation frame by frame.
                mDragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
